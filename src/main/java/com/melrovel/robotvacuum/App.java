package com.melrovel.robotvacuum;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.hjq.toast.ToastUtils;
import com.lib.common.CommonApp;

/**
 * The application (on com.lib.common's app-context holder): sets up the preferences, toasts and device-cloud SDK that every screen relies on.
 */
public class App extends CommonApp {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtil.init(this);
        ToastUtils.init(this);
        ThingHomeSdk.init(this);
    }
}
