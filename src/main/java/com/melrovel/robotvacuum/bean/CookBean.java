package com.melrovel.robotvacuum.bean;

/**
 * The mower's path was reset: the path is requested again.
 */
public class CookBean {
}
