/*
 * Carries one set cooking temperature as an int, without range check.
 */
package com.melrovel.robotvacuum.bean;

/**
 * 设置温度
 */

public class AirFryCookTempBean {

    /* 设置温度*/
    public int cookTemp;

    public AirFryCookTempBean(int cookTemp){
        this.cookTemp = cookTemp;
    }
}
