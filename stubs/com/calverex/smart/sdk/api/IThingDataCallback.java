package com.calverex.smart.sdk.api;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer carrying data. */
public interface IThingDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
