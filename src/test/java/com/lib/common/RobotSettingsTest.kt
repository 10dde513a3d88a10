/*
 * Drives the robot panel's settings screens under Robolectric against Cloud. Each test signs in,
 * opens the panel for device sweeper01, then builds one settings activity with open. Robot data
 * points go in through report, which hands Cloud a map of DP ids to values and lets the main
 * looper run. What the app sends back is read with published, the last map the app sent for the
 * device. Each click is followed by idle so that posted UI work and replies have run before an
 * assertion.
 */
package com.lib.common

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.RobotPanelTest.Companion.openPanel
import com.lib.common.ui.activity.setting.CarpetCleanActivity
import com.lib.common.ui.activity.setting.ConsumableActivity
import com.lib.common.ui.activity.setting.ConsumableResetActivity
import com.lib.common.ui.activity.setting.DeviceVolumeActivity
import com.lib.common.ui.activity.setting.MopCleanActivity
import com.lib.common.ui.activity.setting.NotDisturbModeActivity
import com.lib.common.ui.activity.web.WebsiteActivity
import com.lib.common.ui.view.ProgressBar
import com.lib.common.ui.view.wheelview.WheelView
import com.lib.common.util.BytesUtils
import com.lib.common.util.LaserSweeperRawCmd
import com.lib.common.util.SharedPre
import com.lib.common.util.TimeUtils
import com.melrovel.robotvacuum.Screens.signInToCloud
import com.melrovel.robotvacuum.Screens.text
import com.suke.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Cloud
import java.time.Duration

/** The robot panel's settings, part 1 (#10), each opened by its Intent once the panel runs. */
@RunWith(RobolectricTestRunner::class)
class RobotSettingsTest {
    /**
     * Device id used by the panel, by every report and by every lookup of published data, so all
     * steps act on the same robot.
     */
    private val dev = "sweeper01"

    /**
     * Runs before each test. The cloud sign-in comes first, then the panel is opened for dev, so
     * the settings screens built afterwards find the device.
     */
    @Before
    fun openPanel() {
        signInToCloud()
        openPanel(dev)
    }

    /**
     * Builds the activity through create, start and resume with the given Intent, then idles the
     * main looper so work posted while starting has run before the caller asserts.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /**
     * Simulates the robot reporting the given data points, e.g. report("26" to 35) for a volume of
     * 35, then idles so the screens' listeners have updated their views.
     */
    private fun report(vararg dps: Pair<String, Any>) {
        Cloud.deviceReports(dev, mapOf(*dps))
        idle()
    }

    /**
     * The latest DP map the app sent for dev. last() throws if nothing was sent yet, so the test
     * fails rather than comparing against nothing.
     */
    private fun published() = Cloud.published(dev).last()

