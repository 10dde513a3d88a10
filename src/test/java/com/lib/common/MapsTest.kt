/*
 * Robolectric tests for the map screens of robot "sweeper01". Each test signs in, opens the panel
 * through `openPanel`, and then builds `MyMapActivity` or `AreaEditActivity` from an Intent whose
 * context is that panel. The helpers do three jobs: they replay `MapView.onDraw` into a recording
 * canvas to read the room labels and fill colours, they turn a room's cell index into screen
 * coordinates using `mapOffsetX`/`mapOffsetY` and `scale`, and they dispatch synthetic touch
 * sequences. Each command the screens send is checked as the value under key "50" of the last
 * payload `Cloud` published for the device. Toasts and dialogs are read through Robolectric
 * shadows. Every interaction ends with `idle()`, so queued work is done before an assertion reads
 * the screen.
 */
package com.lib.common

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrovel.robotvacuum.Screens.idle
import com.lib.common.RobotPanelTest.Companion.openPanel
import com.melrovel.robotvacuum.Screens.signInToCloud
import com.lib.common.map.view.LineView
import com.lib.common.map.view.MapView
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.sdk.HiRobotActivity
import com.lib.common.ui.activity.AreaEditActivity
import com.lib.common.ui.activity.setting.MyMapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.Cloud
import standin.SweeperMaps

