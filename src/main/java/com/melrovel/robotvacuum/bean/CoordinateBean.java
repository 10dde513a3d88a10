package com.melrovel.robotvacuum.bean;

/**
 * One map point or cell: x, y, its type and, for a room cell, the room's id.
 */
public class CoordinateBean {
    private int x, y, type, roomId;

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
