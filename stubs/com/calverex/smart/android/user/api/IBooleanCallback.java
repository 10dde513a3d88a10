package com.calverex.smart.android.user.api;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer to an avatar upload. */
public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
