package com.lib.common.product.bean;

/** The device's timers: its time zone (hours, as an unsigned byte) and number timers. */
public class TimerSetting {
    public int timerZone;
    public int number;
    public TimerBean[] timerBeans;

    public TimerSetting(int timerZone, int number) {
        this.timerZone = timerZone;
        this.number = number;
        timerBeans = new TimerBean[number];
    }
}
