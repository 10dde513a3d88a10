/*
 * Wraps one int value, given at construction and publicly writable.
 */
package com.melrovel.robotvacuum.activity.cropper.bean;

public class RainCtlBean {

    public int value;

    public RainCtlBean(int value) {
        this.value = value;
    }
}
