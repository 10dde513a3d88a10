package com.melrovel.robotvacuum.presenter;

import com.melrovel.robotvacuum.base.IBaseView;

/**
 * The home screen as MapPresenter sees it: told when a device of the current home changes.
 */
public interface IMapView extends IBaseView {
    void onHomeStatusUpdate();
}
