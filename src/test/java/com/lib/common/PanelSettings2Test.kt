/*
 * Robolectric tests for the timer, cleaning-record and sharing screens, run after signing in and
 * opening the panel of "sweeper01". Screens are built directly, or with `next` from the Intent
 * their parent recorded. When a child screen returns a result, it is passed back by hand with
 * `receiveResult`. Lists are measured and laid out by hand before their rows are read, and
 * `mapBytes` builds a small binary map for the screens that draw one. Assertions read the device's
 * data points, records and shares in `Cloud`, and toasts and dialogs through shadows.
 */
package com.lib.common

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.melrovel.robotvacuum.Screens.idle
import com.lib.common.RobotPanelTest.Companion.openPanel
import com.melrovel.robotvacuum.Screens.signInToCloud
import com.lib.common.map.view.MapView
import com.lib.common.ui.activity.CountryListActivity
import com.lib.common.ui.activity.setting.AddOrderActivity
import com.lib.common.ui.activity.setting.CleanDetailsActivity
import com.lib.common.ui.activity.setting.CleanRangeActivity
import com.lib.common.ui.activity.setting.CleanRecordListActivity
import com.lib.common.ui.activity.setting.ShareListActivity
import com.lib.common.ui.activity.setting.ShareToActivity
import com.lib.common.ui.activity.setting.TimersActivity
import com.lib.common.util.TimeUtils
import com.yanzhenjie.recyclerview.SwipeMenuView
import org.junit.Assert.assertEquals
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
import java.nio.ByteBuffer
import java.time.Duration

/** Timers, clean records and sharing (#11), each screen started by an Intent once the panel is open. */
@RunWith(RobolectricTestRunner::class)
class PanelSettings2Test {
    /**
     * Opens the panel before each test. Its controller is discarded, and the screens below are
     * built afterwards.
     */
    @Before
    fun setUp() {
        signInToCloud()
        openPanel("sweeper01")
    }

    /** The activity the given one started last, created and shown. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // `nextStartedActivity` removes the Intent from the shadow's queue, so each started screen
        // can be taken only once. If nothing was started, it is null and the next line throws.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The screen is built from the recorded Intent, so it gets the extras its parent put
        // there.
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /**
     * Throws `ClassCastException` if the view is not a `TextView`.
     */
    private fun text(v: View) = (v as TextView).text.toString()

