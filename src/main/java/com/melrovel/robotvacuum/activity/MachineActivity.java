package com.melrovel.robotvacuum.activity;

import android.text.TextUtils;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;

/**
 * A device's screen: it opens for the device given as "devId" and shows its name ("name" if
 * given, else the device cloud's name for it). The other device types' screens are this one.
 */
public class MachineActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_machine;
    }

    @Override
    protected void initContentView() {
        ((TitleBar) findViewById(R.id.titlebar)).leftExit(this);
        String devId = getIntent().getStringExtra("devId");
        String name = getIntent().getStringExtra("name");
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (TextUtils.isEmpty(name)) name = bean != null ? bean.getName() : devId;
        ((TextView) findViewById(R.id.tv_name)).setText(name);
    }
}
