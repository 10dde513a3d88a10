/*
 * Tests the mower's appointment screens under Robolectric through the Mower rule, whose seeded
 * mower starts the list with two rows: 07:30 Monday and 18:00 Saturday, the second marked as
 * repeating. Each test opens the list from the settings screen, acts on its rows, the time picker
 * or the day screen, then reads what went out on the mower's command topic. sentAndReported closes
 * the loop: it republishes the last list sent as the shadow's reported state, so the list redraws
 * from that report. The screens open in the app's order (list, edit screen, day screen), and each
 * is started by hand with m.next.
 */
package com.melrovel.robotvacuum.mower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.cropper.AddCropperAppointmentActivity;
import com.melrovel.robotvacuum.activity.cropper.CropperAppotActivity;
import com.melrovel.robotvacuum.activity.cropper.CropperWeekActivity;
import com.melrovel.robotvacuum.aws.CroperSetActivity;
import com.suke.widget.SwitchButton;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

import standin.AwsIot;

/** #7: the mower's appointments: list, add, edit, day picker, toggle and delete. */
@RunWith(RobolectricTestRunner.class)
public class CropperAppointmentTest {
    @Rule
    public Mower m = new Mower();

    private CropperAppotActivity openList() {
        // The list is reached only through the settings screen, so the mower screen is signed in
        // and opened first.
        CroperSetActivity set = m.openSettings();
        m.click(set, R.id.lay_appointment);
        return m.next(set, CropperAppotActivity.class);
    }

    /** The last appointment list sent to the mower, which the mower then reports in its shadow. */
    private JSONArray sentAndReported() {
        // Every command sent to the mower arrives here; only those carrying an appointment list
        // are kept.
        List<String> appointments = AwsIot.published(Mower.CMD);
        appointments.removeIf(c -> !c.contains("\"appointment\""));
        // The command's "value" object wraps the array; the last command is the newest full list,
        // since each change resends the whole array.
        JSONObject value = JSON.parseObject(appointments.get(appointments.size() - 1)).getJSONObject("value");
        // Echoing the sent object back as the reported state is what updates the list, so tests
        // call this before reading rows.
        AwsIot.publish("$aws/things/M1SN0001/shadow/name/property/update", "{\"state\":{\"reported\":{\"appointment\":" + value + "}}}");
        m.idle();
        return value.getJSONArray("value");
    }

    private String row(Activity list, int index, int id) {
        // Rows come from Mower.rows, which lays the RecyclerView out first so its children exist.
        return ((TextView) m.rows(list).get(index).findViewById(id)).getText().toString();
    }

    /** Picks a day (row 0 = Monday) on the day screen opened from the edit screen. */
    private void pickDay(AddCropperAppointmentActivity edit, int row) {
        m.click(edit, R.id.layout_repeat);
        // Row indexes on this screen are days from Monday, so row 2 is Wednesday and is later sent
        // as week 3.
        CropperWeekActivity week = m.next(edit, CropperWeekActivity.class);
        m.rows(week).get(row).performClick();
        m.idle();
        m.click(week, R.id.tv_add);
        // The edit screen was opened by hand rather than for a result, so the day screen's result
        // intent is passed to it directly.
        shadowOf(edit).receiveResult(week.getIntent(), Activity.RESULT_OK, shadowOf(week).getResultIntent());
    }

    /** Adds an appointment at hour:minute on dayRow's day (-1: the day it shows). */
    private AddCropperAppointmentActivity add(CropperAppotActivity list, int hour, int minute, int dayRow) {
        ((ViewGroup) list.findViewById(R.id.titlebar)).getChildAt(2).performClick();
        AddCropperAppointmentActivity add = m.next(list, AddCropperAppointmentActivity.class);
        TimePicker time = add.findViewById(R.id.timepicker);
        time.setHour(hour);
        time.setMinute(minute);
        // With a negative row, the day screen is never opened and the appointment keeps the day
        // the edit screen shows.
        if (dayRow >= 0) {
            pickDay(add, dayRow);
        }
        // Saving finishes the edit screen and sends the new list.
        m.click(add, R.id.tv_add);
        return add;
    }

