package com.calverex.smart.android.device.builder;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;

/**
 * Stand-in for the device-cloud SDK (com.calverex.smart, not served): a timer to add or update; actions is {"time":"HH:mm","dps":{...}}.
 * The device type and app push are taken and not kept: the cloud here has device timers only and sends no push.
 */
public class ThingTimerBuilder {
    public long timerId;
    public String devId, actions, loops = "0000000", aliasName = "";
    public int status = 1;

    public static class Builder {
        private final ThingTimerBuilder b = new ThingTimerBuilder();

        public Builder timerId(long v) {
            b.timerId = v;
            return this;
        }

        public Builder devId(String v) {
            b.devId = v;
            return this;
        }

        public Builder deviceType(TimerDeviceTypeEnum v) {
            return this;
        }

        public Builder actions(String v) {
            b.actions = v;
            return this;
        }

        public Builder loops(String v) {
            b.loops = v;
            return this;
        }

        public Builder aliasName(String v) {
            b.aliasName = v;
            return this;
        }

        public Builder status(int v) {
            b.status = v;
            return this;
        }

        public Builder appPush(boolean v) {
            return this;
        }

        public ThingTimerBuilder build() {
            return b;
        }
    }
}
