package com.lib.common.product.bean;

import java.util.Arrays;

import struct.StructClass;
import struct.StructField;

/**
 * One cleaning timer of the device-timer frame, 9 bytes plus one per room, in this order:
 * on (1/0), week (bit i = day i, Sunday first), hour, minute, room count, room ids, clean mode,
 * suction level, water level, sweep count.
 */
@StructClass
public class TimerBean {
    @StructField(order = 0)
    public byte effectivenss;
    @StructField(order = 1)
    public byte week;
    @StructField(order = 2)
    public byte hour;
    @StructField(order = 3)
    public byte minute;
    @StructField(order = 4)
    public byte roomNum;
    @StructField(order = 5)
    public byte[] ids;
    @StructField(order = 6)
    public byte clean_mode;
    @StructField(order = 7)
    public byte fan_level;
    @StructField(order = 8)
    public byte water_level;
    @StructField(order = 9)
    public byte sweepCount;

    /** roomNum rooms; ids starts zeroed. */
    public TimerBean(int roomNum) {
        this.roomNum = (byte) roomNum;
        ids = new byte[roomNum & 0xFF];
    }

    @Override
    public String toString() {
        return "TimerBean{on=" + effectivenss + ", week=" + week + ", " + hour + ":" + minute + ", rooms="
                + Arrays.toString(ids) + ", mode=" + clean_mode + ", fan=" + fan_level + ", water=" + water_level
                + ", count=" + sweepCount + "}";
    }
}
