package com.calverex.smart.home.sdk.api;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): events on the devices of one home. */
public interface IThingHomeStatusListener {
    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onDeviceStatusChanged(String devId, boolean online);
}
