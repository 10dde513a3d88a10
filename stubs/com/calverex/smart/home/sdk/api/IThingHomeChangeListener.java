package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): events on the signed-in user's homes. */
public interface IThingHomeChangeListener {
    void onHomeInfoChanged(long homeId);

    void onHomeInvite(long homeId, String homeName);

    void onHomeAdded(long homeId);

    void onHomeRemoved(long homeId);

    void onServerConnectSuccess();

    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);

    void onSharedGroupList(List<GroupBean> sharedGroupList);
}
