package com.calverex.smart.sdk.api;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): events of one device (dps as a JSON object text of dp id -> value). */
public interface IDevListener {
    void onDpUpdate(String devId, String dps);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
