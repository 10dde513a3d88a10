package com.melrovel.robotvacuum.bean;

/**
 * The mower's map changed: the map reloads.
 */
public class DeviceIdBean {
}
