package com.calverex.smart.sdk.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): one device timer: time "HH:mm", value the dps JSON, loops 7 day flags, status 1 on. */
public class Timer {
    public String timerId, time, value, loops, aliasName;
    public int status;

    public String getTimerId() {
        return timerId;
    }

    public String getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public String getLoops() {
        return loops;
    }

    public String getAliasName() {
        return aliasName;
    }

    public int getStatus() {
        return status;
    }
}
