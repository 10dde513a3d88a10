/*
 * Holds a response code, a message and a firmware record with version, firmware id, description,
 * fw_url, upgrade mode and md5.
 */
package com.melrovel.robotvacuum.activity.cropper.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AWSFWBean {

    @JSONField(name = "code")
    public Integer code;
    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "data")
    public DataDTO data;

    /**
     * fastjson fills these fields by their JSONField names, so the key "fw_url" lands in fwUrl and
     * "firmware_id" in firmwareId.
     */
    public static class DataDTO {

        @JSONField(name = "version")
        public String version;
        @JSONField(name = "firmware_id")
        public Integer firmwareId;
        @JSONField(name = "description")
        public String description;
        @JSONField(name = "fw_url")
        public String fwUrl;
        @JSONField(name = "upgrade_mode")
        public Integer upgradeMode;
        @JSONField(name = "md5")
        public String md5;
    }
}
