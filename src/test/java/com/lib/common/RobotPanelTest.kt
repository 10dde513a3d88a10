/*
 * Robolectric tests for the robot panel `HiRobotActivity`, its rename screen and its detail
 * screen. The companion's `openPanel` is shared with the other test classes. It launches the panel
 * as a host screen would, through `HiRobotActivity.startActivity`, and then builds the panel from
 * the Intent the host recorded. The tests drive the robot by clicking and check the data point
 * maps published through `Cloud`. They also push device reports and online changes through `Cloud`
 * to check that the screen follows. The rename and detail screens are built without an Intent
 * after the panel is open.
 */
package com.lib.common

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.lib.common.sdk.HiRobotActivity
import com.lib.common.ui.activity.setting.DeviceDetailActivity
import com.lib.common.ui.activity.setting.DeviceNameActivity
import com.melrovel.robotvacuum.Screens.idle
import com.melrovel.robotvacuum.Screens.signInToCloud
import com.melrovel.robotvacuum.Screens.text
import com.melrovel.robotvacuum.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Cloud

/** The robot panel (#9): opened as the device list opens it, over the device-cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class RobotPanelTest {
    /**
     * Signs in before each test.
     */
    @Before
    fun setUp() {
        signInToCloud()
    }

    /** The panel, with the screen it leaves for when the robot goes offline. */
    private fun open(devId: String): ActivityController<HiRobotActivity> {
        // Sets the screen the offline dialog's return leads to. It is set before the panel opens.
        HiRobotActivity.setOffLineActivity(WelcomeActivity::class.java)
        return openPanel(devId)
    }

    @Test
    fun panelShowsRobotAndStartsAndStopsCleaning() {
        val panel = open("sweeper01")
        val a = panel.get()
        assertEquals("Robot Sweeper", text(a, R.id.tv_robot_name))
        assertEquals("Status: charge done", text(a, R.id.tv_robot_status))
        assertEquals("Start cleaning", text(a, R.id.btn_clean))

        a.findViewById<Button>(R.id.btn_clean).performClick()
        idle()
        // The start click publishes `true` under "2", and the status and button text change at
        // once.
        assertEquals(mapOf("2" to true), Cloud.published("sweeper01").last())
        assertEquals("Status: cleaning", text(a, R.id.tv_robot_status))
        assertEquals("Stop cleaning", text(a, R.id.btn_clean))

        a.findViewById<Button>(R.id.btn_clean).performClick()
        idle()
        assertEquals(mapOf("2" to false), Cloud.published("sweeper01").last())
        // The stop click publishes `false` under "2`, and the status becomes paused.
        assertEquals("Status: paused", text(a, R.id.tv_robot_status))

        // A report pushed by the device updates the status without any click.
        Cloud.deviceReports("sweeper01", mapOf<String, Any>("5" to "charging"))
        idle()
        assertEquals("Status: charging", text(a, R.id.tv_robot_status))

        panel.pause().stop().destroy()
        // Destroying the panel leaves no listener on the device. `orEmpty()` also accepts a
        // missing entry.
        assertTrue(Cloud.devListeners["sweeper01"].orEmpty().isEmpty())
    }

    @Test
    fun offlineRobotShowsDialogThatReturnsToTheApp() {
        val a = open("sweeper01").get()
        Cloud.setOnline("sweeper01", false)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The same dialog hides when the robot comes back, and shows again when it goes offline
        // once more.
        Cloud.setOnline("sweeper01", true)
        idle()
        assertFalse(dialog.isShowing)

        Cloud.setOnline("sweeper01", false)
        idle()
        assertTrue(dialog.isShowing)
        // Return starts the set screen with NEW_TASK and CLEAR_TASK, and finishes the panel.
        dialog.findViewById<View>(R.id.tv_return).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(a.isFinishing)
    }

    @Test
    fun renameRefusesAnEmptyNameAndRenamesTheRobot() {
        open("sweeper01")
        val a = Robolectric.buildActivity(DeviceNameActivity::class.java).setup().get()
        val name = a.findViewById<EditText>(R.id.et_dev_name)
        assertEquals("Robot Sweeper", name.text.toString())
        // A name of only spaces is refused, and the cloud keeps the old name.
        name.setText("   ")
        a.findViewById<Button>(R.id.btn_rename).performClick()
        idle()
        assertEquals("Enter a device name", ShadowToast.getTextOfLatestToast())
        assertEquals("Robot Sweeper", Cloud.devices["sweeper01"]!!.name)

        name.setText("Kitchen robot")
        a.findViewById<Button>(R.id.btn_rename).performClick()
        idle()
        // A valid name is stored in the cloud, and the rename screen finishes.
        assertEquals("Kitchen robot", Cloud.devices["sweeper01"]!!.name)
        assertTrue(a.isFinishing)
    }

    @Test
    fun detailsShowTheRobotAndItsInfoDataPoints() {
        open("sweeper01")
        var a: Activity = Robolectric.buildActivity(DeviceDetailActivity::class.java).setup().get()
        assertEquals("sweeper01", text(a, R.id.tv_id))
        assertEquals("192.0.2.10", text(a, R.id.tv_ip))
        assertEquals("A0:B1:C2:D3:E4:F5", text(a, R.id.tv_mac))
        assertEquals("SN-SWEEPER01", text(a, R.id.tv_sn))
        assertEquals("Europe/Berlin", text(a, R.id.tv_zone))

        // Without the device-info and SN data points the bean's facts stay and the SN row hides.
        Cloud.devices["sweeper01"]!!.dps.keys.removeAll(listOf("34", "49"))
        // The screen is built again after the data points are removed, so it reads the device's
        // state afresh.
        a = Robolectric.buildActivity(DeviceDetailActivity::class.java).setup().get()
        assertEquals("192.0.2.10", text(a, R.id.tv_ip))
        assertEquals(View.GONE, a.findViewById<View>(R.id.rel_sn).visibility)
    }

    companion object {
        /** HiRobotActivity.startActivity from a screen, as HomeFragment calls it: sets the robot going. */
        fun openPanel(devId: String): ActivityController<HiRobotActivity> {
            // A plain `Activity` acts as the host, so the Intent `startActivity` creates is
            // recorded on its shadow.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            HiRobotActivity.startActivity(devId, host)
            // The panel is built from that recorded Intent, and `idle()` runs its queued work
            // before the controller is returned.
            val c = Robolectric.buildActivity(HiRobotActivity::class.java, shadowOf(host).nextStartedActivity).setup()
            idle()
            return c
        }
    }
}
