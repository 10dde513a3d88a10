package com.lib.common.map.bean

import android.graphics.PointF

/** A four-cornered area the robot must not enter; world positions in decimetres (see SweepMap). */
class ForbiddenZone(val points: List<PointF>)
