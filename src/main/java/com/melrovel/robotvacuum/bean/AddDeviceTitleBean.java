/*
 * Pairs a category title with its list of device beans, and assembles the five add-device
 * categories. addDeviceTitleBeanList resolves each title from context resources and fills each
 * list by calling the matching AddDeviceBean builder on a fresh blank instance, so every call
 * returns new objects.
 */
package com.melrovel.robotvacuum.bean;

import android.content.Context;

import com.melrovel.robotvacuum.R;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceTitleBean {


    private String title;

    /**
     * Package-private, unlike title. It stays null until the two-argument constructor or
     * setDeviceList sets it.
     */
    ArrayList<AddDeviceBean> deviceList;

    public String getTitle() {
        return title;
    }

    public  ArrayList<AddDeviceBean> getDeviceList(){
        return deviceList;
    }

    public void setDeviceList(ArrayList<AddDeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AddDeviceTitleBean() {
    }

    public AddDeviceTitleBean(String title) {
        this.title = title;
    }

    public AddDeviceTitleBean(String title,ArrayList<AddDeviceBean> deviceList) {
        this.title = title;
        this.deviceList = deviceList;
    }

    /**
     * Reads no fields of this instance. The add order below fixes the result as cleaning at index
     * 0, then environment, kitchen, going out and sport at index 4. The cleaning list depends on
     * the stored language.
     */
    public List<AddDeviceTitleBean> addDeviceTitleBeanList(Context context) {

        List<AddDeviceTitleBean> addDeviceTitleBeans = new ArrayList<>();
        AddDeviceTitleBean sweepBean = new AddDeviceTitleBean(context.getResources().getString(R.string.classification_clean), new AddDeviceBean().getSweepDeviceBeans(context));
        AddDeviceTitleBean environmentBean = new AddDeviceTitleBean(context.getResources().getString(R.string.classification_environment), new AddDeviceBean().getEnvironmentDevice(context));
        AddDeviceTitleBean kitchenBean = new AddDeviceTitleBean(context.getResources().getString(R.string.classification_kitchen), new AddDeviceBean().getKitchenDevice(context));
        AddDeviceTitleBean travelBean = new AddDeviceTitleBean(context.getResources().getString(R.string.classification_go_out), new AddDeviceBean().getTravelDevice(context));
        AddDeviceTitleBean sportBean = new AddDeviceTitleBean(context.getResources().getString(R.string.classification_sport), new AddDeviceBean().getSportDevice(context));

        addDeviceTitleBeans.add(sweepBean);
        addDeviceTitleBeans.add(environmentBean);
        addDeviceTitleBeans.add(kitchenBean);
        addDeviceTitleBeans.add(travelBean);
        addDeviceTitleBeans.add(sportBean);
        return addDeviceTitleBeans;
    }
}
