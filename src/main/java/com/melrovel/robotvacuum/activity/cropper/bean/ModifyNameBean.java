/*
 * Carries one public name string, set in the constructor.
 */
package com.melrovel.robotvacuum.activity.cropper.bean;

public class ModifyNameBean {
    public String name;

    public ModifyNameBean(String name) {
        this.name = name;
    }
}
