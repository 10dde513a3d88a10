package com.melrovel.robotvacuum.bean;

/**
 * The mower acknowledged a PIN reset.
 */
public class CleanTime {
}
