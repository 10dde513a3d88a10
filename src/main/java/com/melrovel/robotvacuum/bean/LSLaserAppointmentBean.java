/*
 * Holds a parsed appointment list: the outer bean keeps the time zone and entry count, and each
 * AppointmentData keeps one entry's schedule and cleaning settings. Values are only stored;
 * nothing here checks or converts them.
 */
package com.melrovel.robotvacuum.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The LS laser robot's appointments as data point "32" holds them: the time zone, the count and
 * one AppointmentData per entry.
 */
public class LSLaserAppointmentBean {
    private int timeZone;
    /**
     * Stored as given; the bean holds no entries of its own to compare it with.
     */
    private int count;

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * One appointment. week is a day mask (bit 0 Sunday .. bit 6 Saturday, 0 runs once); an empty
     * room list cleans every room; cleanMode, fanLevel and waterLevel index the laser arrays.
     */
    public static class AppointmentData implements Serializable {
        /**
         * hour and minute are stored apart from time, and setting one does not change the others.
         * Example week mask: Monday and Wednesday are bits 1 and 3, so week = 2 + 8 = 10.
         */
        private int effectiveness, time, hour, minute, week, roomCount, cleanMode, fanLevel, waterLevel;
        /**
         * Stays one pass unless a count is set.
         */
        private int sweepCount = 1;
        /**
         * Starts empty rather than null; roomCount is a separate field and is not kept equal to
         * this list's size.
         */
        private List<Integer> roomIdList = new ArrayList<>();

        public int isEffectiveness() {
            return effectiveness;
        }

        public void setEffectiveness(int effectiveness) {
            this.effectiveness = effectiveness;
        }

        /** Seconds since midnight. */
        public void setTime(int time) {
            this.time = time;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getRoomCount() {
            return roomCount;
        }

        public void setRoomCount(int roomCount) {
            this.roomCount = roomCount;
        }

        public List<Integer> getRoomIdList() {
            return roomIdList;
        }

        /**
         * Keeps the given list itself, so later changes to that list show here.
         */
        public void setRoomIdList(List<Integer> roomIdList) {
            this.roomIdList = roomIdList;
        }

        public int getCleanMode() {
            return cleanMode;
        }

        public void setCleanMode(int cleanMode) {
            this.cleanMode = cleanMode;
        }

        public int getFanLevel() {
            return fanLevel;
        }

        public void setFanLevel(int fanLevel) {
            this.fanLevel = fanLevel;
        }

        public int getWaterLevel() {
            return waterLevel;
        }

        public void setWaterLevel(int waterLevel) {
            this.waterLevel = waterLevel;
        }

        public int getSweepCount() {
            return sweepCount;
        }

        public void setSweepCount(int sweepCount) {
            this.sweepCount = sweepCount;
        }
    }
}
