package com.calverex.smart.home.sdk.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): which kinds of message the user has unread. */
public class MessageHasNew {
    public boolean alarm, notification, family;

    public boolean isAlarm() {
        return alarm;
    }

    public boolean isNotification() {
        return notification;
    }

    public boolean isFamily() {
        return family;
    }
}
