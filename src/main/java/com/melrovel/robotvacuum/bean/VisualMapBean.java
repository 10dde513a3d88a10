package com.melrovel.robotvacuum.bean;

import java.util.List;

/**
 * The LS laser robot's map as it streams it (JSON): map_data holds map_height rows of
 * map_width cells, one character each: '#' wall, '.' floor, '1'..'9', 'a'..'z' the cell of the
 * room with that id (base 36), any other character unknown; roomPropertiesList names the rooms.
 * Version 0 maps carry no rooms.
 */
public class VisualMapBean {
    private int version, map_width, map_height;
    private List<String> map_data;
    private List<RoomPropertiesListBean> roomPropertiesList;

    public int getVersion() {
        return version;
    }

    public int getMap_width() {
        return map_width;
    }

    public int getMap_height() {
        return map_height;
    }

    public List<String> getMap_data() {
        return map_data;
    }

    public List<RoomPropertiesListBean> getRoomPropertiesList() {
        return roomPropertiesList;
    }

    public static class RoomPropertiesListBean {
        private int roomId;
        private String roomName;

        public int getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }
    }
}
