/*
 * Turns a list of data-point rules into three parallel lists of ids, type codes and encoded
 * payloads inside a DpsCombine. Each rule with a non-null value of the right kind adds one entry
 * at the same index in all three lists. Mismatched values are logged and dropped. The type codes
 * are 0 raw, 1 bool, 2 value, 3 string and 4 enum. The private helpers each build one
 * RequestPackage payload.
 */
package com.calverex.sdk.ble.core.manager;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.bean.DpRule;
import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.calverex.sdk.ble.utils.BLog;
import com.calverex.smart.android.common.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DpsParseHelper {

    private static final String TAG = "DpsParseHelper";

    private static RequestPackage getBoolPackage(Object dpValue) {
        RequestPackage requestPackage = new RequestPackage(1);
        // Throws ClassCastException unless dpValue is a Boolean. parse checks this before calling.
        requestPackage.getData()[0] = (Boolean) dpValue ? (byte) 1 : (byte) 0;
        return requestPackage;
    }

    /**
     * An enum is sent as its position in enumRange, cut to one byte, so index 256 would be sent as
     * 0.
     */
    private static RequestPackage getEnumPackage(int index) {
        RequestPackage requestPackage = new RequestPackage(1);
        requestPackage.getData()[0] = (byte) index;
        return requestPackage;
    }

    private static RequestPackage getRawPackage(Object dpValue) {
        // The value's string form is handed to HexUtil.hexStringToBytes, so raw values are
        // expected as hex text.
        return new RequestPackage(HexUtil.hexStringToBytes(String.valueOf(dpValue)));
    }

    private static RequestPackage getStringPackage(Object dpValue) {
        // Any value type is accepted; non-strings are sent as the UTF-8 bytes of their
        // String.valueOf text.
        byte[] bytes = String.valueOf(dpValue).getBytes(StandardCharsets.UTF_8);
        return new RequestPackage(bytes);
    }


    // Encodes the integer as 4 big-endian bytes
    private static RequestPackage getValuePackage(Object dpValue) {
        // Unboxing cast; parse calls this only for Integer values.
        int value = (int) dpValue;
        int highest = value >> 24;
        // Trace for 0x01020304: highest=1, second=0x102-0x100=2, third=0x10203-0x10000=0x203,
        // which masks to 3, and the last byte is 0x20304, which masks to 4, giving 01 02 03 04.
        // The & 0xff masks alone already pick each byte, so negative values also come out right
        // (-1 gives four 0xFF).
        int second = (value >> 16) - (highest << 8);
        int third = (value >> 8) - (highest << 16);
        byte[] bytes = new byte[]{(byte) (highest & 0xff), (byte) (second & 0xff), (byte) (third & 0xff), (byte) ((value - (highest << 24)) & 0xff)};
        return new RequestPackage(bytes);
    }


    /**
     * For a null or empty list the three lists are never assigned, so the result keeps
     * DpsCombine's own defaults.
     */
    public static DpsCombine parse(List<DpRule> rulerList) {
        DpsCombine dpsCombine = new DpsCombine();

        List<Integer> dpIdList = new ArrayList<>();
        List<Integer> dpTypeList = new ArrayList<>();

        List<RequestPackage> valueList = new ArrayList<>();
        if (rulerList != null && rulerList.size() != 0) {
            for (DpRule rule: rulerList) {
                int dpId = rule.dpId;
                Object dpValue = rule.dpValue;
                // Null values are dropped without a log.
                if (dpValue == null) {
                    continue;
                }

                // "obj" rules are encoded by schemaType and "raw" rules as hex. Rules of any other
                // type are dropped silently.
                if (TextUtils.equals(rule.type, "obj")) {
                    // A switch on a null String throws NullPointerException, so obj rules need a
                    // schemaType.
                    switch (rule.schemaType) {
                        case "enum":
                            int index = -1;
                            List<String> range = rule.enumRange;
                            if (range!= null && range.size() > 0) {
                                // Matching uses the value's string form, so 2 matches the entry
                                // "2"; with duplicate entries the first index wins.
                                index = range.indexOf(String.valueOf(dpValue));
                            }
                            if (index != -1) {
                                dpIdList.add(dpId);
                                valueList.add(getEnumPackage(index));
                                dpTypeList.add(4);
                            } else {
                                BLog.e(TAG, "combineSendDps enum, dpValue cannot match the content " +
                                        "in range, the dpValue is :" + dpValue+",range: "+rule.enumRange);
                            }
                            break;
                        case "value":
                            // Only Integer is accepted; a Long or Double value with the same
                            // number is rejected.
                            if (dpValue instanceof Integer) {
                                dpIdList.add(dpId);
                                dpTypeList.add(2);
                                valueList.add(getValuePackage(dpValue));
                            } else {
                                BLog.e(TAG, "combineSendDps error because the dpValue cannot " +
                                        "cast to Integer, the dpValue is :" + dpValue);
                            }
                            break;
                        case "bool":
                            if (dpValue instanceof Boolean) {
                                dpIdList.add(dpId);
                                dpTypeList.add(1);
                                valueList.add(getBoolPackage(dpValue));
                            } else {
                                BLog.e(TAG, "combineSendDps error because the dpValue cannot " +
                                        "cast to Boolean, the dpValue is :" + dpValue);
                            }
                            break;
                        case "string":
                            dpIdList.add(dpId);
                            valueList.add(getStringPackage(dpValue));
                            dpTypeList.add(3);
                            break;
                        // Unknown schema types are dropped without a log.
                        default:
                            break;
                    }

                } else if (TextUtils.equals(rule.type, "raw")) {
                    dpIdList.add(dpId);
                    dpTypeList.add(0);
                    valueList.add(getRawPackage(dpValue));
                }
            }

            // Each list has one entry per accepted rule, so index i in each list refers to the
            // same data point.
            dpsCombine.dpIdList = dpIdList;
            dpsCombine.dpTypeList = dpTypeList;
            dpsCombine.valueList = valueList;
        }

        return dpsCombine;
    }
}