/**
 * The map screens (#12) on the sweeper01 stand-in, whose seeded map has the rooms 1 Kitchen and
 * 2 Bedroom side by side (16 x 10 cells). Each screen is opened by an Intent once
 * HiRobotActivity has set the robot going.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MapsTest {
    /**
     * Runs before each test, so every screen below is opened while signed in.
     */
    @Before
    fun setUp() {
        signInToCloud()
    }

    /**
     * The panel is opened first and passed as the Intent's context. `setup()` then takes the
     * screen through create, start, resume and visible.
     */
    private fun <T : Activity> open(cls: Class<T>): T {
        val panel = openPanel("sweeper01").get()
        val a = Robolectric.buildActivity(cls, Intent(panel, cls)).setup().get()
        // Work the new screen queued during setup is run here, before the caller reads it.
        idle()
        return a
    }

    /**
     * This overload takes only an `Activity`, so the calls with pairs, such as `mapOf(1 to
     * "Hall")`, still resolve to the standard library's `mapOf`.
     */
    private fun mapOf(a: Activity): MapView = a.findViewById(R.id.mapview)

    /**
     * Calls the protected `onDraw` by reflection rather than `draw()`, so only the map's own
     * drawing is recorded, not its children or background. It returns the `ShadowCanvas` that logs
     * each text and path call. The map must already be laid out: a zero width or height makes
     * `createBitmap` throw `IllegalArgumentException`.
     */
    private fun draw(map: MapView) = shadowOf(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)).also {
        ReflectionHelpers.callInstanceMethod<Unit>(map, "onDraw", ClassParameter.from(Canvas::class.java, it))
    })

    /** The room names the map draws. */
    private fun names(map: MapView) = draw(map).let { s -> List(s.textHistoryCount) { s.getDrawnTextEvent(it).text } }

    /** The colours the map fills its parts with (floor, each room, walls, zones). */
    private fun fills(map: MapView) = draw(map).let { s -> List(s.pathPaintHistoryCount) { s.getDrawnPathPaint(it).color } }

    /**
     * Pixels per cell: the drawable width (the view width minus the left and right offsets)
     * divided by the map's width in cells. For example, a width of 1233 with an offset of 16.5
     * over 16 cells gives 1200 / 16 = 75. `tap` uses the same factor for y, so this assumes square
     * cells.
     */
    private fun scale(map: MapView) = (map.width - 2 * map.mapOffsetX) / LSweeper.getInstance().sweepMap!!.mapInfo.mapWidth

    /** A press at the first point, moves through the others, a release at the last. */
    private fun touch(view: View, vararg at: PointF) {
        // One down time is shared by the whole gesture, and each event's time is t + i, so the
        // event times rise by 1 ms per point.
        val t = SystemClock.uptimeMillis()
        // The first point is DOWN, the last is UP and any between are MOVE. Two equal points make
        // a tap. With a single point only a DOWN is sent and no UP.
        at.forEachIndexed { i, p ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == at.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, p.x, p.y, 0))
        }
        idle()
    }

    /** Taps a cell of the room on the map the robot holds. */
    private fun tap(map: MapView, room: Int) {
        // Reads the map the robot model holds, not the view. `!!` throws if no map has been
        // received yet.
        val m = LSweeper.getInstance().sweepMap!!
        // Finds the first cell, in row-major order, whose value is the room id. If no cell
        // matches, i is -1: column -1 % w = -1 and row -1 / w = 0, so the point lands half a cell
        // left of the map.
        val i = m.mapData.indexOfFirst { it.toInt() == room }
        val w = m.mapInfo.mapWidth
        // Column is i % w and row is i / w, and 0.5 moves to the cell's centre. For example, with
        // w = 12 and i = 13, the point is (offsetX + 1.5·s, offsetY + 1.5·s).
        val p = PointF(map.mapOffsetX + (i % w + 0.5f) * scale(map), map.mapOffsetY + (i / w + 0.5f) * scale(map))
        touch(map, p, p)
    }

    /**
     * `childCount` covers only attached rows, so rows scrolled out of view are not listed.
     */
    private fun rows(list: RecyclerView) = List(list.childCount) { list.getChildAt(it).findViewById<TextView>(R.id.tv_map_name).text.toString() }

    private fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The value under "50" of the last payload published for the device. `last()` throws
     * `NoSuchElementException` if nothing was published.
     */
    private fun lastFrame() = Cloud.published("sweeper01").last()["50"]

    @Test
    fun aMapGivenToTheRobotShowsWithItsRooms() {
        // A 12 × 10 grid with three rooms is fed in before the screen opens, so the screen is
        // built on it instead of the two-room map the device starts with.
        Cloud.p2pData("sweeper01", 0, SweeperMaps.map(7, arrayOf(
            "############", "#111#222222#", "#111#222222#", "#111.222222#", "#111#222222#",
            "#####.######", "#33333333###", "#33333333###", "#33333333###", "############"
        ), mapOf(1 to "Hall", 2 to "Office", 3 to "Bath")))
        val a = open(MyMapActivity::class.java)
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_no_map).visibility)
        // The labels are expected in room-id order.
        assertEquals(listOf("Hall", "Office", "Bath"), names(mapOf(a)))
        assertEquals("floor, three rooms and walls each in their own colour", 5, fills(mapOf(a)).distinct().size)
    }

    @Test
    fun mergedRoomsAreDrawnAsOneOnceTheRobotReportsIt() {
        val a = open(AreaEditActivity::class.java)
        val map = mapOf(a)
        assertEquals(listOf("Kitchen", "Bedroom"), names(map))
        // Enters merge mode, then picks both rooms by tapping one cell of each.
        click(a, R.id.r_merge)
        tap(map, 1)
        tap(map, 2)
        // Both picked rooms are filled with the app colour before anything is sent.
        assertEquals(2, fills(map).count { it == a.getColor(R.color.app_color) })
        click(a, R.id.r_confirm)
        assertEquals("AA00041E02010223", lastFrame())
        assertEquals("Done", ShadowToast.getTextOfLatestToast())
        // After the confirm, only one label remains.
        assertEquals(listOf("Kitchen"), names(map))
    }

    @Test
    fun aRoomSplitAlongTheDraggedLineIsDrawnAsTwo() {
        val a = open(AreaEditActivity::class.java)
        val map = mapOf(a)
        // Split mode on room 2 adds a single cut line. `single()` below fails if there are none or
        // several.
        click(a, R.id.r_split)
        tap(map, 2)
        val line = (0 until map.childCount).map { map.getChildAt(it) }.filterIsInstance<LineView>().single()
        val s = scale(map)
        val offset = PointF(map.mapOffsetX, map.mapOffsetY)
        // Each end of the line is dragged from where it is now to row 4, end A to column 8 and end
        // B to column 15. The line's points are in map coordinates, so the offset is added to get
        // view coordinates; for example, with s = 75 and offset (16, 100), A is dropped at (616,
        // 400).
        for ((end, cellX) in listOf(line.getmPointA() to 8, line.getmPointB() to 15)) {
            touch(map, PointF(end.x + offset.x, end.y + offset.y), PointF(cellX * s + offset.x, 4 * s + offset.y))
        }
        click(a, R.id.r_confirm)
        // Only the start of this frame is fixed.
        assertTrue(lastFrame().toString().startsWith("AA000A2002"))
        // The new piece gets the next generated name after the existing two rooms.
        assertEquals(listOf("Kitchen", "Bedroom", "Room 3"), names(map))
        // The cut line is hidden once the split is confirmed.
        assertEquals(View.GONE, line.visibility)
    }

    @Test
    fun aRenamedRoomIsDrawnWithItsNewName() {
        val a = open(AreaEditActivity::class.java)
        val map = mapOf(a)
        click(a, R.id.r_rename)
        tap(map, 1)
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_item_list)
        // Item 0 of the dialog's name list is picked, which renames room 1 to "Living room".
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("AA000E24010B4C6976696E6720726F6F6D76", lastFrame())
        assertEquals(listOf("Living room", "Bedroom"), names(map))
    }

    @Test
    fun mapsAreSavedListedRenamedAndDeleted() {
        val a = open(MyMapActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // No maps are saved at the start. Each save adds a row with the next generated name.
        assertEquals(0, list.adapter!!.itemCount)
        click(a, R.id.bt_save)
        click(a, R.id.bt_save)
        assertEquals(listOf("Map 1", "Map 2"), rows(list))

        // This is clicked before the row's rename control is used.
        click(a, R.id.tv_right_title)
        list.getChildAt(0).findViewById<View>(R.id.tv_map_rename).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // A name of only spaces is refused with a toast, and the dialog stays open for a second
        // try.
        dialog.findViewById<EditText>(R.id.et_edit_content).setText("  ")
        dialog.findViewById<View>(R.id.btn_edit_ok).performClick()
        assertEquals("Enter a name.", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.et_edit_content).setText("Upstairs")
        dialog.findViewById<View>(R.id.btn_edit_ok).performClick()
        idle()
        assertEquals(listOf("Upstairs", "Map 2"), rows(list))

        // Deleting row 1 removes it both from the list and from the device's saved maps.
        list.getChildAt(1).findViewById<View>(R.id.tv_map_delete).performClick()
        idle()
        assertEquals(listOf("Upstairs"), rows(list))
        assertEquals(listOf("Upstairs"), SweeperMaps.saved["sweeper01"]!!.map { it.name })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bt_save).visibility)
    }

    @Test
    fun aSavedMapIsUsedAgain() {
        val a = open(MyMapActivity::class.java)
        // Saves the current two-room map before a different map replaces it.
        click(a, R.id.bt_save)
        // A 10 × 10 map with one room comes in as the robot's current map.
        Cloud.p2pData("sweeper01", 0, SweeperMaps.map(2, Array(10) { if (it == 0 || it == 9) "##########" else "#11111111#" }, mapOf(1 to "Garage")))
        idle()
        assertEquals(listOf("Garage"), names(mapOf(a)))
        // Clicking the saved row sends a frame starting with that prefix and brings back the saved
        // rooms. `any()` is used because other payloads may be published after it.
        a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        idle()
        assertTrue(Cloud.published("sweeper01").any { "${it["50"]}".startsWith("AA003E2E0000000138") })
        assertEquals(listOf("Kitchen", "Bedroom"), names(mapOf(a)))
    }

    /**
     * Counts the cut lines on the map by counting `LineView` children.
     */
    private fun lineViews(map: MapView) = (0 until map.childCount).count { map.getChildAt(it) is LineView }

    @Test
    fun roomEditRules() {
        val a = open(AreaEditActivity::class.java)
        val map = mapOf(a)
        // The published count is taken before the edits, so the later checks prove that refused or
        // cancelled edits send nothing.
        val sent = Cloud.published("sweeper01").size
        // A merge takes exactly two rooms.
        click(a, R.id.r_merge)
        tap(map, 1)
        // Confirming with a single room picked is refused with a toast.
        click(a, R.id.r_confirm)
        assertEquals("Pick two rooms next to each other to merge them.", ShadowToast.getTextOfLatestToast())
        click(a, R.id.r_cancel)
        // Picking a second room to split keeps the one cut line.
        click(a, R.id.r_split)
        tap(map, 1)
        // A second room tapped in split mode does not add a second line.
        tap(map, 2)
        assertEquals(1, lineViews(map))
        click(a, R.id.r_cancel)
        assertEquals(sent, Cloud.published("sweeper01").size)
        // A name of its own: at most 15 bytes.
        click(a, R.id.r_rename)
        tap(map, 2)
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_item_list)
            .findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // 16 ASCII characters are 16 bytes in UTF-8, one over the 15-byte limit. "Study" below is
        // 5 bytes.
        dialog.findViewById<EditText>(R.id.et_edit_content).setText("Sixteen letters!")
        dialog.findViewById<View>(R.id.btn_edit_ok).performClick()
        assertEquals("The name is too long.", ShadowToast.getTextOfLatestToast())
        assertEquals(sent, Cloud.published("sweeper01").size)
        dialog.findViewById<EditText>(R.id.et_edit_content).setText("Study")
        dialog.findViewById<View>(R.id.btn_edit_ok).performClick()
        idle()
        assertEquals(listOf("Kitchen", "Study"), names(map))
    }

    /** In a right-to-left language too a room's label sits over the room, offset by the map's place. */
    @Test
    @Config(qualifiers = "ar-w411dp-h891dp-xxhdpi")
    fun rightToLeftRoomLabelsSitOverTheirRoom() {
        Cloud.p2pData("sweeper01", 0, SweeperMaps.map(3, Array(30) { if (it == 0 || it == 29) "##########" else "#11111111#" }, mapOf(1 to "Hall")))
        val a = open(AreaEditActivity::class.java)
        val map = mapOf(a)
        assertTrue(map.mapOffsetX > 100)
        click(a, R.id.r_merge)
        tap(map, 1)
        // The room label is the map's first child after room 1 is picked.
        val label = map.getChildAt(0).findViewById<View>(R.id.drl_layout)
        // The room's cells span columns 1 to 8, that is x from 1 to 9 cells, so its centre is 5
        // cells in. The label's centre must match that point, shifted by 50 px, within 1 px.
        assertEquals(map.mapOffsetX + 5 * scale(map) - 50, label.x + label.width / 2f, 1f)
    }

    @Test
    fun savingRules() {
        val a = open(MyMapActivity::class.java)
        // With the robot reported as cleaning, a save shows a confirm dialog instead of sending
        // anything.
        Cloud.deviceReports("sweeper01", mapOf<String, Any>("5" to "cleaning"))
        idle()
        val sent = Cloud.published("sweeper01").size
        click(a, R.id.bt_save)
        assertEquals("Stop cleaning before you save the map.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm_title).text)
        assertEquals(sent, Cloud.published("sweeper01").size)
        Cloud.deviceReports("sweeper01", mapOf<String, Any>("5" to "charging"))
        // Five saves while charging fill the store. The sixth is refused, and the count stays at
        // 5.
        repeat(5) { click(a, R.id.bt_save) }
        assertEquals(5, SweeperMaps.saved["sweeper01"]!!.size)
        click(a, R.id.bt_save)
        assertEquals("At most 5 maps can be saved. Delete one first.", ShadowToast.getTextOfLatestToast())
        assertEquals(5, SweeperMaps.saved["sweeper01"]!!.size)
    }
}
