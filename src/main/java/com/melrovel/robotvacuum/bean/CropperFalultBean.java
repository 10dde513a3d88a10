package com.melrovel.robotvacuum.bean;

/**
 * A fault code the mower reported.
 */
public class CropperFalultBean {
    public int fault;

    public CropperFalultBean(int fault) {
        this.fault = fault;
    }
}
