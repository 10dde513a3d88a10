/*
 * Holds a response with a numeric code, a message and one device record: id, serial, product and
 * category ids, alias, note name, support_area and two activation strings.
 */
package com.melrovel.robotvacuum.activity.cropper.bean;

public class AWSDeviceInfoBean {

    public Integer code;
    public String msg;
    public DataDTO data;


    public static class DataDTO {

        public Integer id;
        public String sn;
        public String product_id;
        public String category_id;
        public String alias;
        public String note_name;
        public Integer support_area;
        public String activation_time;
        public String activation_expire;

    }
}
