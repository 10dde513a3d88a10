package com.calverex.smart.panel.i18n.sdk;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panel.i18n.api.model.I18nRequestParam;

import java.util.HashMap;
import java.util.Map;

import standin.Cloud;

/**
 * Stand-in for the device-cloud SDK's panel texts (com.calverex.smart, not served): updateI18n
 * fetches a product's texts from standin.Cloud, getI18nMap reads what was fetched.
 */
public final class ThingPanelI18nEntrance {
    private static final ThingPanelI18nEntrance INSTANCE = new ThingPanelI18nEntrance();

    public static ThingPanelI18nEntrance getInstance() {
        return INSTANCE;
    }

    public void updateI18n(I18nRequestParam param, IThingResultCallback<Object> cb) {
        if (!Cloud.i18n.containsKey(param.productId)) {
            ThingHomeSdk.err(cb::onError, "PRODUCT_NOT_FOUND", "No texts for product " + param.productId);
            return;
        }
        Cloud.i18nFetched.add(param.productId);
        Cloud.post(() -> cb.onSuccess(param.productId));
    }

    /** Language -> key -> text; empty until updateI18n has fetched the product's texts. */
    public Map<String, Map<String, Object>> getI18nMap(I18nRequestParam param) {
        return Cloud.i18nFetched.contains(param.productId) ? Cloud.i18n.get(param.productId) : new HashMap<>();
    }
}
