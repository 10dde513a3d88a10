/*
 * Tests the LS laser robot laser01 through its device screen, its appointment list and the
 * appointment setting screen. Before each test the robot is made the current device and given a 20
 * by 20 two-room map. appointments() encodes records into a data point "32" frame on the device
 * before the screens open, and sent() decodes the last "32" frame the app published. Each test
 * therefore compares records before and after a user action. A record has one byte per field plus
 * one room id byte per room, so its length is nine plus its room count.
 */
package com.melrovel.robotvacuum.lslaser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static com.melrovel.robotvacuum.Screens.confirm;
import static com.melrovel.robotvacuum.Screens.idle;
import static com.melrovel.robotvacuum.Screens.row;
import static com.melrovel.robotvacuum.Screens.signInToCloud;
import static com.melrovel.robotvacuum.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.bean.VisualMapBean;
import com.melrovel.robotvacuum.lslaser.widget.LSLaserMapView;
import com.melrovel.robotvacuum.lslaser.widget.LSLaserTLaserMapView;
import com.melrovel.robotvacuum.manager.DeviceManager;
import com.melrovel.robotvacuum.utils.ParseUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Cloud;

/** The LS laser robot: its screen (map, status) and its appointments as data point "32" frames. */
@RunWith(RobolectricTestRunner.class)
public class LSLaserTest {
    // Records: active, week mask, hour, minute, room count, room ids, mode, fan, water, sweep count.
    private static final int[] KITCHEN = {1, 0b0000010, 8, 0, 1, 1, 0, 1, 1, 2};
    /**
     * Every day at 18:45, no rooms, mode 2, fan 2, water 2 and three sweeps: nine bytes, since no
     * room id follows the zero room count.
     */
    private static final int[] ALL = {1, 0b1111111, 18, 45, 0, 2, 2, 2, 3};

