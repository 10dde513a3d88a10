/*
 * Wraps one integer fault code, stored exactly as it is passed in.
 */
package com.melrovel.robotvacuum.bean;

/**
 * 故障状态
 */

public class AirFryFaultBean {

    /* 故障状态 */
    public int fault;

    public AirFryFaultBean(int fault) {
        this.fault = fault;
    }
}
