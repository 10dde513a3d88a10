package com.lib.common.map.bean

import android.graphics.PointF

/** The robot's path, in order; world positions in decimetres (see SweepMap). */
class SweepPath {
    var points: List<PointF> = ArrayList()
}
