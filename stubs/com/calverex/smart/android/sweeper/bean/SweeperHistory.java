package com.calverex.smart.android.sweeper.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): a page of clean records, newest first. */
public class SweeperHistory {
    public List<SweeperHistoryBean> datas = new ArrayList<>();
}
