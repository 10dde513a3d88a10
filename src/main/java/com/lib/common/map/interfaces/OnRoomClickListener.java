package com.lib.common.map.interfaces;

import android.graphics.PointF;

/** A room tapped on the map (MapView): its id, name, whether it is now checked, and its centre in map coordinates. */
public interface OnRoomClickListener {
    void OnRoomClick(int roomId, String roomName, boolean isChecked, PointF centerPoint);
}
