/*
 * Carries one percent value, set at construction and only read afterwards.
 */
package com.melrovel.robotvacuum.bean;

/**
 * Mowing progress in percent.
 */
public class ProgressBean {
    private int progress;

    public ProgressBean(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
