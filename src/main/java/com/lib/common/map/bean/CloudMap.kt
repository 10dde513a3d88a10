package com.lib.common.map.bean

/** A map saved in the cloud: the robot's id for it, its map id, name and where its file lies. */
class CloudMap(val id: Int, val mapId: Int, val bucket: String, val devPath: String, val name: String)
