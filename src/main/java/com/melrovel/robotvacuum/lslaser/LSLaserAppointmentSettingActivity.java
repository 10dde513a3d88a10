/*
 * Builds its form from the intent: an edited entry fills the time picker and spinners, while a new
 * entry starts switched on with default values. Day and room checkboxes are created at run time,
 * one per week name and one per room of the last map the device screen showed. Every toggle
 * refreshes the area line. save reads every control back into the same AppointmentData and returns
 * it with RESULT_OK.
 */
package com.melrovel.robotvacuum.lslaser;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.bean.LSLaserAppointmentBean.AppointmentData;
import com.melrovel.robotvacuum.bean.LaserMapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds (isFrom "add") or edits (isFrom "item", with position and data) one appointment of the LS
 * laser robot: time, days, rooms, mode, fan and water. Save returns the entry ("data") and its
 * position (-1 for a new one) to LSLaserAppointmentActivity, which sends the list to the robot.
 */
public class LSLaserAppointmentSettingActivity extends BaseActivity {
    private final List<CheckBox> dayBoxes = new ArrayList<>();
    private final List<CheckBox> roomBoxes = new ArrayList<>();
    private List<LaserMapBean.AutoAreaValue> rooms;
    private AppointmentData data;
    private TimePicker timePicker;
    private Spinner spinnerMode, spinnerFan, spinnerWater;
    private TextView tvArea;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_laser_appointment_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isItem = "item".equals(getIntent().getStringExtra("isFrom"));
        // For an edit the whole entry comes from the intent, so fields the form does not show keep
        // their values on save.
        data = isItem ? (AppointmentData) getIntent().getSerializableExtra("data") : new AppointmentData();
        // A new entry is marked active (1) so it appears switched on in the list.
        if (!isItem) data.setEffectiveness(1);
        TitleBar titlebar = findViewById(R.id.titlebar);
        titlebar.leftExit(this);
        titlebar.setRightOnClickListener(v -> save());
        timePicker = findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);
        spinnerMode = findViewById(R.id.spinner_mode);
        spinnerFan = findViewById(R.id.spinner_fan);
        spinnerWater = findViewById(R.id.spinner_water);
        tvArea = findViewById(R.id.tv_area);
        if (isItem) {
            timePicker.setHour(data.getHour());
            timePicker.setMinute(data.getMinute());
            spinnerMode.setSelection(data.getCleanMode());
            spinnerFan.setSelection(data.getFanLevel());
            spinnerWater.setSelection(data.getWaterLevel());
        }
        String[] days = getResources().getStringArray(R.array.laser_week);
        LinearLayout layoutWeek = findViewById(R.id.layout_week);
        for (int i = 0; i < days.length; i++) {
            // Box i is checked when bit i of the saved mask is set; save rebuilds the mask from
            // the boxes in the same order.
            dayBoxes.add(box(layoutWeek, days[i], (data.getWeek() & (1 << i)) != 0));
        }
        // The rooms come from the device screen's static list; if no map has arrived yet, the list
        // is empty and no room boxes are added.
        rooms = LSLaserDeviceActivity.getRoomData();
        LinearLayout layoutRooms = findViewById(R.id.layout_rooms);
        for (LaserMapBean.AutoAreaValue room : rooms) {
            roomBoxes.add(box(layoutRooms, room.name, data.getRoomIdList().contains(room.id)));
        }
        ArrayList<String> names = getIntent().getStringArrayListExtra("areaNameList");
        // The first area text uses the names passed by the caller; each later toggle recomputes
        // the names from the checked boxes.
        showArea(names == null ? new ArrayList<>() : names);
    }

    private CheckBox box(LinearLayout parent, String text, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setChecked(checked);
        // Day boxes get this listener too, so toggling a day also redraws the area text, which
        // stays the same.
        box.setOnCheckedChangeListener((v, isChecked) -> showArea(LSLaserAppointmentAdapter.roomNames(this, rooms, checkedRooms())));
        parent.addView(box);
        return box;
    }

    private List<Integer> checkedRooms() {
        List<Integer> ids = new ArrayList<>();
        // Box i belongs to rooms.get(i) because both lists were filled in the same loop.
        for (int i = 0; i < roomBoxes.size(); i++) if (roomBoxes.get(i).isChecked()) ids.add(rooms.get(i).id);
        return ids;
    }

    private void showArea(List<String> names) {
        tvArea.setText(LSLaserAppointmentAdapter.areaText(this, names));
    }

    private void save() {
        int week = 0;
        // Example: the boxes at index 1 and 5 checked give week = 2 | 32 = 34.
        for (int i = 0; i < dayBoxes.size(); i++) if (dayBoxes.get(i).isChecked()) week |= 1 << i;
        data.setHour(timePicker.getHour());
        data.setMinute(timePicker.getMinute());
        // Seconds since midnight, e.g. 8:30 gives 8*3600 + 30*60 = 30600.
        data.setTime(data.getHour() * 3600 + data.getMinute() * 60);
        data.setWeek(week);
        data.setRoomIdList(checkedRooms());
        // No rooms checked gives a count of 0, which the list shows as all rooms.
        data.setRoomCount(data.getRoomIdList().size());
        data.setCleanMode(spinnerMode.getSelectedItemPosition());
        data.setFanLevel(spinnerFan.getSelectedItemPosition());
        data.setWaterLevel(spinnerWater.getSelectedItemPosition());
        Intent result = new Intent();
        // The caller's position is sent back unchanged, so the caller can tell an edit from a new
        // entry without keeping its own state.
        result.putExtra("position", getIntent().getIntExtra("position", -1));
        result.putExtra("data", data);
        setResult(RESULT_OK, result);
        finish();
    }
}
