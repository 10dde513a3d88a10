package com.calverex.smart.android.sweeper;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer to a clean record delete. */
public interface IThingDelHistoryCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
