package com.melrovel.robotvacuum.mower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.RainSensorActiity;
import com.melrovel.robotvacuum.activity.cropper.CropperIdActivity;
import com.melrovel.robotvacuum.activity.cropper.CropperMapHistoryDetailActivity;
import com.melrovel.robotvacuum.activity.cropper.CropperModifyNameActivity;
import com.melrovel.robotvacuum.activity.cropper.PinActivity;
import com.melrovel.robotvacuum.aws.CropperActivity;
import com.melrovel.robotvacuum.aws.CropperRecordActivity;
import com.melrovel.robotvacuum.aws.CroperSetActivity;
import com.melrovel.robotvacuum.widget.CropperMapView;
import com.melrovel.robotvacuum.widget.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** #6: the mower's settings and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class CropperSettingsTest {
    @Rule
    public Mower m = new Mower();

    @Test
    public void settingsShowNameAndFirmware() {
        CroperSetActivity set = m.openSettings();
        assertEquals("Mower", m.text(set, R.id.tv_name));
        // The firmware version loads asynchronously, so the test waits for it instead of reading
        // it at once.
        m.await(() -> m.text(set, R.id.tv_version).equals("1.2.0"));
        m.click(set, R.id.layout_ota);
        // Tapping the firmware row shows its release notes as a dialog message.
        m.await(() -> m.dialog().equals("Smoother edge mowing"));
        assertEquals("Firmware 1.2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void idShowsSerialAndActivationDates() {
        CroperSetActivity set = m.openSettings();
        m.click(set, R.id.layout_ip);
        CropperIdActivity id = m.next(set, CropperIdActivity.class);
        assertEquals("M1SN0001", m.text(id, R.id.tv_id));
        // Activation dates arrive from the server after the screen opens; the expiry is read only
        // once the start date is shown.
        m.await(() -> m.text(id, R.id.tv_activation_time).equals("2023-03-06"));
        assertEquals("2027-03-06", m.text(id, R.id.tv_activation_expire));
    }

    @Test
    public void renameSavesOnTheServerAndRetitles() {
        // The rename starts from the mower screen so that its title can be checked as well.
        CropperActivity mower = m.openMower();
        m.click(mower, R.id.iv_setting);
        CroperSetActivity set = m.next(mower, CroperSetActivity.class);
        m.click(set, R.id.layout_name);
        CropperModifyNameActivity rename = m.next(set, CropperModifyNameActivity.class);
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("Mower", name.getText().toString());
        // An empty name stops at a toast and is not saved.
        name.setText("");
        m.click(rename, R.id.btn_modify);
        assertEquals("The name can't be empty", ShadowToast.getTextOfLatestToast());
        name.setText("Back lawn");
        m.click(rename, R.id.btn_modify);
        // The screen finishes only once the server has accepted the new name.
        m.await(rename::isFinishing);
        // The alias is stored under the device's serial in the server's devices map.
        assertEquals("Back lawn", ApiServer.data().getJSONObject("devices").getJSONObject("M1SN0001").getString("alias"));
        // Both open screens show the new name without being reopened.
        assertEquals("Back lawn", m.text(set, R.id.tv_name));
        assertEquals("Back lawn", m.text(mower, R.id.tv_device_name));
    }

    @Test
    public void pinOfFourDigitsIsSent() {
        CroperSetActivity set = m.openSettings();
        m.click(set, R.id.lay_pin);
        PinActivity pin = m.next(set, PinActivity.class);
        EditText input = pin.findViewById(R.id.edittext);
        // Each setText feeds one digit, so three calls enter three digits.
        for (String digit : new String[] {"1", "2", "3"}) input.setText(digit);
        m.click(pin, R.id.layout_reset);
        // Three digits are too few, so no pin command goes out.
        assertTrue(m.commands().stream().noneMatch(c -> c.contains("\"pin\"")));
        input.setText("4");
        assertEquals("4", m.text(pin, R.id.tv_number_4));
        m.click(pin, R.id.layout_reset);
        // The pin goes out as a string of four digits.
        assertTrue(m.commands().contains("{\"cmd\":\"pin\",\"value\":\"1234\"}"));
        // The screen closes only when the mower reports pinReset.
        m.device("{\"pinReset\":1}");
        assertTrue(pin.isFinishing());
    }

    @Test
    public void rainSwitchAndDelay() {
        CroperSetActivity set = m.openSettings();
        m.click(set, R.id.layout_rain);
        RainSensorActiity rain = m.next(set, RainSensorActiity.class);
        SwitchButton rainSwitch = rain.findViewById(R.id.switch_rain);
        // The rain switch and delay start from the seeded reported state.
        assertTrue(rainSwitch.isChecked());
        assertEquals("2 hour", m.text(rain, R.id.tv_delay_time));
        rainSwitch.toggle();
        // Turning the switch off sends rainerCtl 0 off the main thread, hence the wait.
        m.await(() -> m.commands().contains("{\"cmd\":\"rainerCtl\",\"value\":0}"));
        m.click(rain, R.id.layout_delay);
        // The dialog's first item sends mowDelayTime 180.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(m.commands().contains("{\"cmd\":\"mowDelayTime\",\"value\":180}"));
        // The label changes only once the mower reports the new delay; 180 is then shown as "3
        // hour".
        m.device("{\"mowDelayTime\":180}");
        assertEquals("3 hour", m.text(rain, R.id.tv_delay_time));
    }

    @Test
    public void recordsListAndOneRecordsMap() {
        CroperSetActivity set = m.openSettings();
        m.click(set, R.id.layout_clean_record);
        CropperRecordActivity records = m.next(set, CropperRecordActivity.class);
        // The records load from the server, so the test waits for both rows.
        m.await(() -> m.rows(records).size() == 2);
        assertEquals("2024-5-12 09:05", m.text(records, R.id.tv_clean_date));
        assertEquals("Area 121 m²  Progress:100%", m.text(records, R.id.tv_clean_area));
        m.rows(records).get(1).performClick();
        // peekNextStartedActivity leaves the intent queued, so m.next can still take it below.
        Intent intent = shadowOf(records).peekNextStartedActivity();
        // Each record names its path file, which the detail screen downloads.
        assertEquals("rec102_path", intent.getStringExtra("pathUrl"));
        CropperMapView map = m.next(records, CropperMapHistoryDetailActivity.class).findViewById(R.id.cropView);
        // The map counts as loaded when both colours' cells are drawn.
        m.await(() -> m.cells(map, "#5C92FF") == 130 && m.cells(map, "#e1e2e4") > 0);
    }

    @Test
    public void deleteRemovesTheMowerAndClosesItsScreens() {
        CropperActivity mower = m.openMower();
        m.click(mower, R.id.iv_setting);
        CroperSetActivity set = m.next(mower, CroperSetActivity.class);
        m.click(set, R.id.tv_delete);
        // Deleting asks first; m.ok confirms.
        m.ok();
        m.await(set::isFinishing);
        // The mower screen under the settings screen closes as well.
        assertTrue(mower.isFinishing());
        // The serial leaves the signed-in account's device list on the server.
        assertFalse(ApiServer.data().getJSONObject("accounts").getJSONObject("demo@example.com").getJSONArray("devices").contains("M1SN0001"));
    }
}
