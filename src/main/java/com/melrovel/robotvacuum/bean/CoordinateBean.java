package com.melrovel.robotvacuum.bean;

/**
 * One map point: x, y in map units and the point's type; a room cell also has its room's id.
 */
public class CoordinateBean {
    private int x;
    private int y;
    private int type;
    private int roomId;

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

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
