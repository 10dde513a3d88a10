/*
 * Carries one battery reading, set at construction and only read afterwards.
 */
package com.melrovel.robotvacuum.bean;

/**
 * The mower's reported battery level.
 */
public class ElectricityBean {
    private int electricity;

    public ElectricityBean(int electricity) {
        this.electricity = electricity;
    }

    public int getElectricity() {
        return electricity;
    }
}
