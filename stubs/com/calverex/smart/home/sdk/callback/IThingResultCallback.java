package com.calverex.smart.home.sdk.callback;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer carrying a result. */
public interface IThingResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
