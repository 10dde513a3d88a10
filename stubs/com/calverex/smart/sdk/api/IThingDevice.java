package com.calverex.smart.sdk.api;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): one device: its listener, data point publishing, rename, removal, reset. */
public interface IThingDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    /** dps: a JSON object text of dp id -> value, e.g. {"9":"strong"}. */
    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void onDestroy();
}