    /**
     * Item view at adapter position i. The holder is null for a row that is not laid out, so !!
     * fails fast there.
     */
    private fun row(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView

    /** The robot's voice status frame: AA 00, length (4 bytes), 35, pack id, status, percent, sum. */
    private fun voiceStatus(id: Int, status: Int, percent: Int) =
        "AA000000000D35" + "%08X%08X%08X".format(id, status, percent) + "00"

    /**
     * Hex of the string's UTF-8 bytes, two upper-case digits per byte, so "ab" gives "6162". Half
     * the result's length is therefore the byte count, as the voice pack frame below uses.
     */
    private fun hex(s: String) = s.toByteArray().joinToString("") { "%02X".format(it) }

    @Test
    fun volumeFollowsTheRobotAndIsSentOnRelease() {
        // The volume is reported before the screen opens, so both the label and the seek bar take
        // their start value from DP 26.
        report("26" to 35)
        val a = open(DeviceVolumeActivity::class.java)
        val bar = a.findViewById<SeekBar>(R.id.seekbar_volume)
        assertEquals("35%", text(a, R.id.tv_volume))
        assertEquals(35, bar.progress)

        // Setting progress in code is not a release. The stop-tracking callback below is what
        // makes the screen publish DP 26.
        bar.progress = 70
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        idle()
        assertEquals(mapOf("26" to 70), published())
        // A later report overrides the value the user chose, and the open screen follows it at
        // once.
        report("26" to 20)
        assertEquals("20%", text(a, R.id.tv_volume))
        assertEquals(20, bar.progress)
    }

    @Test
    fun voicePackIsSentFetchedAndTakenWhileOthersWait() {
        val a = open(DeviceVolumeActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rv_language)
        val name = { i: Int -> row(rv, i).findViewById<TextView>(R.id.tv_language_name).text.toString() }
        val on = { i: Int -> row(rv, i).findViewById<Switch>(R.id.sw_language).isChecked }
        val percent = { i: Int -> row(rv, i).findViewById<TextView>(R.id.tv_language_percent) }
        assertEquals(listOf("English", "Deutsch", "Français"), (0..2).map(name))
        assertEquals(listOf(true, false, false), (0..2).map(on))

        // Choosing the Deutsch row sends a DP 35 frame naming pack 2 with its md5 and url.
        row(rv, 1).findViewById<Switch>(R.id.sw_language).performClick()
        idle()
        val md5 = hex("5f02f0889301fd7be1ac972c11bf3e7d")
        val url = hex("https://files.cloud.invalid/voice/de.zip")
        // The frame's data is pack id 00000002, the byte 20, the md5 text, then one length byte
        // before url. The address has 40 characters, so url holds 80 hex digits, and 80 / 2 gives
        // 40, written as 28.
        assertEquals(mapOf("35" to LaserSweeperRawCmd.getDpHexString("AA", "00", "34", "00000002" + "20" + md5 + "%02X".format(url.length / 2) + url)), published())
        // voiceStatus(2, 1, 40) writes each int as eight hex digits, so the percent becomes
        // 00000028. The length 0D, thirteen, covers the 35 byte plus these three four-byte fields.
        report("35" to voiceStatus(2, 1, 40))
        // A status of 1 is shown as progress: row 1's percent label reads 40% and is visible.
        assertEquals("40%", percent(1).text.toString())
        assertEquals(View.VISIBLE, percent(1).visibility)

        // While a pack is fetched another one is refused.
        val sent = Cloud.published(dev).size
        row(rv, 2).findViewById<Switch>(R.id.sw_language).performClick()
        idle()
        assertEquals("The robot is fetching a voice pack, please wait", ShadowToast.getTextOfLatestToast())
        assertEquals(sent, Cloud.published(dev).size)
        // The refused row's switch ends unchecked even though it was tapped.
        assertFalse(on(2))

        // Status 2 with 100 ends the fetch. The label is hidden and the checked switch moves from
        // English to Deutsch.
        report("35" to voiceStatus(2, 2, 100))
        assertEquals(View.GONE, percent(1).visibility)
        assertEquals(listOf(false, true, false), (0..2).map(on))
    }

    @Test
    fun consumablesShowTheirLifeAndResetToFull() {
        SharedPre.getInstance().putBoolean("to_shopping", true)
        val list = open(ConsumableActivity::class.java)
        assertEquals("86%", text(list, R.id.tv_filter))
        assertEquals("About 130 hours left", text(list, R.id.tv_filter_left))
        assertEquals("83%", text(list, R.id.tv_sensor))
        assertEquals("Clean in about 25 hours", text(list, R.id.tv_sensor_left))
        // Tapping the filter row starts the reset screen. The Intent it started is reused below,
        // so the reset screen sees the same action extra, FILTER.
        list.findViewById<View>(R.id.r_filter).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals("FILTER", next.getStringExtra("action"))

        val a = open(ConsumableResetActivity::class.java, next)
        // The reset screen pads its texts with spaces, so the expected strings include them.
        assertEquals(" 86%", text(a, R.id.tv_left))
        assertEquals(" 20h ", text(a, R.id.tv_worked))
        assertEquals(86f, a.findViewById<ProgressBar>(R.id.seek_bar).progress)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_filter_tip).visibility)
        a.findViewById<View>(R.id.btn_reSet).performClick()
        // The reset needs the confirm dialog's OK. Only after that does the app publish DP 20
        // true.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm_ok).performClick()
        idle()
        assertEquals(mapOf("20" to true), published())
        // After the send, the screen shows the part as new: 100% left and 0 hours worked.
        assertEquals(" 100%", text(a, R.id.tv_left))
        assertEquals(" 0h ", text(a, R.id.tv_worked))
        assertEquals("Done", ShadowToast.getTextOfLatestToast())

