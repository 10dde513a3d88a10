/*
 * Carries one current temperature reading as an int, stored unchanged.
 */
package com.melrovel.robotvacuum.bean;

/**
 * 当前温度
 */

public class AirFryCurTempBean {

    /* 当前温度 */
    public int curTemp;

    public AirFryCurTempBean(int curTemp){
        this.curTemp = curTemp;
    }
}
