package com.melrovel.robotvacuum.bean;

/**
 * The mower's appointments as JSON: {"value":[...]}.
 */
public class CropperAppointBean {
    public String value;

    public CropperAppointBean(String value) {
        this.value = value;
    }
}
