package com.calverex.smart.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device-cloud SDK (com.calverex.smart, not served): one device as the cloud holds it; schema is a JSON array of
 * {id, code, type, property} and dps maps dp id (text) -> value.
 */
public class DeviceBean {
    public String devId, name, productId, productVer, uuid, schema, ip, mac, timezoneId;
    public boolean isShare;
    public long i18nTime;
    private Boolean isOnline = false;
    private final Map<String, Object> dps = new LinkedHashMap<>();

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean online) {
        isOnline = online;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
