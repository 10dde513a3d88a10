/*
 * Shows and changes a device's rain sensor switch and mowing delay, with the device named by the
 * "sn" intent extra. Starting values come from the intent, and each change is sent through
 * AWSManager without updating the screen at once. EventBus events delivered on the main thread
 * write confirmed values into the AWSDeviceBean received as a sticky event, and a MowDelayTime
 * event also refreshes the delay label. Registration in onCreate and unregistration in onDestroy
 * bound the time in which events arrive.
 */
package com.melrovel.robotvacuum.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.cropper.bean.MowDelayTime;
import com.melrovel.robotvacuum.activity.cropper.bean.RainCtlBean;
import com.melrovel.robotvacuum.aws.AWSDeviceBean;
import com.melrovel.robotvacuum.aws.AWSManager;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.widget.SelectDelayTimeDialog;
import com.melrovel.robotvacuum.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RainSensorActiity extends BaseActivity {
    @BindView(R.id.tv_delay_time)
    TextView mTvDelayTime;
    @BindView(R.id.switch_rain)
    SwitchButton switchRain;
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    /**
     * Read from the intent in initView and passed to every AWSManager call; it is null if the
     * extra is missing.
     */
    private String sn;

    /**
     * Filled by the sticky AWSDeviceBean event; the rain and delay handlers write into its
     * reported state.
     */
    private AWSDeviceBean mAWSDeviceBean = null;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_rain_sensor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initView lets an already posted sticky AWSDeviceBean arrive during
        // register, before any later event.
        EventBus.getDefault().register(this);
        initView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDeviceBean(AWSDeviceBean aws) {
        mAWSDeviceBean = aws;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRainCtl(RainCtlBean ctlBean) {
        // Only the cached reported state changes; the switch on screen is left as it is.
        mAWSDeviceBean.state.reported.rainerCtl = ctlBean.value;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDelayTime(MowDelayTime delayTime) {
        mAWSDeviceBean.state.reported.mowDelayTime = delayTime.value;
        int dleTime = delayTime.value;
        // Integer division turns the value into whole hours: 120 shows "2 hour", and 90 shows "1
        // hour".
        dleTime=dleTime/60;
        mTvDelayTime.setText(dleTime+" hour");
    }

    public void initView() {
        mTitleBar.leftExit(this);
        int rainSwitch = getIntent().getIntExtra("rainSwitch", 0);
        // The checked state is set before the listener is attached further down, so showing the
        // starting value sends no command.
        switchRain.setChecked(rainSwitch == 1);
        int dleTime = getIntent().getIntExtra("mowDelayTime", 0);
        dleTime=dleTime/60;
        mTvDelayTime.setText(dleTime+" hour");
        sn = getIntent().getStringExtra("sn");
        switchRain.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                if (checked) {
                    // The switch state is sent as 1 for on and 0 for off.
                    AWSManager.getInstance().changeRainSwitch(sn,1);
                }
                else {
                    AWSManager.getInstance().changeRainSwitch(sn,0);
                }
            }
        });
    }

    /**
     * Replaced by a new dialog on each click on the delay row.
     */
    SelectDelayTimeDialog selectDelayTimeDialog;

    @OnClick({R.id.layout_delay})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layout_delay:
                selectDelayTimeDialog = new SelectDelayTimeDialog(RainSensorActiity.this, new SelectDelayTimeDialog.OnSelectListener() {
                    @Override
                    public void selectCleanMode(int mode) {
                        // Modes 0 to 3 map to 180, 120, 60 and 0, shown as 3, 2, 1 and 0 hours
                        // once confirmed. Any other mode sends nothing, and the label waits for
                        // the MowDelayTime event.
                        switch (mode) {
                            case 0:
                                AWSManager.getInstance().changeDelayTime(sn,180);
                                break;
                            case 1:
                                AWSManager.getInstance().changeDelayTime(sn,120);
                                break;
                            case 2:
                                AWSManager.getInstance().changeDelayTime(sn,60);
                                break;
                            case 3:
                                AWSManager.getInstance().changeDelayTime(sn,0);
                                break;
                        }
                    }
                });
                selectDelayTimeDialog.show();
                break;
        }
    }
}