    @Test
    public void listShowsReportedAppointmentsAndSendsLocalTime() {
        CropperAppotActivity list = openList();
        // The seeded shadow's two appointments are shown before any change.
        assertEquals(2, m.rows(list).size());
        assertEquals("07:30", row(list, 0, R.id.tv_time));
        assertEquals("Mon", row(list, 0, R.id.tv_day));
        assertEquals(View.GONE, m.rows(list).get(0).findViewById(R.id.tv_repeat).getVisibility());
        assertEquals("18:00", row(list, 1, R.id.tv_time));
        assertEquals("Sat", row(list, 1, R.id.tv_day));
        assertEquals(View.VISIBLE, m.rows(list).get(1).findViewById(R.id.tv_repeat).getVisibility());
        // The first localTime command carries the phone's clock so the mower can run appointments
        // by local time.
        JSONObject time = JSON.parseObject(m.commands().stream().filter(c -> c.contains("localTime")).findFirst().get()).getJSONObject("value");
        // Today is taken from Robolectric's clock, which the app also reads.
        LocalDate today = Instant.ofEpochMilli(ShadowSystem.currentTimeMillis()).atZone(ZoneId.systemDefault()).toLocalDate();
        // week uses ISO numbering, Monday being 1 and Sunday 7.
        assertEquals(today.getDayOfWeek().getValue(), time.getIntValue("week"));
        assertEquals(today.getMonthValue(), time.getIntValue("month"));
    }

    @Test
    public void addTwoOnDifferentDays() {
        CropperAppotActivity list = openList();
        // 8:15 on row 2 gives start_time 8*3600 + 15*60 = 29700 and week 3 (Wednesday), appended
        // after the two seeded entries as index 2.
        assertTrue(add(list, 8, 15, 2).isFinishing());
        JSONArray sent = sentAndReported();
        assertEquals(3, sent.size());
        assertEquals(JSON.parseObject("{\"repeat\":1,\"week\":3,\"unlock\":1,\"workmode\":0,\"active\":1,\"start_time\":29700,\"end_time\":-1}"), sent.getJSONObject(2));
        // Row 4 is Friday, so the fourth entry has week 5.
        add(list, 21, 0, 4);
        sent = sentAndReported();
        assertEquals(4, sent.size());
        assertEquals(5, sent.getJSONObject(3).getIntValue("week"));
        // The list shows the added rows after the seeded ones, in the order they were sent.
        assertEquals(4, m.rows(list).size());
        assertEquals("08:15", row(list, 2, R.id.tv_time));
        assertEquals("Wed", row(list, 2, R.id.tv_day));
        assertEquals("21:00", row(list, 3, R.id.tv_time));
        assertEquals("Fri", row(list, 3, R.id.tv_day));
    }

    @Test
    public void editKeepsTimeAndRepeatAndSavesThePickedDay() {
        CropperAppotActivity list = openList();
        // Row 1 is the 18:00 Saturday appointment.
        m.rows(list).get(1).performClick();
        AddCropperAppointmentActivity edit = m.next(list, AddCropperAppointmentActivity.class);
        assertEquals(18, ((TimePicker) edit.findViewById(R.id.timepicker)).getHour());
        // Picking Friday replaces Saturday in the edit screen.
        pickDay(edit, 4);
        assertEquals("Friday", m.text(edit, R.id.tv_week));
        m.click(edit, R.id.tv_add);
        // The edited entry keeps its index 1 rather than being appended.
        JSONObject saved = sentAndReported().getJSONObject(1);
        assertEquals(5, saved.getIntValue("week"));
        // 18:00 is 18*3600 = 64800 seconds, unchanged by the edit.
        assertEquals(64800, saved.getIntValue("start_time"));
        // repeat is sent as 0 even though the row showed as repeating before the edit.
        assertEquals(0, saved.getIntValue("repeat"));
        assertEquals("Fri", row(list, 1, R.id.tv_day));
    }

