/*
 * Wraps a single public int value, given at construction.
 */
package com.melrovel.robotvacuum.activity.cropper.bean;

public class MowDelayTime {
    public int value;

    public MowDelayTime(int value) {
        this.value = value;
    }
}
