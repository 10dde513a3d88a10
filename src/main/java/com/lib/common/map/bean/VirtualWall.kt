package com.lib.common.map.bean

import android.graphics.PointF

/** A line the robot must not cross; world positions in decimetres (see SweepMap). */
class VirtualWall(val start: PointF, val end: PointF)
