/*
 * Tests FirmwareUpdate's battery check against data points the robot reports through Cloud, and
 * FirmwareUpgradeDialog's display and callbacks. The first test signs in, opens the panel for
 * sweeper01, then feeds DP 5 and DP 8 reports and asks the check again after each one, so every
 * answer reflects the reports made so far. The second test builds the dialog on a bare Activity,
 * fills it from a FirmwareBean, clicks both choices, then drives the progress shown during an
 * upgrade.
 */
package com.lib.common.product.device

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.lib.common.R
import com.lib.common.RobotPanelTest.Companion.openPanel
import com.lib.common.bean.FirmwareBean
import com.lib.common.ui.dialog.FirmwareUpgradeDialog
import com.melrovel.robotvacuum.Screens.idle
import com.melrovel.robotvacuum.Screens.signInToCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.Cloud

/** The OTA battery gate over the robot's reported data points, and the upgrade dialog. */
@RunWith(RobolectricTestRunner::class)
class FirmwareTest {

    @Test
    fun batteryGateFollowsTheRobotsReports() {
        signInToCloud()
        // get() yields the running panel activity, which is passed to the check.
        val a = openPanel("sweeper01").get()
        val gate = FirmwareUpdate.getInstance()
        assertTrue(gate.isUpdateFirmware(a)) // seeded: charge done, 100%
        // This product needs the charger and 30%.
        Cloud.deviceReports("sweeper01", mapOf<String, Any>("5" to "charging", "8" to 29))
        // 29 is below the 30 needed, so the check refuses even on the charger and explains why in
        // a toast.
        assertFalse(gate.isUpdateFirmware(a))
        assertEquals("Put the robot on its charger with at least 30% battery to update.", ShadowToast.getTextOfLatestToast())
        // Only DP 8 is reported and DP 5 stays charging. Exactly 30 passes, so the bound is
        // inclusive.
        Cloud.deviceReports("sweeper01", mapOf<String, Any>("8" to 30))
        assertTrue(gate.isUpdateFirmware(a))
        // A full battery off the charger is still refused, so both conditions are required.
        Cloud.deviceReports("sweeper01", mapOf<String, Any>("5" to "standby", "8" to 100))
        assertFalse(gate.isUpdateFirmware(a))
        // No battery reading: refused with the low-power tip.
        Cloud.devices["sweeper01"]!!.dps.remove("8")
        ShadowToast.reset()
        assertFalse(gate.isUpdateFirmware(a))
        assertEquals(a.getString(R.string.upgrade_low_power_tip), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dialogShowsTheOfferHandsOnTheChoiceAndShowsProgress() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = FirmwareUpgradeDialog(a)
        val chosen = mutableListOf<String>()
        // The listener records choices in order, so the test can tell which button reached which
        // callback.
        dialog.onFirmwareUpgradeListener = object : FirmwareUpgradeDialog.OnFirmwareUpgradeListener {
            override fun onUpgrade() { chosen += "upgrade" }
            override fun onCancel() { chosen += "cancel" }
        }
        dialog.setUpgradeContent(FirmwareBean().apply { currentVersion = "1.1.0"; newVersion = "1.2.0"; desc = "Better edge cleaning" })
        dialog.show()
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        assertEquals("Current version: 1.1.0|New version: 1.2.0|Better edge cleaning",
            "${text(R.id.tv_current_ver)}|${text(R.id.tv_new_ver)}|${text(R.id.tv_firmware_info)}")
        dialog.findViewById<View>(R.id.r_upgrad).performClick()
        dialog.findViewById<View>(R.id.r_cancel).performClick()
        assertEquals(listOf("upgrade", "cancel"), chosen)

        // startUpgrade swaps the choice buttons for the progress area, whose text has no percent
        // yet.
        dialog.startUpgrade()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.l_bottom_menu).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.r_upgrading).visibility)
        assertEquals("Updating...", text(R.id.tv_upgrading))
        // Progress 45 is written to both the text and the progress bar.
        dialog.upgradeProgress(45)
        assertEquals("Updating... 45%", text(R.id.tv_upgrading))
        assertEquals(45, dialog.findViewById<ProgressBar>(R.id.progressbar_upgrad).progress)
    }
}
