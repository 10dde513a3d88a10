package com.calverex.smart.android.sweeper;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): the sweeper's cloud files, config and clean records. */
public interface IThingSweeper {
    void initCloudConfig(String devId, IThingCloudConfigCallback callback);

    void updateCloudConfig(String devId, IThingCloudConfigCallback callback);

    void getSweeperByteData(String bucket, String path, IThingByteDataListener listener);

    String getCloudFileUrl(String bucket, String path);

    void getSweeperHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback);

    void deleteSweeperHistoryData(String devId, List<String> ids, IThingDelHistoryCallback callback);

    void onDestroy();
}
