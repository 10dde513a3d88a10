/*
 * Shows a device's appointment list and lets the user add, edit, toggle or delete entries, sending
 * each change back to the device as JSON. The list lives in an AWSDeviceBean received as a sticky
 * event. The same bean is posted sticky again before AddCropperAppointmentActivity opens, and that
 * screen edits the list. On start the phone's local time is sent to the device. A
 * CropperAppointBean event replaces the appointment object and rebuilds the adapter. Toggle and
 * delete change an entry in place and send the whole appointment object.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.content.Context;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dlc.commonlibrary.ui.widget.TitleBar;
import cn.dlc.commonlibrary.utils.rv_tool.EmptyRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxd.percent.PercentLinearLayout;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.aws.AWSDeviceBean;
import com.melrovel.robotvacuum.aws.AWSManager;
import com.melrovel.robotvacuum.aws.LocalTimeBean;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.base.adapter.SimpleRecyclerAdapter;
import com.melrovel.robotvacuum.bean.CropperAppointBean;
import com.melrovel.robotvacuum.utils.DataUtils;
import com.melrovel.robotvacuum.widget.CommonDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CropperAppotActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.mStatusView)
    View mStatusView;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.add_appoint)
    RelativeLayout addAppoint;
    @BindView(R.id.lay_add_appoint)
    PercentLinearLayout layAddAppoint;
    private MyAdapter myAdapter;
    private CommonDialog dialog;

    /**
     * Device serial from the "sn" extra; every send is skipped when it is empty.
     */
    private String sn = "";
    /**
     * Filled by the sticky subscriber; initRecyclerView dereferences it, so the sticky event must
     * already be posted when this screen starts.
     */
    private AWSDeviceBean mAWSDeviceBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration delivers the sticky bean straight away on the main thread, before
        // initRecyclerView reads it.
        EventBus.getDefault().register(this);
        mTitleBar.leftExit(this);
        sn = getIntent().getStringExtra("sn");
        initRecyclerView();
        sendLocalTime();
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reposting the current bean as sticky is how the editor gets the list, since it
                // subscribes to the same event type.
                EventBus.getDefault().postSticky(mAWSDeviceBean);
                Intent intent = new Intent(CropperAppotActivity.this, AddCropperAppointmentActivity.class);
                intent.putExtra("sn",sn);
                // -1 tells the editor to append a new entry instead of editing one.
                intent.putExtra("position", -1);
                startActivity(intent);
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDeviceBean(AWSDeviceBean bean) {
        this.mAWSDeviceBean = bean;
    }

    /**
     * Sends the phone's clock to the device as a LocalTimeBean: zone offset in seconds, date, time
     * and a Monday=1..Sunday=7 weekday. getRawOffset leaves out daylight saving, so UTC+8 gives
     * 28800000 ms, which becomes 28800 s in every season.
     */
    private void sendLocalTime() {
        //时区偏移
        int zoneOffset = TimeZone.getDefault().getRawOffset() / 1000; //秒
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so +1 makes January 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
//        1~7 周一~周日
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Sunday is DAY_OF_WEEK 1, which the subtraction turns into 0; this moves it to 7.
        if (week == 0) {
            week = 7;
        }
        LocalTimeBean localTimeBean = new LocalTimeBean(zoneOffset, year, month, day, hour, minute, second, week);
        String jsonString = JSONObject.toJSONString(localTimeBean);
        AWSManager.getInstance().sendLocalTime(sn, jsonString);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_appointment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the appointment object with one parsed from bean.value and rebuilds the list;
     * mAWSDeviceBean must already be set for the assignment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAppoint(CropperAppointBean bean) {
        AWSDeviceBean.StateDTO.ReportedDTO.AppointmentDTO appointmentDTO = JSON.parseObject(bean.value, AWSDeviceBean.StateDTO.ReportedDTO.AppointmentDTO.class);
        Log.i("Orin","");
        mAWSDeviceBean.state.reported.appointment = appointmentDTO ;
        initRecyclerView();
    }

    /**
     * Builds a new adapter on every call, so getAppoint can rebuild the list from scratch; the
     * click listeners are attached to that fresh adapter each time.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter(this);
        myAdapter.setSn(sn);
        recyclerView.setAdapter(myAdapter);
        mRefreshLayout.setEnableLoadMore(false);
        EmptyRecyclerView.bind(recyclerView, emptyView);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {

        });

        // With an empty list the add prompts are shown.
        if (!DataUtils.isEmptyList(mAWSDeviceBean.state.reported.appointment.value)) {
            myAdapter.setNewData(mAWSDeviceBean.state.reported.appointment.value);
            addAppoint.setVisibility(View.GONE);
            layAddAppoint.setVisibility(View.GONE);
        } else {
            addAppoint.setVisibility(View.VISIBLE);
            layAddAppoint.setVisibility(View.VISIBLE);
        }
        myAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<ViewHolder>() {
            @Override
            public void onItemClick(ViewGroup parent, ViewHolder vh, final int position) {
                // Each click reposts the bean so the editor sees the current list, and position is
                // passed as the index into that list.
                EventBus.getDefault().postSticky(mAWSDeviceBean);
                Intent intent = new Intent(CropperAppotActivity.this, AddCropperAppointmentActivity.class);
                intent.putExtra("sn",sn);
                intent.putExtra("position", position);
                startActivity(intent);

            }
        });
        myAdapter.setOnItemLongClickListener(new SimpleRecyclerAdapter.OnItemLongClickListener<ViewHolder>() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, ViewHolder vh, final int position) {
                // Deletion runs only when the dialog's confirm callback fires.
                dialog = new CommonDialog(CropperAppotActivity.this, getResources().getString(R.string.delete_appointment), new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // 发送给aws
                        mAWSDeviceBean.state.reported.appointment.value.remove(position);
                        myAdapter.notifyDataSetChanged();
                        // The appointment object is serialized after the removal, so the device
                        // gets the remaining entries.
                        String replaceJson = JSON.toJSONString(mAWSDeviceBean.state.reported.appointment);
                        if (!TextUtils.isEmpty(sn)) {
                            AWSManager.getInstance().sendAppointData(sn, replaceJson);
                        }
                    }
                });
                dialog.show();
                return  false;
            }
        });

    }

    /**
     * Row views for one appointment; they are bound in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_repeat)
        TextView mTvRepeat;
        @BindView(R.id.tv_day)
        TextView mTvDay;
        @BindView(R.id.switch_appoint)
        SwitchButton mSwitchBtn;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adapter over the appointment entries; it keeps its own copy of the serial for toggle sends.
     */
    class MyAdapter extends SimpleRecyclerAdapter<AWSDeviceBean.StateDTO.ReportedDTO.AppointmentDTO.ValueDTO, ViewHolder> {
        Context context;
        String sn ;
        public MyAdapter(BaseActivity context) {
            this.context = context;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.adapter_cropper_appoot_item;
        }

        @Override
        public ViewHolder createViewHolderInstance(View view, int viewType) {
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AWSDeviceBean.StateDTO.ReportedDTO.AppointmentDTO.ValueDTO data = getItem(position);
            // start_time is seconds since midnight: 27000 shows as 07:30.
            int hour = data.start_time / 3600;
            int min = (data.start_time % 3600) / 60;
            holder.mTvTime.setText(String.format("%02d:%02d", hour, min));
            // repeat 0 shows the tv_repeat label; any other value hides it.
            if (data.repeat == 0) {
                holder.mTvRepeat.setVisibility(View.VISIBLE);
            }else {
                holder.mTvRepeat.setVisibility(View.GONE);
            }
            holder.mTvDay.setText(getWeek(data.week));
            if (data.active ==1) {
                holder.mSwitchBtn.setChecked(true);
            } else {
                holder.mSwitchBtn.setChecked(false);
            }
            // The listener is replaced on every bind, so it always writes to the entry this row
            // now shows.
            holder.mSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    holder.mSwitchBtn.setChecked(isChecked);
                    if (isChecked) {
                        // Changing active changes the entry inside mAWSDeviceBean, so the
                        // appointment serialized below already carries the new state.
                        data.active = 1;
                    } else {
                        data.active = 0;
                    }
                    // 发送给aws
                    String replaceJson = JSON.toJSONString(mAWSDeviceBean.state.reported.appointment);
                    if (!TextUtils.isEmpty(sn)) {
                        AWSManager.getInstance().sendAppointData(sn, replaceJson);
                    }
                    // Rebinds every row after the send.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Turns a stored Monday=1..Sunday=7 weekday into a week_list label: 1..6 use the same index
     * and 7 uses the first item. Any other value, such as 0 for no weekday, gives the empty
     * string.
     */
    private String getWeek(int week) {
        String data = "";
        switch (week) {
            case 1:
                data = getResources().getStringArray(R.array.week_list)[1];
                break;
            case 2:
                data = getResources().getStringArray(R.array.week_list)[2];
                break;
            case 3:
                data = getResources().getStringArray(R.array.week_list)[3];
                break;
            case 4:
                data = getResources().getStringArray(R.array.week_list)[4];
                break;
            case 5:
                data = getResources().getStringArray(R.array.week_list)[5];
                break;
            case 6:
                data = getResources().getStringArray(R.array.week_list)[6];
                break;
            case 7:
                data = getResources().getStringArray(R.array.week_list)[0];
                break;

        }
        return data;
    }
}
