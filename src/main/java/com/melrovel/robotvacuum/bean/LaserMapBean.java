package com.melrovel.robotvacuum.bean;

/**
 * The LS laser robot's map parts.
 */
public class LaserMapBean {
    /** One room of the map: its id and name. */
    public static class AutoAreaValue {
        public int id;
        public String name;

        public AutoAreaValue(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
