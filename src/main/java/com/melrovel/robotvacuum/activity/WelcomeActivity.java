package com.melrovel.robotvacuum.activity;

import android.text.TextUtils;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.melrovel.robotvacuum.Constant;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.WelcomeBaseActivity;
import com.melrovel.robotvacuum.login.LoginActivity;

/**
 * The launcher: a signed-in user (device cloud signed in and a "Session" saved) goes on to the
 * home screen in the home saved under "homeId"; anyone else to sign-in.
 */
public class WelcomeActivity extends WelcomeBaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initContentView() {
        boolean signedIn = ThingHomeSdk.getUserInstance().isLogin()
                && !TextUtils.isEmpty(PrefUtil.getDefault().getString("Session", ""));
        if (signedIn) {
            Constant.homeId = PrefUtil.getDefault().getLong("homeId", -1);
        }
        startActivity(signedIn ? HomeActivity.class : LoginActivity.class);
        finish();
    }
}
