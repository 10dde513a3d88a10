package com.melrovel.robotvacuum.bean;

/**
 * 开关机状态
 */

public class AirFryCookBean {

    /* 开关机状态, TRUE 开机,FALSE 关机*/
    public boolean cookFlag;

    /**
     * cookFlag is public and non-final, so receivers can change it.
     */
    public AirFryCookBean(boolean cookFlag){
        this.cookFlag = cookFlag;
    }
}
