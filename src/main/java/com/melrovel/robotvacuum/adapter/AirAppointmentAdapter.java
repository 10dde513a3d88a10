/*
 * Lists a device's timers. Each row shows the timer's repeat days, the on or off action in its
 * values, its time in the phone's 12- or 24-hour style, and a switch for the timer's status. Row
 * taps and delete taps are passed up by current position through two listeners, either of which
 * may be left unset. Flipping a switch sends the timer back through ThingHomeSdk with only its
 * status changed, via setSwitchOpenOrClose, and a failure redraws every row.
 */
package com.melrovel.robotvacuum.adapter;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.base.adapter.SimpleRecyclerAdapter;
import com.melrovel.robotvacuum.utils.CommonUtils;
import com.melrovel.robotvacuum.webview.SwitchButton;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.Timer;

/**
 * 空调定时列表
 */
public class AirAppointmentAdapter extends SimpleRecyclerAdapter<Timer, AirAppointmentAdapter.ViewHolder> {
    /**
     * Used for resources, the repeat-day text and the system time setting.
     */
    private BaseActivity context;
    /**
     * Sent with every status update, so all listed timers are taken to belong to this device.
     */
    private String devId;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    private OnDeleteListener onDeleteListener;

    public void setItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    private OnItemListener onItemListener;

    public AirAppointmentAdapter(BaseActivity context,String devId) {
        this.context = context;
        this.devId = devId;

    }

    @Override
    public ViewHolder createViewHolderInstance(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Timer data = getItem(position);
        // When CommonUtils returns an empty repeat text, the laser_never string is shown instead.
        if (!TextUtils.isEmpty(CommonUtils.getLooperMes(context, data.getLoops()))) {
            holder.mTvDate.setText(CommonUtils.getLooperMes(context, data.getLoops()));
        } else {
            holder.mTvDate.setText(context.getResources().getString(R.string.laser_never));
        }
        // The value is a JSON object of data points, and key "1" decides the mode text. A missing
        // key gives the string "null", which Boolean.valueOf reads as false, so the row shows off.
        JSONObject mapObject = JSON.parseObject(data.getValue());
        boolean switchOn = Boolean.valueOf("" + mapObject.get("1"));
        if (switchOn){
            holder.tvMode.setText(R.string.device_on);
        }else {
            holder.tvMode.setText(R.string.device_off);
        }
        // Only status 1 shows the switch on; any other value shows it off.
        if (data.getStatus() == 1) {
            holder.mSwitch.setOpened(true);
        } else {
            holder.mSwitch.setOpened(false);
        }
        if (is24Hour(context)) {
            holder.mTvTime.setText(data.getTime());
        } else {
            // Time is stored as "HH:mm". hour * 60 >= 780 means hour 13 or later: "15:30" gives
            // 900 and shows "03:30", while "12:45" gives 720 and is shown unchanged. Hour 0 shows
            // as 12; hours 1 to 12 as stored.
            int hour = Integer.parseInt(data.getTime().split(":")[0]);
            int minutes = hour * 60;
            if (minutes >= 780) {
                hour -= 12;
                if (hour >= 10) {
                    holder.mTvTime.setText(hour + ":" + data.getTime().split(":")[1]);
                } else {
                    holder.mTvTime.setText("0" + hour + ":" + data.getTime().split(":")[1]);
                }
            } else {
                holder.mTvTime.setText(hour == 0 ? "12:" + data.getTime().split(":")[1] : data.getTime());
            }
            // Only the 12-hour style sets the AM/PM label; in 24-hour mode the label is left as it
            // is.
            holder.mTvAM.setText(CommonUtils.returnPM(data.getTime()));
        }
        // getAdapterPosition is read at tap time, so the listener gets the row's current place
        // even after rows above it have moved. It is RecyclerView.NO_POSITION (-1) while the row
        // is being removed or a refresh is still pending.
        holder.mDeleteLayout.setOnClickListener(view -> {
            if (onDeleteListener != null) {
                int pos = holder.getAdapterPosition();
                onDeleteListener.delete(pos);
            }
        });
        holder.mItemLayout.setOnClickListener(view -> {
            if (onItemListener != null) {
                int pos = holder.getAdapterPosition();
                onItemListener.onItemClick(pos);
            }
        });
        // Set on every bind, replacing the listener of the item this holder showed before. The
        // switch flips locally before the request; a failed request binds the rows again from the
        // stored status.
        holder.mSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {

                holder.mSwitch.toggleSwitch(true);
                // Rebuilds the payload from the stored time and raw value; for example, time
                // "08:00" and value {"1":true} give {"time":"08:00","dps":{"1":true}}. The value
                // is pasted in unquoted, so it must already be JSON.
                String actions = "{\"time\":\"" + data.getTime() + "\",\"dps\":" + data.getValue() + "}";
                // The timer id is stored as text and must parse as a long, or this throws
                // NumberFormatException.
                setSwitchOpenOrClose(Long.parseLong(data.getTimerId()), devId,actions,data.getLoops(), data.getAliasName(), 1);
            }

            @Override
            public void toggleToOff(SwitchButton view) {

                holder.mSwitch.toggleSwitch(false);
                String actions = "{\"time\":\"" + data.getTime() + "\",\"dps\":" + data.getValue() + "}";
                setSwitchOpenOrClose(Long.parseLong(data.getTimerId()), devId,actions,data.getLoops(), data.getAliasName(), 0);
            }
        });
    }

    /**
     * A missing TIME_12_24 setting follows the locale; otherwise only exactly "24" counts as
     * 24-hour.
     */
    private boolean is24Hour(BaseActivity context) {
        String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if (timeFormat == null) {
            return android.text.format.DateFormat.is24HourFormat(context);
        } else if (timeFormat.equals("24")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resends the timer with the same id, device, actions, loops and name; only status changes, 1 on and
     * 0 off.
     */
    public void setSwitchOpenOrClose(long timerId, String devId, String actions, String looper, String aliasName, int status){
        // Built fresh from the given values; appPush is always true and the type is always DEVICE.
        ThingTimerBuilder builder = new ThingTimerBuilder.Builder()
                .timerId(timerId)
                .devId(devId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(looper)
                .aliasName(aliasName)
                .status(status)
                .appPush(true)
                .build();
        ThingHomeSdk.getTimerInstance().updateTimer(builder, new IResultCallback() {
            @Override
            public void onSuccess() {
                // The request completes asynchronously, and success only logs, since the switch
                // already shows the new state.
                Log.d("jjjjjjj","成功");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.d("jjjjjjj",errorCode+","+errorMessage);
                // The rows are bound again from the timers' stored status.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Each row uses adapter_appointment_air, whose right and content views hold the delete area
     * and the row body.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_appointment_air;
    }

    /**
     * Gets the adapter position of the row whose delete area was tapped; removing the timer is
     * left to the listener.
     */
    public interface OnDeleteListener {

        void delete(int pos);
    }

    /**
     * Gets the adapter position of the tapped row body.
     */
    public interface OnItemListener {

        void onItemClick(int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.switch_icon)
        SwitchButton mSwitch;
        @BindView(R.id.tv_am)
        TextView mTvAM;
        @BindView(R.id.tv_mode)
        TextView tvMode;
        @BindView(R.id.right)
        LinearLayout mDeleteLayout;

        @BindView(R.id.content)
        LinearLayout mItemLayout;


        /**
         * The views are bound once per holder, while the listeners are set again on each bind in
         * onBindViewHolder.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
