package com.calverex.smart.home.sdk.constant;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): a timer status change. */
public enum TimerUpdateEnum {
    OPEN, CLOSE, DELETE
}
