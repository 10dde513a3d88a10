package com.melrovel.robotvacuum.presenter;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.melrovel.robotvacuum.base.BasePresenter;

/**
 * Watches the devices of the current home: a device added, removed or going online or offline
 * tells the bound view (onHomeStatusUpdate). Registering another home stops watching the last one.
 */
public class MapPresenter extends BasePresenter<IMapView> {
    private ThingHomeSdk.HomeApi mHome;

    private final IThingHomeStatusListener mListener = new IThingHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            update();
        }

        @Override
        public void onDeviceRemoved(String devId) {
            update();
        }

        @Override
        public void onDeviceStatusChanged(String devId, boolean online) {
            update();
        }
    };

    public void registeredHomeStatus(long homeId) {
        if (mHome != null) mHome.unRegisterHomeStatusListener(mListener);
        mHome = ThingHomeSdk.newHomeInstance(homeId);
        mHome.registerHomeStatusListener(mListener);
    }

    private void update() {
        IMapView view = getPresenterView();
        if (view != null) view.onHomeStatusUpdate();
    }
}