    @Test
    public void toggleAndDelete() {
        CropperAppotActivity list = openList();
        ((SwitchButton) m.rows(list).get(0).findViewById(R.id.switch_appoint)).toggle();
        // The toggle sends its command off the main thread, hence the wait.
        m.await(() -> m.commands().stream().anyMatch(c -> c.contains("appointment")));
        // Turning the switch off sends active 0 for that entry only.
        assertEquals(0, sentAndReported().getJSONObject(0).getIntValue("active"));
        assertFalse(((SwitchButton) m.rows(list).get(0).findViewById(R.id.switch_appoint)).isChecked());
        // A long press asks to delete, and m.ok confirms.
        m.rows(list).get(0).performLongClick();
        m.ok();
        assertEquals(1, m.rows(list).size());
        assertEquals("18:00", row(list, 0, R.id.tv_time));
        // After deleting the 07:30 row, only the 18:00 entry is left to send.
        JSONArray sent = sentAndReported();
        assertEquals(1, sent.size());
        assertEquals(64800, sent.getJSONObject(0).getIntValue("start_time"));
    }

    // The rules the jobs rest on

    @Test
    public void newAppointmentIsForTodayWhereTheWeekStartsOnMonday() {
        // The default locale is swapped only around the add so that other tests keep theirs.
        Locale locale = Locale.getDefault();
        // Locale.UK's week starts on Monday, so the day-of-week index lines up with ISO numbering.
        Locale.setDefault(Locale.UK);
        try {
            add(openList(), 9, 0, -1);
        } finally {
            Locale.setDefault(locale);
        }
        // With no day picked, the new entry's week matches today's ISO day number.
        assertEquals(LocalDate.now().getDayOfWeek().getValue(), sentAndReported().getJSONObject(2).getIntValue("week"));
    }

    @Test
    public void dayScreenShowsTheCurrentDayPicked() {
        CropperAppotActivity list = openList();
        m.rows(list).get(1).performClick();
        AddCropperAppointmentActivity edit = m.next(list, AddCropperAppointmentActivity.class);
        m.click(edit, R.id.layout_repeat);
        CropperWeekActivity week = m.next(edit, CropperWeekActivity.class);
        // Row 5 is Saturday, the day of the entry being edited, so it opens checked.
        assertTrue(((CheckedTextView) m.rows(week).get(5)).isChecked());
        m.click(week, R.id.tv_add);
        // Confirming without a change returns the day as Saturday's number, 6.
        assertEquals(6, shadowOf(week).getResultIntent().getIntExtra("result", 0));
    }

    @Test
    public void entryWithoutADayShowsOnceWhenNoneIsPicked() {
        // A single entry with week 0 replaces the seeded list before the screens open.
        AwsIot.publish("$aws/things/M1SN0001/shadow/name/property/update", "{\"state\":{\"reported\":{\"appointment\":{\"value\":"
                + "[{\"repeat\":0,\"week\":0,\"unlock\":1,\"workmode\":0,\"active\":1,\"start_time\":3600,\"end_time\":-1}]}}}}");
        CropperAppotActivity list = openList();
        m.rows(list).get(0).performClick();
        AddCropperAppointmentActivity edit = m.next(list, AddCropperAppointmentActivity.class);
        m.click(edit, R.id.layout_repeat);
        CropperWeekActivity week = m.next(edit, CropperWeekActivity.class);
        // Confirming the day screen with no day checked must leave the label as not repeating.
        m.click(week, R.id.tv_add);
        shadowOf(edit).receiveResult(week.getIntent(), Activity.RESULT_OK, shadowOf(week).getResultIntent());
        assertEquals(edit.getString(R.string.cropper_not_repeat), m.text(edit, R.id.tv_week));
    }
}
