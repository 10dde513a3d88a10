/*
 * Carries one cooking time as an int, without range check.
 */
package com.melrovel.robotvacuum.bean;

/**
 * 烹饪时间
 */

public class AirFryCookTimeBean {

    /* 烹饪时间 */
    public int cookTime;

    public AirFryCookTimeBean(int cookTime){
        this.cookTime = cookTime;
    }
}
