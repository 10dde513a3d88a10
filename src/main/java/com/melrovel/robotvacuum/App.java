package com.melrovel.robotvacuum;

import android.app.Application;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.hjq.toast.ToastUtils;

/**
 * The application: sets up the preferences, toasts and device-cloud SDK that every screen relies on.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtil.init(this);
        ToastUtils.init(this);
        ThingHomeSdk.init(this);
    }
}
