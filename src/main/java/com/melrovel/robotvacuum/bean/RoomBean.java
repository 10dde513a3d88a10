package com.melrovel.robotvacuum.bean;

/**
 * A robot's room list (only its room type is named in the code).
 */
public class RoomBean {
    public static class DataBean {
        public static class AutoAreaValueBean {
        }
    }
}
