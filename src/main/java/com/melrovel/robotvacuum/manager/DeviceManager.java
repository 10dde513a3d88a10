package com.melrovel.robotvacuum.manager;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The device-cloud device the user opened from the home list: its data and its SDK handle.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    private DeviceBean deviceBean;
    private String pid, devId;
    private int position;
    private IThingDevice device;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void saveDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public void saveCurrentPid(String pid) {
        this.pid = pid;
    }

    public void saveCurrentPosition(int position) {
        this.position = position;
    }

    /** Another device's handle is let go; the next getDevice opens this one's. */
    public void saveCurrentDevId(String devId) {
        onDestroy();
        this.devId = devId;
    }

    public String getCurrentDevId() {
        return devId;
    }

    /** The current device as the SDK has it now (its data points in getDps()), else as saved. */
    public DeviceBean getDB() {
        DeviceBean bean = devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean != null ? bean : deviceBean;
    }

    public IThingDevice getDevice() {
        if (device == null && devId != null) device = ThingHomeSdk.newDeviceInstance(devId);
        return device;
    }

    public void onDestroy() {
        if (device != null) device.onDestroy();
        device = null;
    }
}
