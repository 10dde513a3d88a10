package com.calverex.sdk.ble.core.bean;

import java.util.List;

/** Data points for one combined send: ids, type codes and encoded values, index-aligned. */
public class DpsCombine {
    public List<Integer> dpIdList;
    public List<Integer> dpTypeList;
    public List<RequestPackage> valueList;
}