        a.findViewById<View>(R.id.btn_to_shopping).performClick()
        // The shopping button starts WebsiteActivity, and opening that Intent shows which address
        // the page loads.
        val shop = open(WebsiteActivity::class.java, shadowOf(a).nextStartedActivity)
        assertEquals("http://shop.example/collections/robot-vacuum-accessories", shadowOf(shop.webView).lastLoadedUrl)
    }

    @Test
    fun sensorsResetAndAnOfflineRobotFails() {
        // Opened directly with action SENSOR. Its reset goes out as DP 24 rather than the filter's
        // DP 20.
        val sensor = open(ConsumableResetActivity::class.java, Intent().putExtra("action", "SENSOR"))
        sensor.findViewById<View>(R.id.btn_reSet).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm_ok).performClick()
        idle()
        assertEquals(mapOf("24" to true), published())
        assertEquals(" 100%", text(sensor, R.id.tv_left))

        val mop = open(ConsumableResetActivity::class.java, Intent().putExtra("action", "MOP"))
        // The robot goes offline after the mop screen has opened, so only the reset request meets
        // the offline state.
        Cloud.devices[dev]!!.setIsOnline(false)
        // Cleared so that the latest toast can only come from this failed reset, not from an
        // earlier Done.
        ShadowToast.reset()
        mop.findViewById<View>(R.id.btn_reSet).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm_ok).performClick()
        idle()
        assertEquals("Setting failed", ShadowToast.getTextOfLatestToast())
        // The failed reset leaves the mop's shown life at its earlier 88%.
        assertEquals(" 88%", text(mop, R.id.tv_left))
    }

    @Test
    fun mopSelfCleanFrequencyAndStrengthAreSentAndShown() {
        val a = open(MopCleanActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rv_frequency)
        // Each frequency item view is the TextView itself, and a non-null background marks the
        // selected one.
        val chip = { i: Int -> row(rv, i) as TextView }
        assertEquals(listOf("10min", "15min", "20min", "25min", "30min"), (0..4).map { chip(it).text.toString() })
        // Five chips cover 10 to 30 minutes in steps of 5: (30 - 10) / 5 + 1 = 5.
        assertEquals(listOf(false, false, true, false, false), (0..4).map { chip(it).background != null })
        assertNotNull(a.findViewById<View>(R.id.tv_clean_daily).background)

        // Tapping the fourth chip sends its minutes, 25, as DP 43 and moves the mark to it.
        chip(3).performClick()
        idle()
        assertEquals(mapOf("43" to 25), published())
        assertEquals(listOf(false, false, false, true, false), (0..4).map { chip(it).background != null })

        // The strength choices exclude each other: picking depth sends DP 44 "depth" and clears
        // daily's background.
        a.findViewById<View>(R.id.tv_clean_depth).performClick()
        idle()
        assertEquals(mapOf("44" to "depth"), published())
        assertNotNull(a.findViewById<View>(R.id.tv_clean_depth).background)
        assertNull(a.findViewById<View>(R.id.tv_clean_daily).background)

        a.findViewById<View>(R.id.btn_self_clean).performClick()
        idle()
        assertEquals(mapOf("42" to true), published())
    }

    /** A frequency range without a step offers its least value alone. */
    @Test
    fun mopFrequencyRangeWithoutAStep() {
        // Drops the step from the device's schema text, then reopens the panel so the changed
        // schema is read before the screen is built.
        Cloud.devices[dev]!!.schema = Cloud.devices[dev]!!.schema.replace("\"step\":5,", "")
        openPanel(dev)
        val rv = open(MopCleanActivity::class.java).findViewById<RecyclerView>(R.id.rv_frequency)
        // With no step, only the lower bound, 10min, is listed. Reading itemCount makes a longer
        // list fail as well.
        assertEquals(listOf("10min"), (0 until rv.adapter!!.itemCount).map { (row(rv, it) as TextView).text.toString() })
    }

    @Test
    fun carpetBoostAndPreferenceAreSentAndTheMarkFollowsTheReport() {
        val a = open(CarpetCleanActivity::class.java)
        // Visibility of the three preference check marks, read again on each call.
        val marks = { listOf(R.id.iv1, R.id.iv2, R.id.iv3).map { a.findViewById<View>(it).visibility == View.VISIBLE } }
        val boost = a.findViewById<SwitchButton>(R.id.switch_auto_enhance)
        assertTrue(boost.isChecked)
        assertEquals(listOf(true, false, false), marks())

        // The third preference sends DP 30 "ignore", and the mark moves to it at once.
        a.findViewById<View>(R.id.r_3).performClick()
        idle()
        assertEquals(mapOf("30" to "ignore"), published())
        assertEquals(listOf(false, false, true), marks())

        boost.toggle(false)
        idle()
        assertEquals(mapOf("45" to false), published())
    }

    @Test
    fun carpetScreenOpensBeforeTheRobotReportsAutoBoost() {
        // Removing DP 45 before the screen opens covers a robot that has not reported the boost
        // yet. The switch then shows off instead of failing.
        Cloud.devices[dev]!!.dps.remove("45")
        val a = open(CarpetCleanActivity::class.java)
        assertFalse(a.findViewById<SwitchButton>(R.id.switch_auto_enhance).isChecked)
    }

    @Test
    fun quietHoursShowTheReportAndSendTheWindowWhileOn() {
        // The window is reported before opening, so the screen's start values come from DP 33.
        report("33" to "AA0008400816000008000066")
        val a = open(NotDisturbModeActivity::class.java)
        assertEquals("22:00", text(a, R.id.tv_start_time))
        assertEquals("08:00", text(a, R.id.tv_end_time))

        // Switched off, a new start time is only shown.
        val sent = Cloud.published(dev).size
        a.findViewById<View>(R.id.r_start_time).performClick()
        val wheel = ShadowDialog.getLatestDialog()
        // Wheel positions 23 and 30 pick hour 23 and minute 30, shown as 23:30.
        wheel.findViewById<WheelView>(R.id.wl_start_date).currentItem = 23
        wheel.findViewById<WheelView>(R.id.wl_end_date).currentItem = 30
        wheel.findViewById<View>(R.id.btn_ok).performClick()
        idle()
        assertEquals("23:30", text(a, R.id.tv_start_time))
        assertEquals(sent, Cloud.published(dev).size)

        val toggle = a.findViewById<View>(R.id.btn_not_disturb_mode_switch)
        // Turning the mode on publishes two maps in order: DP 25 true, then the DP 33 window
        // holding the new start time.
        toggle.performClick()
        idle()
        // The window begins with the time zone from TimeUtils as hex. Next come 17 and 1E, the hex
        // of the chosen 23 and 30, followed by the remaining bytes.
        val window = LaserSweeperRawCmd.getDpHexString("AA", "00", "40",
            BytesUtils.intToHexStr(TimeUtils.getTimeZone()) + "171E00080000")
        assertEquals(listOf(mapOf<String, Any>("25" to true), mapOf<String, Any>("33" to window)),
            Cloud.published(dev).takeLast(2))
        assertEquals("23:30", text(a, R.id.tv_start_time))
    }

    @Test
    fun quietHoursSwitchAndTimesFollowTheRobotsReports() {
        val a = open(NotDisturbModeActivity::class.java)
        // Reported after the screen is open, so the switch and the times must follow live reports,
        // not only the values read at start.
        report("25" to true, "33" to "AA00084008150000072D0000")
        assertEquals("21:00", text(a, R.id.tv_start_time))
        assertEquals("07:45", text(a, R.id.tv_end_time))
        // The switch shows on: a tap turns it off.
        a.findViewById<View>(R.id.btn_not_disturb_mode_switch).performClick()
        idle()
        assertEquals(mapOf("25" to false), published())
    }

    companion object {
        /**
         * Advances the main looper by 200 ms of clock time and runs every task due by then,
         * including delayed ones.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }
}
