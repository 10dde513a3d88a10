package com.calverex.smart.panel.i18n.api.model;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): which product's panel texts to fetch. */
public class I18nRequestParam {
    public final String productId;

    /** The product's version and texts' time are not needed here: the cloud holds one set of texts. */
    public I18nRequestParam(String productId, String productVer, long i18nTime) {
        this.productId = productId;
    }
}
