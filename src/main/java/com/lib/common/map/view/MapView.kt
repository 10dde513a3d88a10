package com.lib.common.map.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.lib.common.map.bean.ForbiddenZone
import com.lib.common.map.bean.SweepMap
import com.lib.common.map.bean.SweepPath
import com.lib.common.map.bean.VirtualWall
import com.lib.common.map.interfaces.OnRoomClickListener
import com.lib.common.map.util.Util
import kotlin.math.abs
import kotlin.math.min

/**
 * The robot's map (SweepMap), fitted into the view and centred: each room filled in its own colour
 * (checked rooms in the app colour) with its name at its centre, floor of no room, walls and the
 * charger; the path, virtual walls and forbidden zones once set. Map coordinates are pixels from
 * the map's top left corner; mapOffsetX/Y place that corner in the view. With
 * setAreaClickable(true) a tap on a room checks or unchecks it (zoneCheckedList, in the order
 * checked) and tells the OnRoomClickListener. Children (room labels, the cut line) lie over the map.
 */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var map: SweepMap? = null
    private var path: SweepPath? = null
    private var showPath = false
    private var walls: List<VirtualWall> = emptyList()
    private var zones: List<ForbiddenZone> = emptyList()
    /** Room id -> its cells, and the centre of its cells, in cells. */
    private val roomPaths = LinkedHashMap<Int, Path>()
    private val centres = HashMap<Int, PointF>()
    private val floorPath = Path()
    private val wallPath = Path()
    /** The path and the forbidden zones in cells, made again when the map, path or zones change. */
    private var pathShape = Path()
    private var zoneShapes: List<Path> = emptyList()
    /** Pixels per cell. */
    private var scale = 0f
    private var areaClickable = false
    private var listener: OnRoomClickListener? = null
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = Color.BLACK
        textSize = Util.sp2px(context, 12f).toFloat()
    }
    private val down = PointF()

    val zoneCheckedList = ArrayList<Int>()
    var mapOffsetX = 0f
        private set
    var mapOffsetY = 0f
        private set

    init {
        setWillNotDraw(false)
    }

    fun setAreaClickable(clickable: Boolean) {
        areaClickable = clickable
    }

    fun setOnRoomClickListener(listener: OnRoomClickListener?) {
        this.listener = listener
    }

    /** Draws this map (null draws nothing); the rooms checked stay checked. */
    fun setMapData(map: SweepMap?) {
        this.map = map
        roomPaths.clear()
        centres.clear()
        floorPath.reset()
        wallPath.reset()
        if (map != null) {
            val w = map.mapInfo.mapWidth
            val sums = HashMap<Int, FloatArray>()
            for (y in 0 until map.mapInfo.mapHeight) {
                var x = 0
                while (x < w) {
                    val cell = map.mapData[y * w + x]
                    var end = x + 1
                    while (end < w && map.mapData[y * w + end] == cell) end++
                    val v = cell.toInt() and 0xFF
                    val p = when (v) {
                        0 -> null
                        254 -> floorPath
                        255 -> wallPath
                        else -> roomPaths.getOrPut(v) { Path() }
                    }
                    p?.addRect(x.toFloat(), y.toFloat(), end.toFloat(), y + 1f, Path.Direction.CW)
                    if (v in 1..250) sums.getOrPut(v) { FloatArray(3) }.apply {
                        this[0] += (x + end) / 2f * (end - x)
                        this[1] += (y + 0.5f) * (end - x)
                        this[2] += (end - x).toFloat()
                    }
                    x = end
                }
            }
            sums.forEach { (id, s) -> centres[id] = PointF(s[0] / s[2], s[1] / s[2]) }
        }
        overlays()
        fit()
        invalidate()
    }

    /** The path, drawn while show is true. */
    fun setPathData(path: SweepPath?, show: Boolean) {
        this.path = path
        showPath = show
        overlays()
        invalidate()
    }

    fun setForbidZone(zones: List<ForbiddenZone>?) {
        this.zones = zones ?: emptyList()
        overlays()
        invalidate()
    }

    fun setVirtualWall(walls: List<VirtualWall>?) {
        this.walls = walls ?: emptyList()
        invalidate()
    }

    fun reSetRoomSelectStatus() {
        zoneCheckedList.clear()
        invalidate()
    }

    fun removeRoomSelectStatus(roomId: Int) {
        zoneCheckedList.remove(roomId)
        invalidate()
    }

    /** Checks the room without telling the listener. */
    fun setRoomSelectedUi(roomId: Int) {
        if (roomId in roomPaths && roomId !in zoneCheckedList) zoneCheckedList.add(roomId)
        invalidate()
    }

    /** Checks the room and tells the listener, as a tap on it does. */
    fun setRoomSelected(roomId: Int) {
        if (roomId !in roomPaths || roomId in zoneCheckedList) return
        zoneCheckedList.add(roomId)
        invalidate()
        listener?.OnRoomClick(roomId, roomName(roomId), true, centre(roomId))
    }

    /** A map x in world metres. */
    fun coordinateMap2WorldX(x: Float): Float =
        map?.mapInfo?.let { (x / scale - it.originX) * it.resolution / 1000f } ?: 0f

    fun coordinateMap2WorldY(y: Float): Float =
        map?.mapInfo?.let { (y / scale - it.originY) * it.resolution / 1000f } ?: 0f

    private fun roomName(id: Int) = map?.roomPropertyList?.firstOrNull { it.id == id }?.name ?: ""

    private fun centre(id: Int) = centres[id]?.let { PointF(it.x * scale, it.y * scale) } ?: PointF()

    /** A world position in decimetres -> cells. */
    private fun cellX(x: Float) = map!!.mapInfo.let { it.originX + x * 100 / it.resolution }

    private fun cellY(y: Float) = map!!.mapInfo.let { it.originY + y * 100 / it.resolution }

    /** The world points joined in order, in cells. */
    private fun line(points: List<PointF>) = Path().apply {
        points.forEachIndexed { i, p -> if (i == 0) moveTo(cellX(p.x), cellY(p.y)) else lineTo(cellX(p.x), cellY(p.y)) }
    }

    private fun overlays() {
        if (map == null) return
        pathShape = line(path?.points.orEmpty())
        zoneShapes = zones.map { line(it.points).apply { close() } }
    }

    private fun fit() {
        val info = map?.mapInfo
        if (info == null || info.mapWidth == 0 || info.mapHeight == 0) return
        scale = min(width / info.mapWidth.toFloat(), height / info.mapHeight.toFloat())
        mapOffsetX = (width - info.mapWidth * scale) / 2
        mapOffsetY = (height - info.mapHeight * scale) / 2
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    override fun onDraw(canvas: Canvas) {
        val map = map ?: return
        if (scale <= 0f) return
        canvas.save()
        canvas.translate(mapOffsetX, mapOffsetY)
        canvas.scale(scale, scale)
        fill.color = FLOOR
        canvas.drawPath(floorPath, fill)
        roomPaths.forEach { (id, p) ->
            fill.color = if (id in zoneCheckedList) CHECKED else ROOMS[id % ROOMS.size]
            canvas.drawPath(p, fill)
        }
        fill.color = WALL
        canvas.drawPath(wallPath, fill)
        fill.color = ZONE
        zoneShapes.forEach { canvas.drawPath(it, fill) }
        stroke.strokeWidth = 3 / scale
        stroke.color = VIRTUAL_WALL
        walls.forEach { canvas.drawLine(cellX(it.start.x), cellY(it.start.y), cellX(it.end.x), cellY(it.end.y), stroke) }
        if (showPath && !path?.points.isNullOrEmpty()) {
            stroke.color = PATH
            canvas.drawPath(pathShape, stroke)
        }
        canvas.restore()
        fill.color = CHARGER
        val charger = map.mapInfo.charger
        canvas.drawCircle(mapOffsetX + cellX(charger.x) * scale, mapOffsetY + cellY(charger.y) * scale, label.textSize / 2, fill)
        map.roomPropertyList.forEach { room ->
            val c = centres[room.id] ?: return@forEach
            if (room.name.isNotEmpty()) canvas.drawText(room.name, mapOffsetX + c.x * scale, mapOffsetY + c.y * scale, label)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!areaClickable || scale <= 0f) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> down.set(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (abs(event.x - down.x) <= slop && abs(event.y - down.y) <= slop) tap(event.x, event.y)
            }
        }
        return true
    }

    private fun tap(x: Float, y: Float) {
        val map = map ?: return
        val cx = ((x - mapOffsetX) / scale).toInt()
        val cy = ((y - mapOffsetY) / scale).toInt()
        if (x < mapOffsetX || y < mapOffsetY || cx >= map.mapInfo.mapWidth || cy >= map.mapInfo.mapHeight) return
        val id = map.mapData[cy * map.mapInfo.mapWidth + cx].toInt() and 0xFF
        if (id !in roomPaths) return
        val checked = id !in zoneCheckedList
        if (checked) zoneCheckedList.add(id) else zoneCheckedList.remove(id)
        invalidate()
        listener?.OnRoomClick(id, roomName(id), checked, centre(id))
    }

    companion object {
        private val ROOMS = intArrayOf(
            0xFFF2C6A0.toInt(), 0xFFA8D5BA.toInt(), 0xFFF5E6A3.toInt(), 0xFFC9B8E8.toInt(),
            0xFFF4B6C2.toInt(), 0xFFA9CCE3.toInt(), 0xFFD5DBA4.toInt(), 0xFFE8C4A8.toInt()
        )
        private const val CHECKED = 0xFF2F80ED.toInt()
        private const val FLOOR = 0xFFE6E6E6.toInt()
        private const val WALL = 0xFF4D4D4D.toInt()
        private const val ZONE = 0x66E53935
        private const val VIRTUAL_WALL = 0xFFE53935.toInt()
        private const val PATH = 0xFF1A1A1A.toInt()
        private const val CHARGER = 0xFF2E7D32.toInt()
    }
}
