package com.calverex.smart.android.device.enums;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): what a timer belongs to. */
public enum TimerDeviceTypeEnum {
    DEVICE
}
