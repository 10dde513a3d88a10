package com.melrovel.robotvacuum.activity;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.WelcomeBaseActivity;

/**
 * The launcher.
 */
public class WelcomeActivity extends WelcomeBaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_welcome;
    }
}
