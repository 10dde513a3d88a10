package com.melrovel.robotvacuum;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide state (current home, device and country) and the product-id lists that pick the
 * control screen of a device.
 */
public class Constant {
    /** -1 means no home is known yet. */
    public static long homeId = -1;
    public static String curPid = "";
    /** The device whose screen was opened last from the home list. */
    public static DeviceBean deviceBean;
    public static String countryName = "";
    public static String countryCode = "";

    public static final List<String> CropperList = Arrays.asList("mower_m1");
    public static final List<String> lsLaserList = Arrays.asList("ls_laser");
    public static final List<String> w0200P2pList = Arrays.asList("w0200_p2p");
    public static final List<String> C200List = Arrays.asList("c200");
    public static final List<String> treadMillList = Arrays.asList("treadmill");
    public static final List<String> C30List = Arrays.asList("c30");
    public static final List<String> swimPoolS3List = Arrays.asList("pool_s3");
    public static final List<String> D800List = Arrays.asList("d800");
    public static final List<String> W0200List = Arrays.asList("w0200", "r3_p2p");
    public static final List<String> r3P2pList = Arrays.asList("r3_p2p");
    public static final List<String> AIRFRYList = Arrays.asList("air_fry");
    public static final List<String> airPurifierList = Arrays.asList("air_purifier");
    public static final List<String> SwimPoolList = Arrays.asList("swim_pool");
    public static final List<String> dryerList = Arrays.asList("dryer");
}
