package com.melrovel.robotvacuum.bean;

/**
 * The mower's current path packet, Base64.
 */
public class CropperPathBean {
    public String path;

    public CropperPathBean(String path) {
        this.path = path;
    }
}
