package com.calverex.smart.sdk.api;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer to a request without result. */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
