package com.melrovel.robotvacuum.manager;

import com.calverex.smart.sdk.bean.DeviceBean;

/** SKELETON (shell helper, to be replaced by the laser helper's version): the current device. */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    private String mDevId;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void saveDeviceBean(DeviceBean deviceBean) {
    }

    public void saveCurrentPid(String pid) {
    }

    public void saveCurrentPosition(int position) {
    }

    public void saveCurrentDevId(String devId) {
        mDevId = devId;
    }

    public String getCurrentDevId() {
        return mDevId;
    }

    public void onDestroy() {
    }
}
