package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer to a firmware info request. */
public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans);

    void onError(String errorCode, String errorMsg);
}
