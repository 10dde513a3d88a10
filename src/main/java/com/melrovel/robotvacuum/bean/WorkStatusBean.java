package com.melrovel.robotvacuum.bean;

/**
 * The mower's reported mode, e.g. "globalmowing".
 */
public class WorkStatusBean {
    private String workStatus;

    public WorkStatusBean(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkStatus() {
        return workStatus;
    }
}
