package com.melrovel.robotvacuum.bean;

/**
 * The area mowed in the current run.
 */
public class CleanArea {
    private int area;

    public CleanArea(int area) {
        this.area = area;
    }

    public int getArea() {
        return area;
    }
}
