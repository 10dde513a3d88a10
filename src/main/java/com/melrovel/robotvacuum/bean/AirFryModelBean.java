/*
 * Wraps one model string, stored as given, null included.
 */
package com.melrovel.robotvacuum.bean;

/**
 * 型号
 */

public class AirFryModelBean {

    /* 型号 */
    public String model;

    public AirFryModelBean(String model) {
        this.model = model;
    }

}
