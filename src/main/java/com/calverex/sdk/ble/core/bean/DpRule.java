package com.calverex.sdk.ble.core.bean;

import java.util.List;

/**
 * One data point to send: its id and value, type "obj" (with schemaType enum/value/bool/string,
 * and the enum's range) or "raw" (hex text).
 */
public class DpRule {
    public int dpId;
    public Object dpValue;
    public String type;
    public String schemaType;
    public List<String> enumRange;
}
