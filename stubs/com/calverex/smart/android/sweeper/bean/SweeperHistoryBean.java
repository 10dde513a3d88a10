package com.calverex.smart.android.sweeper.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): one clean record: extend holds its "_"-separated facts, bucket/file its map file. */
public class SweeperHistoryBean {
    public long id;
    public String extend, bucket, file;
}
