package com.calverex.smart.sdk.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): a device group (the app only names the type). */
public class GroupBean {
}
