package com.melrovel.robotvacuum.activity;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.WelcomeBaseActivity;

/**
 * Temporary launcher so that BaseActivity compiles in the mower branch; the shell's WelcomeActivity
 * replaces it.
 */
public class WelcomeActivity extends WelcomeBaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_welcome;
    }
}
