package com.melrovel.robotvacuum;

import android.app.Application;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.hjq.toast.ToastUtils;

/**
 * The application: sets up the preferences and toasts that every screen relies on.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtil.init(this);
        ToastUtils.init(this);
    }
}
