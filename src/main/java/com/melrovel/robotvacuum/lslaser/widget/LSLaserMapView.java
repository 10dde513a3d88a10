/*
 * Stacks a grey placeholder under the drawing view and hides the placeholder once the drawing view
 * reports a loaded map. setMap sorts the map's text rows into wall, floor and room cells by
 * character, then hands them to the drawing view with a scale factor.
 */
package com.melrovel.robotvacuum.lslaser.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.robotvacuum.bean.CoordinateBean;
import com.melrovel.robotvacuum.bean.VisualMapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The LS laser robot's map: a background shown while the map loads, and LSLaserTLaserMapView,
 * which draws the walls, floor and rooms of a VisualMapBean scaled to this view's width.
 */
public class LSLaserMapView extends FrameLayout {
    private final ImageView ivBackground;
    private final LSLaserTLaserMapView mapView;

    public LSLaserMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivBackground = new ImageView(context);
        ivBackground.setBackgroundColor(Color.LTGRAY);
        addView(ivBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mapView = new LSLaserTLaserMapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mapView.setLsLaserMapView(this);
        // The background shows until the first map is drawn (loadingMap runs on the draw thread).
        mapView.setILadingMap(() -> post(() -> ivBackground.setVisibility(GONE)));
    }

    public ImageView getIvBackground() {
        return ivBackground;
    }

    public LSLaserTLaserMapView getMapView() {
        return mapView;
    }

    /** Draws the map's walls, floor and rooms. */
    public void setMap(VisualMapBean map) {
        List<CoordinateBean> walls = new ArrayList<>(), floor = new ArrayList<>(), roomCells = new ArrayList<>();
        List<Integer> roomIds = new ArrayList<>();
        List<String> rows = map.getMap_data();
        for (int y = 0; y < rows.size(); y++) {
            for (int x = 0; x < rows.get(y).length(); x++) {
                char c = rows.get(y).charAt(x);
                // Base-36 value of the character: '1'–'9' give 1–9 and letters give 10–35; '0'
                // gives 0 and other characters give -1, so neither counts as a room.
                int roomId = Character.digit(c, 36);
                if (c == '#') {
                    // Cells are tagged 1 for '#' (wall), 2 for '.' (floor) and 3 for a room cell;
                    // '#' and '.' are tested before the room branch.
                    walls.add(new CoordinateBean(x, y, 1));
                } else if (c == '.') {
                    floor.add(new CoordinateBean(x, y, 2));
                } else if (roomId > 0) {
                    CoordinateBean cell = new CoordinateBean(x, y, 3);
                    cell.setRoomId(roomId);
                    roomCells.add(cell);
                    // Each room id is kept once, in order of first appearance when scanning row by
                    // row.
                    if (!roomIds.contains(roomId)) roomIds.add(roomId);
                }
            }
        }
        // Before layout the view's width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Pixels per map cell. Example: a view width of 1080 and a map width of 200 give 5.4, and
        // a map height of 150 then gives a bitmap of 1081 by 811. Math.max keeps a map width of 0
        // from dividing by zero.
        float multiple = (float) width / Math.max(1, map.getMap_width());
        mapView.setMapBitmapSize(width + 1, map.getMap_height() * multiple + 1);
        mapView.setMapData(map, map.getMap_height(), multiple, floor, walls, roomCells, roomIds, new ArrayList<>(), roomCells);
    }
}
