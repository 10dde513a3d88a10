package com.melrovel.robotvacuum.mower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.alibaba.fastjson.JSONArray;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.aws.CropperActivity;
import com.melrovel.robotvacuum.widget.CropperMapView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.AwsIot;

/** #5: the mower screen over the AWS IoT and HTTP API stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CropperTest {
    @Rule
    public Mower m = new Mower();

    /**
     * Fails on an empty list, so it is used only after a tap has sent something.
     */
    private String lastCommand() {
        List<String> commands = m.commands();
        return commands.get(commands.size() - 1);
    }

    @Test
    public void opensWithShadowStateMapPathAndHeartbeat() {
        CropperActivity a = m.openMower();
        assertEquals("Mower", m.text(a, R.id.tv_device_name));
        assertEquals("Charging", m.text(a, R.id.tv_state));
        assertEquals("86", m.text(a, R.id.tv_battery));
        assertEquals("0", m.text(a, R.id.tv_clean_time));
        // The progress bar stays hidden while the mower is charging.
        assertEquals(View.GONE, a.findViewById(R.id.layout_progress).getVisibility());
        CropperMapView map = a.findViewById(R.id.cropView);
        // Map cells and path both load asynchronously; the wait ends once both colours are drawn.
        m.await(() -> m.cells(map, "#5C92FF") == 130 && m.cells(map, "#e1e2e4") > 0);
        m.await(() -> m.commands().contains("{\"cmd\":\"heart\"}"));
        // The full path is requested along with the first heartbeat.
        assertTrue(m.commands().contains("{\"cmd\":\"allPath\"}"));
        // A pathReset report makes the screen request the full path again.
        m.device("{\"pathReset\":1}");
        m.await(() -> m.commands().stream().filter(c -> c.contains("allPath")).count() == 2);
    }

    /**
     * Each button's command depends on the last reported mode, so each click follows the report
     * that changes it.
     */
    @Test
    public void buttonsSendTheCommandOfTheReportedMode() {
        CropperActivity a = m.openMower();
        m.click(a, R.id.lay_design_cleaning);
        // In the seeded charging state, the mow button sends start.
        assertEquals("{\"cmd\":\"start\"}", lastCommand());
        m.device("{\"mode\":\"globalmowing\",\"mowingProgress\":35,\"mowingArea\":42}");
        assertEquals("Mowing", m.text(a, R.id.tv_state));
        assertEquals("Pause", m.text(a, R.id.tv_design_cleaning));
        assertEquals("35", m.text(a, R.id.tv_clean_time));
        assertEquals("42", m.text(a, R.id.tv_clean_area));
        m.click(a, R.id.lay_design_cleaning);
        assertEquals("{\"cmd\":\"pause\"}", lastCommand());
        m.device("{\"mode\":\"pause\"}");
        assertEquals("Resume", m.text(a, R.id.tv_design_cleaning));
        m.click(a, R.id.lay_design_cleaning);
        assertEquals("{\"cmd\":\"resume\"}", lastCommand());
        m.click(a, R.id.lay_charge);
        assertEquals("{\"cmd\":\"dock\"}", lastCommand());
        m.device("{\"mode\":\"backtodock\"}");
        // While returning to dock, the dock button reads Pause and stops docking.
        assertEquals("Pause", m.text(a, R.id.tv_dock));
        m.click(a, R.id.lay_charge);
        assertEquals("{\"cmd\":\"stopDock\"}", lastCommand());
        m.click(a, R.id.lay_pointing);
        // Spot mowing asks first; m.ok confirms before point is sent.
        m.ok();
        assertEquals("{\"cmd\":\"point\"}", lastCommand());
    }

    @Test
    public void batteryAndFaultFromTheMower() {
        CropperActivity a = m.openMower();
        m.device("{\"elec\":40,\"fault\":113}");
        assertEquals("40", m.text(a, R.id.tv_battery));
        // A reported fault shows its text in a dialog.
        assertEquals(a.getString(R.string.cropper_fault113), m.dialog());
    }

    @Test
    public void safetyTriggerRefusesMowDockAndSpot() {
        CropperActivity a = m.openMower();
        m.device("{\"mode\":\"idle\",\"safetyTrigger\":1}");
        // Commands sent so far are counted so that only later ones are checked.
        int sent = m.commands().size();
        m.click(a, R.id.lay_design_cleaning);
        assertEquals(a.getString(R.string.strSafetyTotalTips), m.dialog());
        m.click(a, R.id.lay_charge);
        assertEquals(a.getString(R.string.strSafetyChargeTips), m.dialog());
        m.click(a, R.id.lay_pointing);
        assertEquals(a.getString(R.string.strSafetyPointTips), m.dialog());
        // After the safety trigger, only heartbeats may be sent; the three refused taps add none.
        assertTrue(m.commands().subList(sent, m.commands().size()).stream().allMatch(c -> c.contains("heart")));
    }

    @Test
    public void liveCurrentPathIsTheOneSent() throws Exception {
        // With no stored paths, the map starts without a path, so what follows can only come from
        // curPath.
        ApiServer.data().getJSONObject("devices").getJSONObject(Mower.SN).put("paths", new JSONArray());
        CropperActivity a = m.openMower();
        CropperMapView map = a.findViewById(R.id.cropView);
        m.await(() -> m.cells(map, "#5C92FF") == 130);
        byte[] packet;
        try (InputStream in = new URL(PrefUtil.getDefault().getString("apiBaseUrl", "") + "files/M1SN0001_path1").openStream()) {
            packet = in.readAllBytes();
        }
        // The live path is sent as Base64 of the packet, with no line breaks.
        m.device("{\"curPath\":\"" + Base64.encodeToString(packet, Base64.NO_WRAP) + "\"}");
        assertEquals(180, map.angle);
        assertTrue(m.cells(map, "#e1e2e4") > 0);
    }

    @Test
    public void breakpointFaultWithoutPrecisionShowsNoNull() {
        // The breakpoint is seeded before the screen opens so that the fault text can use it.
        AwsIot.publish("$aws/things/M1SN0001/shadow/name/property/update", "{\"state\":{\"reported\":{\"breakpoint\":{\"ratio\":35,\"precision\":null}}}}");
        CropperActivity a = m.openMower();
        m.device("{\"fault\":140}");
        // A null precision must fill in as an empty string.
        assertEquals(String.format(a.getString(R.string.cropper_fault140precent), "35%", ""), m.dialog());
    }

    @Test
    public void slowShadowLeavesTapsIdleAndNoHeartbeatOnceClosed() throws Exception {
        // openMower signs in, and that screen is closed so that only the slow one below stays
        // open.
        m.destroy(m.openMower());
        int sent;
        synchronized (AwsIot.class) {
            // The shadow service answers only once this block ends.
            CropperActivity a = m.open(CropperActivity.class, new Intent().putExtra("devId", Mower.SN).putExtra("name", "Mower"));
            // The mower's own report still reaches the screen while the shadow is held back.
            m.device("{\"elec\":40,\"mode\":\"idle\",\"fault\":140}");
            assertEquals("40", m.text(a, R.id.tv_battery));
            sent = m.commands().size();
            m.click(a, R.id.lay_design_cleaning);
            m.click(a, R.id.lay_charge);
            m.click(a, R.id.lay_pointing);
            m.click(a, R.id.iv_setting);
            // Until the shadow arrives, none of the four taps sends a command or starts a screen.
            assertEquals(sent, m.commands().size());
            // The screen is closed before the shadow answers.
            m.destroy(a);
        }
        // Once the lock is released, the path requests go out and the count reaches two.
        m.await(() -> m.commands().stream().filter(c -> c.contains("allPath")).count() == 2);
        Thread.sleep(100);
        m.idle();
        // The sleep runs past the heartbeat interval, so a timer left running would have sent one.
        Thread.sleep(1500);
        assertFalse(m.commands().subList(sent, m.commands().size()).contains("{\"cmd\":\"heart\"}"));
    }

    @Test
    public void closedScreenLeavesTheEventBusAndStopsItsMap() throws Exception {
        CropperActivity a = m.openMower();
        CropperMapView map = a.findViewById(R.id.cropView);
        m.await(() -> m.cells(map, "#5C92FF") == 130);
        m.destroy(a);
        // Closing the screen unregisters it, so later events do not reach a destroyed activity.
        assertFalse(EventBus.getDefault().isRegistered(a));
        Thread.sleep(100);
        m.idle();
        // The map's image is kept so that any later redraw would replace it.
        Drawable shown = map.getDrawable();
        Thread.sleep(1600);
        m.idle();
        // The same drawable after the wait shows that the closed screen's map stopped updating.
        assertSame(shown, map.getDrawable());
    }
}
