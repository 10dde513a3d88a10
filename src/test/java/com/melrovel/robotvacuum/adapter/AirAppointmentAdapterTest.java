/*
 * Binds device-cloud timers for sweeper01 to AirAppointmentAdapter in a RecyclerView on a
 * MachineActivity and reads back each row's texts. Timers are added through the SDK, copied out of
 * Cloud.timers into the adapter, and the list is laid out so that view holders exist. Taps on a
 * row's switch, delete area and content are checked against Cloud and the listeners. The 24-hour
 * clock setting is checked after a rebind.
 */
package com.melrovel.robotvacuum.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.Screens;
import com.melrovel.robotvacuum.activity.MachineActivity;
import com.melrovel.robotvacuum.webview.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Cloud;

/** Timer rows from the device cloud: time, AM/PM, days, on/off, the switch and the row taps. */
@RunWith(RobolectricTestRunner.class)
public class AirAppointmentAdapterTest {
  /**
   * Passed to every timer call, so an SDK error fails the test at once.
   */
  private static final IResultCallback NONE = new IResultCallback() {
    @Override public void onSuccess() {}
    @Override public void onError(String code, String error) { throw new AssertionError(error); }
  };

  /**
   * The action JSON carries the time and the dps; loops is a seven-character day string, and
   * status 1 is on, 0 off.
   */
  private static void addTimer(String time, String dps, String loops, String name, int status) {
    ThingHomeSdk.getTimerInstance().addTimer(new ThingTimerBuilder.Builder().devId("sweeper01")
        .actions("{\"time\":\"" + time + "\",\"dps\":" + dps + "}").loops(loops).aliasName(name)
        .status(status).build(), NONE);
  }

  private static String text(RecyclerView rv, int pos, int id) {
    return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
  }

  private static void layout(RecyclerView rv) {
    // 1 << 30 is MeasureSpec.EXACTLY, so the list is measured at exactly 1080 by 1920 and every
    // row gets a bound view holder.
    rv.measure(1080 | 1 << 30, 1920 | 1 << 30);
    rv.layout(0, 0, 1080, 1920);
  }

  @Test
  public void rowsShowTimersAndTheSwitchUpdatesTheTimer() {
    Screens.signInToCloud();
    addTimer("00:05", "{\"1\":true}", "0000000", "Night", 1);
    addTimer("15:30", "{\"1\":false}", "1000001", "Weekend", 0);
    Screens.idle();

    MachineActivity host = Robolectric.buildActivity(MachineActivity.class).setup().get();
    AirAppointmentAdapter adapter = new AirAppointmentAdapter(host, "sweeper01");
    List<Integer> taps = new ArrayList<>();
    // Delete taps are stored as -pos - 10 so they cannot be mistaken for item taps: a delete on
    // row 1 records -11.
    adapter.setOnDeleteListener(pos -> taps.add(-pos - 10));
    adapter.setItemListener(taps::add);
    RecyclerView rv = new RecyclerView(host);
    rv.setLayoutManager(new LinearLayoutManager(host));
    rv.setAdapter(adapter);
    host.setContentView(rv);
    // A copy, so the adapter's list is a separate object from the one Cloud keeps.
    adapter.setNewData(new ArrayList<>(Cloud.timers.get("sweeper01")));
    layout(rv);

    // 12-hour clock (no TIME_12_24 setting, a US locale): midnight is 12 AM.
    assertEquals("12:05 AM Never On", text(rv, 0, R.id.tv_time) + " " + text(rv, 0, R.id.tv_am) + " "
        + text(rv, 0, R.id.tv_date) + " " + text(rv, 0, R.id.tv_mode));
    // 15:30 shows as 03:30 PM. Loops 1000001 gives Sun Sat, so the first character is Sunday and
    // the last is Saturday. Status 0 shows Off.
    assertEquals("03:30 PM Sun Sat Off", text(rv, 1, R.id.tv_time) + " " + text(rv, 1, R.id.tv_am) + " "
        + text(rv, 1, R.id.tv_date) + " " + text(rv, 1, R.id.tv_mode));

    SwitchButton on = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_icon);
    assertTrue(on.isChecked());
    // Turning the switch off updates the timer in Cloud to status 0 while keeping its name, time
    // and dps.
    on.performClick();
    Screens.idle();
    assertFalse(on.isChecked());
    Timer night = Cloud.timers.get("sweeper01").get(0);
    assertEquals(0, night.getStatus());
    assertEquals("Night", night.getAliasName());
    assertEquals("00:05 {\"1\":true}", night.getTime() + " " + night.getValue());

    // The right area of row 1 is the delete target, and the content of row 0 is the item target.
    rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.right).performClick();
    rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
    assertEquals(List.of(-11, 0), taps);

    // With the system setting at 24, the rebound row shows the hour as stored.
    Settings.System.putString(host.getContentResolver(), Settings.System.TIME_12_24, "24");
    adapter.notifyDataSetChanged();
    layout(rv);
    assertEquals("15:30", text(rv, 1, R.id.tv_time));
  }
}
