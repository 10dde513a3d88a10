package com.calverex.smart.android.sweeper;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer to a cloud file read. */
public interface IThingByteDataListener {
    void onSweeperByteData(byte[] data);

    void onFailure(int code, String msg);
}
