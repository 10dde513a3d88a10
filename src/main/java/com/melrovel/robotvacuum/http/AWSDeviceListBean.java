package com.melrovel.robotvacuum.http;

import java.util.List;

/**
 * The AWS device list of the signed-in user. Code 0 is success; 20009 means the sign-in expired.
 */
public class AWSDeviceListBean {
    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String alias;
        public String sn;
        public String product_id;
    }
}
