package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.ArrayList;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): the voice packs a sweeper can download. */
public interface IThingFileDownload {
    void getFileList(IThingResultCallback<ArrayList<SweeperFileListInfoBean>> callback);
}