    private fun rows(rv: RecyclerView): List<View> {
        // `measure(0, 0)` is UNSPECIFIED with size 0. The layout at 1080 × 1920 makes
        // `RecyclerView` attach its rows, since none are attached before a layout. Rows beyond
        // that height are not returned.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The views of that class in v's tree, v first. */
    private fun <T : View> find(v: View, cls: Class<T>): List<T> = (if (cls.isInstance(v)) listOf(cls.cast(v)) else listOf()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it), cls) } else listOf())

    /** Clicks the delete item of a row's swipe menu. */
    private fun swipeDelete(row: View) = find(row, SwipeMenuView::class.java).first { it.childCount > 0 }.getChildAt(0).performClick()

    /** A 4 x 2 map: room 1 "Hall" on the left half, room 2 "Bed" on the right, one virtual wall. */
    private fun mapBytes(): ByteArray {
        // The body starts with the 8 cells in row-major order: rooms 1 1 2 2 on each of two rows.
        // Each room follows as id, name length and name bytes. Then comes a count of 1 before the
        // wall's four big-endian shorts, from (0,0) to (10,0), and then a 0 byte.
        val body = ByteBuffer.allocate(8 + 2 * 6 + 1 + 8 + 1).put(byteArrayOf(1, 1, 2, 2, 1, 1, 2, 2))
            .put(1).put(4).put("Hall".toByteArray()).put(2).put(3).put("Bed".toByteArray())
            .put(1).putShort(0).putShort(0).putShort(10).putShort(0).put(0).array()
        // The 24-byte header is filled exactly: 2 bytes, six shorts, two ints and a short. It
        // carries 4 and 2 as the grid's size, and it ends with the body's length as a short, which
        // must match the bytes appended after it.
        return ByteBuffer.allocate(24).put(1).put(2).putShort(1).putShort(4).putShort(2).putShort(0).putShort(0)
            .putShort(100).putInt(0).putInt(0).putShort(body.size.toShort()).array() + body
    }

    /** Opens a setting row's SelectDialog, clicks those items, closes it; returns its title. */
    private fun pick(a: Activity, row: Int, vararg items: Int): String {
        // The row click opens the dialog. Item indexes refer to the rows attached after `rows()`
        // lays out the list.
        a.findViewById<View>(row).performClick()
        idle()
        val d = ShadowDialog.getLatestDialog()
        items.forEach { rows(d.findViewById(R.id.rv_item_list))[it].performClick() }
        d.findViewById<View>(R.id.iv_close).performClick()
        idle()
        // The title is read from the dialog's views after it has been closed.
        return text(d.findViewById(R.id.tv_level_title))
    }

    private fun save(a: Activity) {
        // The title bar's right text acts as the save button on these screens.
        a.findViewById<View>(R.id.tv_right_title).performClick()
        idle()
    }

    /** Each timer row as "time repeat on/off". */
    private fun timerRows(a: Activity) = rows(a.findViewById(R.id.recyclerView)).map {
        text(it.findViewById(R.id.tv_timer_time)) + " " + text(it.findViewById(R.id.tv_timer_repeat)) + " " +
            (if (it.findViewById<Switch>(R.id.switch_timer).isChecked) "on" else "off")
    }

    /**
     * Reads the device's stored value under "32" rather than the published list, so it shows the
     * value after the latest change.
     */
    private fun timerFrame() = Cloud.devices["sweeper01"]!!.dps["32"]

    @Test
    fun timersAddedEditedToggledAndDeleted() {
        // The map is fed first so the range screen later has rooms to pick.
        Cloud.p2pData("sweeper01", 0, mapBytes())
        val a = Robolectric.buildActivity(TimersActivity::class.java).setup().get()
        idle()
        // The empty-list text shows while no timer exists.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_no_schedule).visibility)

        // 07:30 on Monday and Wednesday, twice, sweep only, max suction, high water, whole house.
        a.findViewById<View>(R.id.iv_right_icon).performClick()
        var add = next(a, AddOrderActivity::class.java)
        add.findViewById<TimePicker>(R.id.timePicker).apply { hour = 7; minute = 30 }
        pick(add, R.id.r_repeat, 1, 3)
        pick(add, R.id.r_sweeper_setting, 1)
        pick(add, R.id.r_clean_mode, 1)
        assertEquals("Suction", pick(add, R.id.r_suction, 3))
        assertEquals("Water level", pick(add, R.id.r_water_sweep, 2))
        assertEquals("Mon Wed", text(add.findViewById(R.id.tv_fre)))
        save(add)
        assertTrue(add.isFinishing)
        // The saved frame is checked before the list, which must show the new timer as on.
        assertEquals("AA000C300801010A071E000104030273", timerFrame())
        assertEquals(listOf("07:30 Mon Wed on"), timerRows(a))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_no_schedule).visibility)

        // 21:05 once, defaults, rooms Bed then Hall picked on the map.
        a.findViewById<View>(R.id.iv_right_icon).performClick()
        add = next(a, AddOrderActivity::class.java)
        add.findViewById<TimePicker>(R.id.timePicker).apply { hour = 21; minute = 5 }
        // The range screen is started for a result. Its Intent is taken below, and the result is
        // handed back by hand.
        add.findViewById<View>(R.id.r_cleaning_range).performClick()
        var req = shadowOf(add).nextStartedActivity
        var range = Robolectric.buildActivity(CleanRangeActivity::class.java, req).setup().get()
        // Advances the main looper's clock 60 ms, so tasks posted with a delay inside that window
        // run before the map is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        range.findViewById<MapView>(R.id.mapview).apply { setRoomSelected(2); setRoomSelected(1) }
        save(range)
        // Robolectric does not pass the result between activities on its own, so the range
        // screen's result code and Intent are given to `add` here.
        shadowOf(add).receiveResult(req, shadowOf(range).resultCode, shadowOf(range).resultIntent)
        assertEquals("Selected rooms", text(add.findViewById(R.id.tv_clean_range)))
        save(add)
        // This frame holds both timers, not only the new one.
        assertEquals("AA0017300802010A071E0001040302010015050202010001010197", timerFrame())
        assertEquals(listOf("07:30 Mon Wed on", "21:05 Once on"), timerRows(a))

        // Edit the second: its rooms are preselected; 22:00, twice.
        rows(a.findViewById(R.id.recyclerView))[1].performClick()
        add = next(a, AddOrderActivity::class.java)
        add.findViewById<View>(R.id.r_cleaning_range).performClick()
        req = shadowOf(add).nextStartedActivity
        range = Robolectric.buildActivity(CleanRangeActivity::class.java, req).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        assertEquals(listOf(2, 1), range.findViewById<MapView>(R.id.mapview).zoneCheckedList)
        add.findViewById<TimePicker>(R.id.timePicker).apply { hour = 22; minute = 0 }
        pick(add, R.id.r_sweeper_setting, 1)
        save(add)
        assertEquals("AA0017300802010A071E0001040302010016000202010001010294", timerFrame())
        assertEquals(listOf("07:30 Mon Wed on", "22:00 Once on"), timerRows(a))

        // An edit left unsaved changes nothing: the switch below sends the first as it was.
        rows(a.findViewById(R.id.recyclerView))[0].performClick()
        add = next(a, AddOrderActivity::class.java)
        add.findViewById<TimePicker>(R.id.timePicker).hour = 9
        add.finish()

        // Switch the first off, then delete it.
        rows(a.findViewById(R.id.recyclerView))[0].findViewById<View>(R.id.switch_timer).performClick()
        idle()
        assertEquals("AA0017300802000A071E0001040302010016000202010001010293", timerFrame())
        assertEquals(listOf("07:30 Mon Wed off", "22:00 Once on"), timerRows(a))
        // The swipe-menu delete removes the first timer, and the frame then holds only the second.
        swipeDelete(rows(a.findViewById(R.id.recyclerView))[0])
        idle()
        assertEquals("AA000E300801010016000202010001010259", timerFrame())
        assertEquals(listOf("22:00 Once on"), timerRows(a))
    }

    @Test
    fun recordsListedOpenedAndDeleted() {
        // Path bytes: a count of 2 followed by two points, (0,0) and (10,5), as big-endian shorts.
        val path = ByteBuffer.allocate(10).putShort(2).putShort(0).putShort(0).putShort(10).putShort(5).array()
        // The record file is the map followed by the path. r2.bin is never stored, so only r1 can
        // be opened.
        Cloud.putFile(Cloud.BUCKET, "r1.bin", mapBytes() + path)
        Cloud.addRecord("sweeper01", "1_1700000000_1700003600_60_25.5", Cloud.BUCKET, "r1.bin")
        Cloud.addRecord("sweeper01", "2_1700100000_1700101800_30_12", Cloud.BUCKET, "r2.bin")
        val a = Robolectric.buildActivity(CleanRecordListActivity::class.java).setup().get()
        idle()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView_record)
        val shown = { rows(rv).map { r -> listOf(R.id.tv_record_date, R.id.tv_record_time, R.id.tv_record_area).map { text(r.findViewById(it)) } } }
        // The record with the later start stamp comes first. Dates are built with
        // `TimeUtils.stampToDate`, so the expected text matches the app's own formatting in any
        // time zone.
        assertEquals(listOf(listOf(TimeUtils.stampToDate("1700100000", "1700101800"), "30 min", "12.0 m²"),
            listOf(TimeUtils.stampToDate("1700000000", "1700003600"), "1 h 0 min", "25.5 m²")), shown())

        (rows(rv)[1].findViewById<View>(R.id.tv_record_date).parent as View).performClick()
        val d = next(a, CleanDetailsActivity::class.java)
        // Lets delayed tasks within 250 ms run before the details screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals(listOf(TimeUtils.stampToDate("1700000000", "1700003600"), "25.5 m²", "1 h 0 min"),
            listOf(R.id.tv_clean_data, R.id.tv_clean_area, R.id.tv_clean_time).map { text(d.findViewById(it)) })
        // The map is drawn with its rooms, its virtual wall and the path.
        val map = d.findViewById<MapView>(R.id.mapview)
        // The map is measured and laid out at a fixed 400 × 200, so drawing gets a non-empty
        // canvas whatever size the screen's layout gave it.
        map.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        map.layout(0, 0, 400, 200)
        val canvas = Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888))
        map.draw(canvas)
        val drawn = shadowOf(canvas)
        assertEquals(listOf("Hall", "Bed"), (0 until drawn.textHistoryCount).map { drawn.getDrawnTextEvent(it).text })
        // One drawn line, which the comment above takes as the virtual wall. The last path drawn
        // uses a stroke paint, which it takes as the cleaning path.
        assertEquals(1, drawn.linePaintHistoryCount)
        assertEquals(Paint.Style.STROKE, drawn.getDrawnPathPaint(drawn.pathPaintHistoryCount - 1).style)

        // Row 0 is the newer record, r2.bin. Deleting it leaves only r1.bin in the cloud and in
        // the list.
        swipeDelete(rows(rv)[0])
        idle()
        assertEquals(listOf("r1.bin"), Cloud.records["sweeper01"]!!.map { it.file })
        assertEquals(listOf("1 h 0 min"), shown().map { it[1] })
    }

    /** Drags the refresh layout by dy (down > 0 refreshes, up < 0 loads more). */
    private fun pull(v: View, dy: Float) {
        // All three events share time t. The finger goes down at y 500, moves by dy and lifts
        // there, always at x 100.
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 500f, MotionEvent.ACTION_MOVE to 500f + dy, MotionEvent.ACTION_UP to 500f + dy)) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        idle()
    }

    /**
     * Paging: the first load asks for 50 records, a refresh for the newest 10, and a load-more for
     * 10 more only when the page is full. A load-more ends, so a refresh follows it: a record deleted
     * after one leaves the list.
     */
    @Test
    fun recordPagesAndRefreshAfterLoadMore() {
        // Twelve records with the same times. Their minutes are 1 to 12, which identifies each
        // row.
        for (i in 1..12) Cloud.addRecord("sweeper01", "${i}_1700000000_1700003600_${i}_1", Cloud.BUCKET, "r$i.bin")
        val a = Robolectric.buildActivity(CleanRecordListActivity::class.java).setup().get()
        idle()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView_record)
        val minutes = { rows(rv).map { text(it.findViewById(R.id.tv_record_time)).removeSuffix(" min").toInt() } }
        val srl = a.findViewById<View>(R.id.refreshLayout)
        // The first load shows all 12 rows, since it asks for up to 50.
        assertEquals((12 downTo 1).toList(), minutes())
        pull(srl, 400f)
        // A refresh keeps only the newest 10, that is 12 down to 3.
        assertEquals((12 downTo 3).toList(), minutes())
        pull(srl, -400f)
        // A load-more adds the remaining 2. A second load-more leaves 12 rows, since the last page
        // was not full.
        assertEquals((12 downTo 1).toList(), minutes())
        pull(srl, -400f)
        assertEquals(12, minutes().size)
        // Deleting the top row is followed by a refresh, so the list becomes the newest 10 of the
        // 11 left: 11 down to 2.
        swipeDelete(rows(rv)[0])
        idle()
        assertEquals((11 downTo 2).toList(), minutes())
    }

    /** A refresh that fails says why and ends, so the next pull loads again. */
    @Test
    fun failedRefreshEnds() {
        val a = Robolectric.buildActivity(CleanRecordListActivity::class.java).setup().get()
        idle()
        val srl = a.findViewById<View>(R.id.refreshLayout)
        val user = Cloud.current
        // Clearing the current user makes the refresh fail with a toast.
        Cloud.current = null
        pull(srl, 400f)
        assertEquals("You are not signed in", ShadowToast.getTextOfLatestToast())
        Cloud.current = user
        Cloud.addRecord("sweeper01", "1_1700000000_1700003600_60_25.5", Cloud.BUCKET, "r1.bin")
        // The user is restored and a record added. This pull loading it shows that the failed
        // refresh was ended.
        pull(srl, 400f)
        assertEquals(1, rows(a.findViewById(R.id.recyclerView_record)).size)
    }

    /** Delete all (confirmed first) empties the list; a robot shared with the user never offers it. */
    @Test
    fun deleteAllOnlyOnOwnRobot() {
        Cloud.addRecord("sweeper01", "1_1700000000_1700003600_60_25.5", Cloud.BUCKET, "r1.bin")
        Cloud.addRecord("sweeper01", "2_1700100000_1700101800_30_12", Cloud.BUCKET, "r2.bin")
        var a: Activity = Robolectric.buildActivity(CleanRecordListActivity::class.java).setup().get()
        idle()
        // The title bar's right text is the delete-all control. It asks for confirmation before
        // anything is removed.
        val del = a.findViewById<View>(R.id.tv_right_title)
        assertEquals(View.VISIBLE, del.visibility)
        del.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm_ok).performClick()
        idle()
        assertEquals(0, Cloud.records["sweeper01"]!!.size)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.r_no_record).visibility)
        // Once the list is empty, the empty view shows and the delete-all control hides.
        assertEquals(View.GONE, del.visibility)

        Cloud.addRecord("shared01", "1_1700000000_1700003600_60_25.5", Cloud.BUCKET, "r1.bin")
        // Opening the second robot's panel makes it the robot the next screen shows.
        openPanel("shared01")
        a = Robolectric.buildActivity(CleanRecordListActivity::class.java).setup().get()
        idle()
        assertEquals(1, rows(a.findViewById(R.id.recyclerView_record)).size)
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_right_title).visibility)
    }

    @Test
    fun shareAddedRefusedAndRemoved() {
        // The controller is kept so the list can be paused and resumed later.
        val list = Robolectric.buildActivity(ShareListActivity::class.java).setup()
        idle()
        val a = list.get()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_share_empty).visibility)
        a.findViewById<Button>(R.id.btn_add_share).performClick()
        val to = next(a, ShareToActivity::class.java)
        val share = to.findViewById<Button>(R.id.btn_share)
        share.performClick()
        // Sharing is refused first for having no country, then for having no account.
        assertEquals("Choose a country or region", ShadowToast.getTextOfLatestToast())

        to.findViewById<View>(R.id.et_country).performClick()
        val req = shadowOf(to).nextStartedActivity
        val countries = Robolectric.buildActivity(CountryListActivity::class.java, req).setup().get()
        val lv = countries.findViewById<ListView>(R.id.lv_country)
        // Picks list position 2. The test expects "Germany +49" once the result is passed back.
        lv.performItemClick(null, 2, 2)
        shadowOf(to).receiveResult(req, shadowOf(countries).resultCode, shadowOf(countries).resultIntent)
        assertEquals("Germany +49", text(to.findViewById(R.id.et_country)))

        share.performClick()
        assertEquals("Enter an email address", ShadowToast.getTextOfLatestToast())
        val account = to.findViewById<EditText>(R.id.et_account)
        account.setText("nobody@example.com")
        share.performClick()
        idle()
        // An account no user has is refused, and the screen stays open.
        assertEquals("No user has this account", ShadowToast.getTextOfLatestToast())
        account.setText("friend@example.com")
        share.performClick()
        idle()
        // A known account finishes the share screen and adds the account to the device's shares.
        assertTrue(to.isFinishing)
        assertEquals(listOf("friend@example.com"), Cloud.shares["sweeper01"])

        // Pausing and resuming the list screen shows the new share.
        list.pause().resume()
        idle()
        val row = rows(a.findViewById(R.id.recyclerView)).single()
        // The row's first `TextView` shows the user's display name.
        assertEquals("Friend", text(find(row, TextView::class.java)[0]))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_share_empty).visibility)
        swipeDelete(row)
        // Removing a share needs the confirm dialog. Afterwards the list is empty and the empty
        // text shows again.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm_ok).performClick()
        idle()
        assertEquals(emptyList<String>(), Cloud.shares["sweeper01"])
        assertEquals(0, rows(a.findViewById(R.id.recyclerView)).size)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_share_empty).visibility)
    }
}
