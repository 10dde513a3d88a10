package com.lib.common.map.bean

import android.graphics.PointF

/**
 * A robot map (see MapDataUtil for its bytes). mapData holds mapWidth x mapHeight cells, row by
 * row from the top left: 0 unknown, 1..250 the id of the room the floor belongs to, 254 floor of
 * no room, 255 wall. Points (charger, walls, zones, path) are world positions in decimetres;
 * world (0, 0) is cell (originX, originY) and a cell is resolution millimetres wide, so a point
 * lies at cell x = originX + x * 100 / resolution (y likewise).
 */
class SweepMap {
    var mapInfo = MapInfo()
    var mapData = ByteArray(0)
    var roomPropertyList: List<RoomProperty> = ArrayList()
    var virtualWalls: List<VirtualWall> = ArrayList()
    var forbiddenZones: List<ForbiddenZone> = ArrayList()

    class MapInfo {
        var mapId = 0
        var mapWidth = 0
        var mapHeight = 0
        var originX = 0
        var originY = 0
        var resolution = 50
        var charger = PointF()
    }

    /** A room of the map: its id (the cell value) and name. */
    class RoomProperty(val id: Int, val name: String)
}
