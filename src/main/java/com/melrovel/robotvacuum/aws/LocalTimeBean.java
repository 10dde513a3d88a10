package com.melrovel.robotvacuum.aws;

/**
 * The phone's local time sent to the mower: zoneOffset in seconds, month 1..12, week 1..7
 * (Monday..Sunday).
 */
public class LocalTimeBean {
    public int zoneOffset;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int week;

    public LocalTimeBean(int zoneOffset, int year, int month, int day, int hour, int minute, int second, int week) {
        this.zoneOffset = zoneOffset;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.week = week;
    }
}
