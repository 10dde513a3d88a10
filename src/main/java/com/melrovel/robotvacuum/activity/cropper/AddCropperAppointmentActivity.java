/*
 * Lets the user create or edit one timed appointment in a device's appointment list, then sends
 * the whole list to the device. The list comes from an AWSDeviceBean received as a sticky event,
 * and that bean must be delivered before initData reads it. The "position" extra decides the mode:
 * -1 appends a new entry, and any other value edits the entry at that index. The weekday comes
 * from today's date or from CropperWeekActivity through onActivityResult. save() writes the time,
 * weekday and repeat value into the list, turns the appointment object into JSON and sends it
 * under the device serial.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.alibaba.fastjson.JSON;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.aws.AWSDeviceBean;
import com.melrovel.robotvacuum.aws.AWSManager;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.widget.RegularTextView;
import com.suke.widget.SwitchButton;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCropperAppointmentActivity extends BaseActivity {

    @BindView(R.id.timepicker)
    TimePicker mTimePicker;
    @BindView(R.id.layout_switch)
    LinearLayout mSwitchLayout;
    @BindView(R.id.switch_open)
    SwitchButton mSwitchButton;
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.layout_repeat)
    LinearLayout layoutRepeat;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_add)
    RegularTextView tvAdd;
    /**
     * Index of the entry being edited, or -1 when adding a new one; read from the "position"
     * extra.
     */
    private int position = -1;
    /**
     * Device serial from the "sn" extra; when it is empty, save() still closes the screen but
     * sends nothing.
     */
    private String sn = "";
    private int day = -1;
    /**
     * Copied into the entry's repeat field on save: 1 for a new entry, the stored repeat when
     * editing, unless the switch is toggled.
     */
    private int isOpen = 1;
    /**
     * Weekday in Monday=1..Sunday=7 form, written to the entry's week field; a value of 0 or less
     * after the week picker returns means no weekday.
     */
    private int weekDay;
    /**
     * Set by the sticky subscriber; its appointment list is edited in place, so the screen that
     * posted this bean sees the change.
     */
    private AWSDeviceBean mAWSDeviceBean =  null;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_appointment_air;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers the sticky AWSDeviceBean right away on the main thread, so this
        // must come before initData, which dereferences mAWSDeviceBean.
        EventBus.getDefault().register(this);
        mTitleBar.leftExit(this);
        initData();
        initTimePicker();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDeviceBean(AWSDeviceBean bean) {
        this.mAWSDeviceBean = bean;
    }

    private void initData() {
        sn = getIntent().getStringExtra("sn");
        position = getIntent().getIntExtra("position", -1);
        mSwitchLayout.setVisibility(View.GONE);
        if (position != -1) {
            // start_time is seconds since midnight, so 27000 loads as hour 27000/3600 = 7 and
            // minute 1800/60 = 30.
            isOpen = mAWSDeviceBean.state.reported.appointment.value.get(position).repeat;
            mTimePicker.setHour(mAWSDeviceBean.state.reported.appointment.value.get(position).start_time / 3600);
            mTimePicker.setMinute(mAWSDeviceBean.state.reported.appointment.value.get(position).start_time % 3600 / 60);
            weekDay = mAWSDeviceBean.state.reported.appointment.value.get(position).week;
            // A stored week of 0 or less leaves the weekday text as the layout set it.
            if (weekDay > 0) {
                String[] cropper_week_list = getResources().getStringArray(R.array.cropper_week_list);
                tvWeek.setText(cropper_week_list[weekDay - 1]);
            }
        } else {
            Calendar calendar=Calendar.getInstance();
            // DAY_OF_WEEK (Sunday=1..Saturday=7) is shifted to Monday=1..Sunday=7.
            weekDay = getWeekValue(calendar.get(Calendar.DAY_OF_WEEK));
            String[] cropper_week_list = getResources().getStringArray(R.array.cropper_week_list);
            tvWeek.setText(cropper_week_list[weekDay - 1]);
        }
        // The listener only changes isOpen; the switch row itself is hidden just above.
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isOpen = isChecked ? 1 : 0;
            }
        });
    }


    private void initTimePicker() {
        mTimePicker.setIs24HourView(true);
    }

    /**
     * Reads the picker's 24-hour time, then either appends a new entry or updates the one at
     * position; in both cases the whole appointment object, not a single entry, is sent.
     */
    private void save() {
        int hour = mTimePicker.getHour();
        int min = mTimePicker.getMinute();
        if (position == -1) {
            AWSDeviceBean.StateDTO.ReportedDTO.AppointmentDTO.ValueDTO valueDTO = new AWSDeviceBean.StateDTO.ReportedDTO.AppointmentDTO.ValueDTO();
            valueDTO.repeat = isOpen;
            valueDTO.week = weekDay;
            // New entries start active with end_time -1; editing keeps the stored unlock and
            // end_time values.
            valueDTO.unlock= 1;
            valueDTO.workmode= 0;
            valueDTO.active= 1;
            // Seconds since midnight: 07:30 gives (7*60+30)*60 = 27000.
            valueDTO.start_time= ((hour * 60) + min) * 60;
            valueDTO.end_time= -1;
            mAWSDeviceBean.state.reported.appointment.value.add(valueDTO);
        } else {
            AWSDeviceBean.StateDTO.ReportedDTO.AppointmentDTO.ValueDTO valueDTO = mAWSDeviceBean.state.reported.appointment.value.get(position);
            valueDTO.repeat = isOpen;
            valueDTO.week = weekDay;
            valueDTO.start_time= ((hour * 60) + min) * 60;
            valueDTO.workmode= 0;
            valueDTO.active= 1;
        }
        String replaceJson = JSON.toJSONString(mAWSDeviceBean.state.reported.appointment);
        if (!TextUtils.isEmpty(sn)) {
            AWSManager.getInstance().sendAppointData(sn, replaceJson);
        }
        finishActivity();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.layout_repeat, R.id.tv_add})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layout_repeat:
                Intent intent = new Intent(this, CropperWeekActivity.class);
                // The current weekday is passed so the picker can preselect it; the answer comes
                // back in onActivityResult.
                intent.putExtra("week", weekDay);
                startActivityForResult(intent,1);
                break;
            case R.id.tv_add:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "result" of 0 or less (no day picked) shows the no-repeat text; otherwise 1..7 indexes
        // cropper_week_list.
        if(resultCode == RESULT_OK){
            weekDay = day = data.getIntExtra("result",-1);
            if(day<=0){
                tvWeek.setText(getResources().getString(R.string.cropper_not_repeat));
            }else {
                String[] cropper_week_list = getResources().getStringArray(R.array.cropper_week_list);
                tvWeek.setText(cropper_week_list[day - 1]);
            }
        }
    }

    /**
     * Each case subtracts one, except Sunday (1), which becomes 7; a value outside 1..7 keeps the
     * starting 1.
     */
    private int getWeekValue(int dayOfWeek){
        int postion = 1 ;
        switch (dayOfWeek){
            case 2:
                postion = 1;
                break;
            case 3:
                postion = 2;
                break;
            case 4:
                postion = 3;
                break;
            case 5:
                postion = 4;
                break;
            case 6:
                postion = 5;
                break;
            case 7:
                postion = 6;
                break;
            case 1:
                postion = 7;
                break;

        }
        return postion;
    }
}
