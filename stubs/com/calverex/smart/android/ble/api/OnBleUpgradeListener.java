package com.calverex.smart.android.ble.api;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): progress and end of a firmware upgrade. */
public interface OnBleUpgradeListener {
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String errorCode, String errorMsg);
}