    @Before
    public void signInAndPickTheRobot() {
        // Sign-in comes first, so the SDK can return laser01's bean.
        signInToCloud();
        // As HomeFragment does on a tap.
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean("laser01");
        // Stores the bean, its product id, list position 1 and the device id in DeviceManager as
        // the current device.
        DeviceManager.getInstance().saveDeviceBean(bean);
        DeviceManager.getInstance().saveCurrentPid(bean.getProductId());
        DeviceManager.getInstance().saveCurrentPosition(1);
        DeviceManager.getInstance().saveCurrentDevId(bean.getDevId());
        // Hands the map JSON to Cloud as laser01's p2p data, which the device screen's map is
        // drawn from.
        Cloud.p2pData("laser01", 0, map().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void deviceScreenShowsMapAndStatusAndOpensAppointments() throws Exception {
        LSLaserDeviceActivity a = device();
        LSLaserMapView map = a.findViewById(R.id.map_view);
        // The placeholder background is hidden once a map arrives; the wait of up to five seconds
        // lets the map load finish off the main thread.
        waitFor(5_000, () -> map.getIvBackground().getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, map.getIvBackground().getVisibility());
        // 400 is the 20 by 20 cells of map(), and the two room names come from its
        // roomPropertiesList.
        assertEquals(400, map.getMapView().getSizeData());
        assertEquals("Kitchen", LSLaserDeviceActivity.getRoomData().get(0).name);
        assertEquals("Bedroom", LSLaserDeviceActivity.getRoomData().get(1).name);
        assertEquals("Standby", ((TextView) a.findViewById(R.id.tv_status)).getText().toString());
        // A report of dp "5" as cleaning changes the status text from Standby to Cleaning once the
        // looper runs.
        Cloud.deviceReports("laser01", Collections.singletonMap("5", "cleaning"));
        idle();
        assertEquals("Cleaning", ((TextView) a.findViewById(R.id.tv_status)).getText().toString());
        a.findViewById(R.id.tv_appointment).performClick();
        // The appointment screen is started for the same device through the devId extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LSLaserAppointmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("laser01", next.getStringExtra("devId"));
    }

    @Test
    public void addTwoAppointments() {
        LSLaserAppointmentActivity a = appointments();
        ((ViewGroup) a.findViewById(R.id.titlebar)).getChildAt(2).performClick();
        // Days 1 and 3 set bits 1 and 3 of the week mask, giving 0b1010, shown as Mon Wed, so bit
        // 0 is Sunday. Room box 0 gives one room with id 1. Mode 1, fan 2 and water 0 read as Mop,
        // Strong and Low. A new record gets one sweep.
        save(a, 7, 30, new int[]{1, 3}, new int[]{0}, 1, 2, 0);
        assertArrayEquals(new int[][]{{1, 0b1010, 7, 30, 1, 1, 1, 2, 0, 1}}, sent());
        assertRow(a, 0, "07:30", "Mon Wed", "Kitchen", "Mop · Strong · Low");
        ((ViewGroup) a.findViewById(R.id.titlebar)).getChildAt(2).performClick();
        // No days give mask 0, shown as Once. Both room boxes give a room count of 2 with ids 1
        // and 2, making this record eleven bytes.
        save(a, 20, 5, new int[0], new int[]{0, 1}, 2, 0, 1);
        // The frame holds the whole list, so the first record is sent again unchanged.
        assertArrayEquals(new int[][]{{1, 0b1010, 7, 30, 1, 1, 1, 2, 0, 1}, {1, 0, 20, 5, 2, 1, 2, 2, 0, 1, 1}}, sent());
        assertRow(a, 1, "20:05", "Once", "Kitchen, Bedroom", "Sweep and mop · Quiet · Middle");
    }

    @Test
    public void editAnAppointment() {
        // Row 0 holds KITCHEN: Monday at 08:00, room 1, mode 0, fan 1, water 1 and two sweeps.
        LSLaserAppointmentActivity a = appointments(KITCHEN, ALL);
        row(a, 0).performClick();
        // Tapping the row starts the setting screen for a result, prefilled from the record.
        LSLaserAppointmentSettingActivity s = setting(a);
        assertEquals(8, ((TimePicker) s.findViewById(R.id.timepicker)).getHour());
        assertEquals("Kitchen", ((TextView) s.findViewById(R.id.tv_area)).getText().toString());
        ((TimePicker) s.findViewById(R.id.timepicker)).setHour(9);
        ((Spinner) s.findViewById(R.id.spinner_mode)).setSelection(2);
        finish(a, s);
        // Only the hour and mode change; the sweep count of 2 and the second record stay as they
        // were.
        assertArrayEquals(new int[][]{{1, 0b10, 9, 0, 1, 1, 2, 1, 1, 2}, ALL}, sent());
        assertRow(a, 0, "09:00", "Mon", "Kitchen", "Sweep and mop · Normal · Middle");
    }

    /** The toggled entry goes off; every entry keeps its sweep count. */
    @Test
    public void toggleAnAppointment() {
        LSLaserAppointmentActivity a = appointments(KITCHEN, ALL);
        ((CompoundButton) row(a, 0).findViewById(R.id.switch_appoint)).performClick();
        // The switch sends its change at once, without the setting screen.
        idle();
        // Only the active byte of the first record drops to 0.
        assertArrayEquals(new int[][]{{0, 0b10, 8, 0, 1, 1, 0, 1, 1, 2}, ALL}, sent());
        assertEquals(false, ((CompoundButton) row(a, 0).findViewById(R.id.switch_appoint)).isChecked());
    }

    @Test
    public void deleteAnAppointment() {
        LSLaserAppointmentActivity a = appointments(ALL, KITCHEN);
        row(a, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        // The frame sent after confirming holds only the remaining record, and the list shrinks to
        // match.
        assertArrayEquals(new int[][]{KITCHEN}, sent());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // KITCHEN decoded: mode 0 is Sweep, fan 1 is Normal and water 1 is Middle.
        assertRow(a, 0, "08:00", "Mon", "Kitchen", "Sweep · Normal · Middle");
    }

    @Test
    public void noMoreThanTenAppointments() {
        // Ten copies of ALL fill the list.
        int[][] ten = new int[10][];
        for (int i = 0; i < 10; i++) ten[i] = ALL;
        LSLaserAppointmentActivity a = appointments(ten);
        assertEquals(10, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        ((ViewGroup) a.findViewById(R.id.titlebar)).getChildAt(2).performClick();
        // With ten records, the add button starts nothing and shows a toast instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("您设置的预约清扫已达上限", ShadowToast.getTextOfLatestToast());
    }

    /** A second map of the same size is drawn into the same buffer, not a new bitmap each pass. */
    @Test
    public void mapRedrawKeepsItsBuffer() throws Exception {
        LSLaserTLaserMapView view = new LSLaserTLaserMapView(RuntimeEnvironment.getApplication());
        VisualMapBean bean = new com.google.gson.Gson().fromJson(map(), VisualMapBean.class);
        // The bitmap size is set before drawing, and the same map is then drawn twice at that
        // size.
        view.setMapBitmapSize(101, 101);
        // The first pass replaces a null draw bitmap; the buffer left after it is kept to compare
        // with after the second pass.
        Object first = draw(view, bean, null);
        Object buffer = ReflectionHelpers.getField(view, "mBufferBitmap");
        // Passing the first draw bitmap makes draw wait for a new one, so the buffer is read after
        // the second pass has run.
        draw(view, bean, first);
        assertSame(buffer, ReflectionHelpers.getField(view, "mBufferBitmap"));
    }

    /**
     * Sets the map, then on each try sleeps 10 ms and advances the main looper 20 ms, for at most
     * 250 tries, until mDrawBitmap differs from before.
     */
    private static Object draw(LSLaserTLaserMapView view, VisualMapBean bean, Object before) throws Exception {
        view.setMapData(bean, 20, 5, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        Object drawn = before;
        for (int i = 0; i < 250 && drawn == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawn = ReflectionHelpers.getField(view, "mDrawBitmap");
        }
        // If no new bitmap appeared in time, this is still before.
        return drawn;
    }

    /** A 20 x 20 map: walls round it, Kitchen (1) on the left, a floor column, Bedroom (2) on the right. */
    private static String map() {
        JSONArray rows = new JSONArray();
        for (int y = 0; y < 20; y++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < 20; x++) {
                // Border cells are '#', columns 1 to 8 are room 1, column 9 is '.', and columns 10
                // to 18 are room 2.
                row.append(x == 0 || y == 0 || x == 19 || y == 19 ? '#' : x < 9 ? '1' : x == 9 ? '.' : '2');
            }
            rows.put(row);
        }
        try {
            // Room names come from roomPropertiesList, keyed by the ids used in map_data.
            return new JSONObject().put("version", 1).put("map_width", 20).put("map_height", 20).put("map_data", rows)
                    .put("roomPropertiesList", new JSONArray("[{roomId:1,roomName:Kitchen},{roomId:2,roomName:Bedroom}]")).toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the device screen for laser01 and runs the looper so its start-up work is done.
     */
    private static LSLaserDeviceActivity device() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSLaserDeviceActivity.class).putExtra("devId", "laser01");
        LSLaserDeviceActivity a = Robolectric.buildActivity(LSLaserDeviceActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** The appointment screen over the device screen, the robot holding these records. */
    private static LSLaserAppointmentActivity appointments(int[]... records) {
        List<byte[]> bytes = new ArrayList<>();
        for (int[] r : records) {
            byte[] b = new byte[r.length];
            // Each field becomes one byte; the records used here stay within 0 to 127.
            for (int i = 0; i < r.length; i++) b[i] = (byte) r[i];
            bytes.add(b);
        }
        // The body is 0x30, a 0 byte and the record count, followed by the records back to back.
        byte[] body = ParseUtils.concatAll(new byte[]{0x30, 0, (byte) records.length}, ParseUtils.concatAll(bytes.toArray(new byte[0][])));
        // The frame is 0xAA, a 0 byte, the body length, the body, then getCRCNum1 of the body. For
        // one KITCHEN record the body is 3 + 10 = 13 bytes and the frame is 17.
        byte[] frame = ParseUtils.concatAll(new byte[]{(byte) 0xAA, 0, (byte) body.length}, body, new byte[]{ParseUtils.getCRCNum1(body)});
        // Stored as hex on dp "32" of the device before any screen opens, so the list reads these
        // records when it starts.
        Cloud.devices.get("laser01").getDps().put("32", ParseUtils.byte2hex(frame));
        // The device screen opens first, as a user would reach the list from it; it also loads the
        // map rooms that getRoomData returns.
        device();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSLaserAppointmentActivity.class).putExtra("devId", "laser01");
        LSLaserAppointmentActivity a = Robolectric.buildActivity(LSLaserAppointmentActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static LSLaserAppointmentSettingActivity setting(LSLaserAppointmentActivity a) {
        // Peeks rather than takes the started request, so finish() can still take it and send the
        // result back.
        Intent intent = shadowOf(a).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LSLaserAppointmentSettingActivity.class, intent).setup().get();
    }

    /** Fills the setting screen the title bar opened and saves it. */
    private static void save(LSLaserAppointmentActivity a, int hour, int minute, int[] days, int[] rooms, int mode, int fan, int water) {
        LSLaserAppointmentSettingActivity s = setting(a);
        ((TimePicker) s.findViewById(R.id.timepicker)).setHour(hour);
        ((TimePicker) s.findViewById(R.id.timepicker)).setMinute(minute);
        // Child d of layout_week is that day's box, Sunday first as the 0b1010 example shows;
        // child r of layout_rooms is the r-th room's box.
        for (int d : days) ((CheckBox) ((ViewGroup) s.findViewById(R.id.layout_week)).getChildAt(d)).setChecked(true);
        for (int r : rooms) ((CheckBox) ((ViewGroup) s.findViewById(R.id.layout_rooms)).getChildAt(r)).setChecked(true);
        ((Spinner) s.findViewById(R.id.spinner_mode)).setSelection(mode);
        ((Spinner) s.findViewById(R.id.spinner_fan)).setSelection(fan);
        ((Spinner) s.findViewById(R.id.spinner_water)).setSelection(water);
        finish(a, s);
    }

    /** Saves the setting screen and hands its result back to the list. */
    private static void finish(LSLaserAppointmentActivity a, LSLaserAppointmentSettingActivity s) {
        ((ViewGroup) s.findViewById(R.id.titlebar)).getChildAt(2).performClick();
        // Takes the pending request from the list screen and delivers the setting screen's result
        // code and data to it; idle then lets the list send its new frame.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle();
    }

    /** The records of the last frame sent to the robot, checked for its header and checksum. */
    private static int[][] sent() {
        // Every dp map the app published for laser01, in order; the last one holds the newest "32"
        // frame.
        List<java.util.Map<String, Object>> published = Cloud.published("laser01");
        byte[] f = ParseUtils.hex2byte((String) published.get(published.size() - 1).get("32"));
        assertEquals(0xAA, f[0] & 0xFF);
        // f[2] is the body length: the frame minus its three header bytes and its checksum byte.
        assertEquals(f.length - 4, f[2]);
        assertEquals(0x30, f[3]);
        // The checksum covers the body, which starts after the three header bytes.
        assertEquals(ParseUtils.getCRCNum1(ParseUtils.subBytes(f, 3, f.length - 4)), f[f.length - 1]);
        // Records start after 0x30, the 0 byte and the count at f[5]; splitByteAppoint cuts them
        // using that count.
        List<byte[]> records = ParseUtils.splitByteAppoint(ParseUtils.subBytes(f, 6, f.length - 7), f[5]);
        int[][] out = new int[records.size()][];
        for (int i = 0; i < out.length; i++) {
            out[i] = new int[records.get(i).length];
            // & 0xFF turns the signed bytes back into 0 to 255.
            for (int j = 0; j < out[i].length; j++) out[i][j] = records.get(i)[j] & 0xFF;
        }
        return out;
    }

    private static void assertRow(LSLaserAppointmentActivity a, int position, String... texts) {
        // The row is laid out first, then its time, days, rooms and mode line are compared in that
        // order.
        View row = row(a, position);
        int[] ids = {R.id.tv_time, R.id.tv_week, R.id.tv_rooms, R.id.tv_mode};
        for (int i = 0; i < ids.length; i++) assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
    }
}
