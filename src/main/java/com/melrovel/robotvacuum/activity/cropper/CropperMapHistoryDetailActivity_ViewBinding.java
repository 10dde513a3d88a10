/*
 * A Butter Knife binder that fills the history activity's map view and title bar by id and clears
 * both on unbind. The one-argument constructor binds against the window's decor view. A missing or
 * wrongly typed view fails at bind time.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.widget.CropperMapView;

/**
 * 历史地图详情
 */
public class CropperMapHistoryDetailActivity_ViewBinding implements Unbinder {
    private CropperMapHistoryDetailActivity target;

    public CropperMapHistoryDetailActivity_ViewBinding(CropperMapHistoryDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CropperMapHistoryDetailActivity_ViewBinding(CropperMapHistoryDetailActivity target, View source) {
        this.target = target;

        target.cropperMapView = Utils.findRequiredViewAsType(source, R.id.cropView, "field 'cropperMapView'", CropperMapView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        CropperMapHistoryDetailActivity target = this.target;
        // Unbinding twice throws. The target is nulled before the fields so the binder releases
        // the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropperMapView = null;
        target.mTitleBar = null;
    }
}
