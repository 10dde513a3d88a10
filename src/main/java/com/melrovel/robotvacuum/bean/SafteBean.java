package com.melrovel.robotvacuum.bean;

/**
 * The mower's safety trigger: 1 means triggered.
 */
public class SafteBean {
    private int state;

    public SafteBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
