package com.calverex.smart.android.blemesh.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): one firmware of a device (upgradeStatus 1: a newer one is ready, 0: up to date). */
public class BLEUpgradeBean {
    public int type, upgradeStatus, upgradeType;
    public String version, currentVersion, desc, url;
}
