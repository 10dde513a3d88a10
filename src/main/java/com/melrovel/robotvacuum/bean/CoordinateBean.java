package com.melrovel.robotvacuum.bean;

/**
 * One map point: x, y in map units and the point's type.
 */
public class CoordinateBean {
    private int x;
    private int y;
    private int type;

    public CoordinateBean() {
    }

    public CoordinateBean(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getType() {
        return type;
    }
}
