package com.calverex.smart.optimus.sweeper.api.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): a voice pack: extendData is JSON with an int "extendId", desc its md5. */
public class SweeperFileListInfoBean {
    public String name, extendData, desc, officialUrl;
}
