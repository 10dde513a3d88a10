package com.calverex.smart.home.sdk.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): one message of the user (msgType: TYPE_ALARM, TYPE_FAMILY or TYPE_NOTIFICATION). */
public class MessageBean {
    public static final int TYPE_ALARM = 0, TYPE_FAMILY = 1, TYPE_NOTIFICATION = 2;
    public String msgTitle, msgContent;
    public int msgType;
    /** Epoch milliseconds. */
    public long time;
    public boolean read;

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
