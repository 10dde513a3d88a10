package com.melrovel.robotvacuum;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.hjq.toast.ToastUtils;
import com.lib.common.CommonApp;
import com.lib.common.router.RouterManager;
import com.melrovel.robotvacuum.login.LoginActivity;

/**
 * The application (on com.lib.common's app-context holder): sets up the preferences, toasts and device-cloud SDK that every screen relies on,
 * and the screen the library opens when the HTTP API signs the user out.
 */
public class App extends CommonApp {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtil.init(this);
        ToastUtils.init(this);
        ThingHomeSdk.init(this);
        RouterManager.getInstance().setLogoutActivity(LoginActivity.class);
    }
}
