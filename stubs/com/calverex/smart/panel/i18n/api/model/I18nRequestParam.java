package com.calverex.smart.panel.i18n.api.model;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): which product's panel texts to fetch. */
public class I18nRequestParam {
    public final String productId, productVer;
    public final long i18nTime;

    public I18nRequestParam(String productId, String productVer, long i18nTime) {
        this.productId = productId;
        this.productVer = productVer;
        this.i18nTime = i18nTime;
    }
}
