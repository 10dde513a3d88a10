/*
 * Binds each AppointmentData to a row and turns its numeric fields into text: a zero-padded
 * 24-hour time, day names from a seven-bit mask, room names looked up in the map's room list, and
 * mode, fan and water labels indexed from string arrays. roomNames, areaText and weekText are
 * static so the setting screen builds the same texts. Room names depend on the list passed to
 * setRoomBeanList, which rebinds every row when it changes.
 */
package com.melrovel.robotvacuum.lslaser;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.adapter.SimpleRecyclerAdapter;
import com.melrovel.robotvacuum.bean.LSLaserAppointmentBean.AppointmentData;
import com.melrovel.robotvacuum.bean.LaserMapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The LS laser robot's appointment rows: time, days, rooms, mode/fan/water, an on/off switch and
 * delete. A row tap, the switch and delete reach the listeners with the row's position.
 */
public class LSLaserAppointmentAdapter extends SimpleRecyclerAdapter<AppointmentData, LSLaserAppointmentAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty, so until the map's rooms arrive every room shows as the laser_room label
     * followed by its id.
     */
    private List<LaserMapBean.AutoAreaValue> roomBeanList = new ArrayList<>();
    private OnDeleteListener deleteListener;
    private OnSwitchListener switchListener;

    /** type: the list's kind; 0 is the robot's appointment list, the only one. */
    public LSLaserAppointmentAdapter(Context context, int type) {
        this.context = context;
    }

    /** The map's rooms, for the room names. */
    public void setRoomBeanList(List<LaserMapBean.AutoAreaValue> roomBeanList) {
        this.roomBeanList = roomBeanList;
        notifyDataSetChanged();
    }

    /** For each row, the names of its rooms (empty: all rooms). */
    public List<ArrayList<String>> getAreaNameList() {
        List<ArrayList<String>> list = new ArrayList<>();
        // One entry per item in adapter order, so index i matches row position i.
        for (int i = 0; i < getItemCount(); i++) list.add(roomNames(context, roomBeanList, getItem(i).getRoomIdList()));
        return list;
    }

    /**
     * Each id starts as the laser_room label plus the id and is replaced by the name of a room
     * with that id and a non-empty name; if several rooms match, the last one wins. Example: ids
     * [2, 5] where only room 2 is named Kitchen gives [Kitchen, laser_room label + "5"].
     */
    static ArrayList<String> roomNames(Context context, List<LaserMapBean.AutoAreaValue> rooms, List<Integer> ids) {
        ArrayList<String> names = new ArrayList<>();
        for (int id : ids) {
            String name = context.getString(R.string.laser_room) + id;
            for (LaserMapBean.AutoAreaValue room : rooms) if (room.id == id && !TextUtils.isEmpty(room.name)) name = room.name;
            names.add(name);
        }
        return names;
    }

    /** The room names as one line, or "all rooms" when none is picked. */
    static String areaText(Context context, List<String> names) {
        return names.isEmpty() ? context.getString(R.string.laser_all_rooms) : TextUtils.join(", ", names);
    }

    /** Day names of a week mask (bit 0 Sunday), or "once". */
    static String weekText(Context context, int week) {
        String[] days = context.getResources().getStringArray(R.array.laser_week);
        List<String> list = new ArrayList<>();
        // Bit i picks days[i]; e.g. week 34 (bits 1 and 5) gives the second and sixth names joined
        // by a space. Only the low seven bits are read, so laser_week needs at least seven
        // entries.
        for (int i = 0; i < 7; i++) if ((week & (1 << i)) != 0) list.add(days[i]);
        return list.isEmpty() ? context.getString(R.string.laser_once) : TextUtils.join(" ", list);
    }

    public void setItemListener(OnItemListener listener) {
        // The position comes from the base adapter's click callback; the parent and holder are not
        // passed on.
        setOnItemClickListener((parent, holder, position) -> listener.onItem(position));
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public void OnSetOnClickSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_laser_appointment_item;
    }

    @Override
    public ViewHolder createViewHolderInstance(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppointmentData data = getItem(position);
        // Zero-padded, e.g. hour 7 and minute 5 show as 07:05.
        holder.tvTime.setText(String.format("%02d:%02d", data.getHour(), data.getMinute()));
        holder.tvWeek.setText(weekText(context, data.getWeek()));
        holder.tvRooms.setText(areaText(context, roomNames(context, roomBeanList, data.getRoomIdList())));
        // cleanMode, fanLevel and waterLevel are used directly as array indexes, so each must be
        // less than its array's length.
        holder.tvMode.setText(context.getResources().getStringArray(R.array.laser_modes)[data.getCleanMode()] + " · "
                + context.getResources().getStringArray(R.array.laser_fans)[data.getFanLevel()] + " · "
                + context.getResources().getStringArray(R.array.laser_waters)[data.getWaterLevel()]);
        // The old listener goes first, so setting the state does not report a toggle of this row.
        holder.switchAppoint.setOnCheckedChangeListener(null);
        // Only effectiveness 1 shows as on; any other value shows as off.
        holder.switchAppoint.setChecked(data.isEffectiveness() == 1);
        holder.switchAppoint.setOnCheckedChangeListener((v, checked) -> {
            // The position is read when the event fires, not when the row was bound, so a row that
            // has moved since binding reports its current place.
            if (switchListener != null) switchListener.onSwitch(holder.getAdapterPosition(), checked);
        });
        holder.tvDelete.setOnClickListener(v -> {
            if (deleteListener != null) deleteListener.onDelete(holder.getAdapterPosition());
        });
    }

    public interface OnItemListener {
        void onItem(int position);
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public interface OnSwitchListener {
        void onSwitch(int position, boolean isActive);
    }

    /**
     * Caches the row's views, looked up once per inflated row and reused on every rebind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTime, tvWeek, tvRooms, tvMode, tvDelete;
        final SwitchCompat switchAppoint;

        ViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time);
            tvWeek = view.findViewById(R.id.tv_week);
            tvRooms = view.findViewById(R.id.tv_rooms);
            tvMode = view.findViewById(R.id.tv_mode);
            tvDelete = view.findViewById(R.id.tv_delete);
            switchAppoint = view.findViewById(R.id.switch_appoint);
        }
    }
}
