package com.lib.common.map.util

import android.graphics.PointF
import com.lib.common.map.bean.ForbiddenZone
import com.lib.common.map.bean.SweepMap
import com.lib.common.map.bean.SweepPath
import com.lib.common.map.bean.VirtualWall
import java.nio.ByteBuffer

/**
 * Reads the robot's map bytes (big-endian):
 * a 24-byte header: version, room count, map id (u16), width, height (u16 cells), originX, originY
 * (s16 cells), resolution (u16 mm per cell), charger x, y (s16 dm), 4 reserved bytes, body length
 * (u16, bytes 22-23); the body: width x height cells (one byte each, see SweepMap), the rooms (id,
 * name length, UTF-8 name), virtual walls (count, then x1 y1 x2 y2 as s16 dm each), forbidden zones
 * (count, then four corners x y as s16 dm each). A clean record file is the map then a path:
 * point count (u16), then x y (s16 dm) per point.
 */
object MapDataUtil {
    @JvmStatic
    fun mapDataProcess(bytes: ByteArray): SweepMap {
        val b = ByteBuffer.wrap(bytes)
        val map = SweepMap()
        b.get()
        val rooms = b.get().toInt() and 0xFF
        map.mapInfo.apply {
            mapId = b.short.toInt() and 0xFFFF
            mapWidth = b.short.toInt() and 0xFFFF
            mapHeight = b.short.toInt() and 0xFFFF
            originX = b.short.toInt()
            originY = b.short.toInt()
            resolution = b.short.toInt() and 0xFFFF
            charger = point(b)
        }
        b.position(24)
        map.mapData = ByteArray(map.mapInfo.mapWidth * map.mapInfo.mapHeight).also { b.get(it) }
        map.roomPropertyList = List(rooms) {
            val id = b.get().toInt() and 0xFF
            SweepMap.RoomProperty(id, String(ByteArray(b.get().toInt() and 0xFF).also { n -> b.get(n) }))
        }
        map.virtualWalls = List(b.get().toInt() and 0xFF) { VirtualWall(point(b), point(b)) }
        map.forbiddenZones = List(b.get().toInt() and 0xFF) { ForbiddenZone(List(4) { point(b) }) }
        return map
    }

    @JvmStatic
    fun cleanPathDataProcess(bytes: ByteArray): SweepPath {
        val b = ByteBuffer.wrap(bytes)
        return SweepPath().apply { points = List(if (bytes.size < 2) 0 else b.short.toInt() and 0xFFFF) { point(b) } }
    }

    private fun point(b: ByteBuffer) = PointF(b.short.toFloat(), b.short.toFloat())
}
