package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): a home with its own devices and the devices shared with the user. */
public class HomeBean {
    public long homeId;
    public List<DeviceBean> deviceList = new ArrayList<>();
    public List<DeviceBean> sharedDeviceList = new ArrayList<>();

    public long getHomeId() {
        return homeId;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }
}
