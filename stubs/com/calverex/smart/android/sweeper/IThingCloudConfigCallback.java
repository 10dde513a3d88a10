package com.calverex.smart.android.sweeper;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer to a cloud config request (the bucket on success). */
public interface IThingCloudConfigCallback {
    void onConfigSuccess(String bucket);

    void onConfigError(String errorCode, String errorMessage);
}
