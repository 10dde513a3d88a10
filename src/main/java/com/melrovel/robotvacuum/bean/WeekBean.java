package com.melrovel.robotvacuum.bean;

/**
 * One day of the week in the day picker: its label, its index (0 = Monday) and whether it is picked.
 */
public class WeekBean {
    private String name;
    private int week;
    private boolean select;

    public WeekBean(String name, int week, boolean select) {
        this.name = name;
        this.week = week;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
