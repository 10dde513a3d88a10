package com.melrovel.robotvacuum.aws;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Tells whether a point lies inside a closed outline (the mower's wall polygon, in map units).
 */
public class PathContainsPoint {
    private final Region mRegion = new Region();

    public void init(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        mRegion.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
    }

    public boolean contains(PointF point) {
        return mRegion.contains((int) point.x, (int) point.y);
    }
}
