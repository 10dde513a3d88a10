package com.calverex.smart.home.sdk.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): a user a device is shared with (memberId is the user's uid). */
public class SharedUserInfoBean {
    public long memberId;
    public String userName, nickName;
}
