package com.calverex.smart.android.user.api;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer to a log out. */
public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
