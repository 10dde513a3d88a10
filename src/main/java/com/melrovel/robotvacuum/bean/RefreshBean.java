package com.melrovel.robotvacuum.bean;

/**
 * The device was removed: lists refresh and its screens close.
 */
public class RefreshBean {
}
