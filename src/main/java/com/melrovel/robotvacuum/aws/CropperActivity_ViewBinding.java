/*
 * Connects a CropperActivity to its layout. The constructor looks up each required view under the
 * root, stores ten of them in the activity's fields and sends clicks from five of them to
 * onViewClick. The root must hold every id used here, since a missing id makes the lookup throw.
 * With the one-argument constructor that root is the window's decor view, so the content view has
 * to be set first. unbind undoes both parts and can succeed only once per binding.
 */
package com.melrovel.robotvacuum.aws;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.widget.CropperMapView;

public class CropperActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as spent.
     */
    private CropperActivity target;

    /**
     * The five view fields keep the click sources, including those with no field in the activity,
     * so that unbind can remove their listeners.
     */
    private View viewIbBack;

    private View viewLayDesignCleaning;

    private View viewIvSetting;

    private View viewLayPointing;

    private View viewLayCharge;

    public CropperActivity_ViewBinding(CropperActivity activity) {
        // Searches the whole window, so the activity's content view must already be set when this
        // runs.
        this(activity, activity.getWindow().getDecorView());
    }

    public CropperActivity_ViewBinding(final CropperActivity target, View source) {
        this.target = target;
        // The description string only appears in the exception thrown when the id is missing or
        // the view has the wrong type.
        View view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIbBack' and method 'onViewClick'");
        target.mIbBack = Utils.castView(view, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        this.viewIbBack = view;
        // DebouncingOnClickListener suppresses quick repeated taps, so a double tap reaches
        // onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same onViewClick and pass it the clicked view.
                target.onViewClick(v);
            }
        });
        target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
        target.mTvEle = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'mTvEle'", TextView.class);
        target.mTvCleanArea = Utils.findRequiredViewAsType(source, R.id.tv_clean_area, "field 'mTvCleanArea'", TextView.class);
        target.mTvCleanProgress = Utils.findRequiredViewAsType(source, R.id.tv_clean_time, "field 'mTvCleanProgress'", TextView.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
        target.mTvCleaning = Utils.findRequiredViewAsType(source, R.id.tv_design_cleaning, "field 'mTvCleaning'", TextView.class);
        target.mTvDock = Utils.findRequiredViewAsType(source, R.id.tv_dock, "field 'mTvDock'", TextView.class);
        target.mCropperMapView = Utils.findRequiredViewAsType(source, R.id.cropView, "field 'mCropperMapView'", CropperMapView.class);
        // The next four views are click targets only. Nothing in the activity is assigned, and
        // each view is kept here just so that unbind can reach it.
        view = Utils.findRequiredView(source, R.id.lay_design_cleaning, "method 'onViewClick'");
        this.viewLayDesignCleaning = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClick'");
        this.viewIvSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_pointing, "method 'onViewClick'");
        this.viewLayPointing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_charge, "method 'onViewClick'");
        this.viewLayCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first means a second unbind finds null
        // and throws.
        CropperActivity cropperActivity = this.target;
        if (cropperActivity != null) {
            this.target = null;
            // Nulling these fields leaves the activity with no references to views after
            // unbinding.
            cropperActivity.mIbBack = null;
            cropperActivity.mTvDeviceName = null;
            cropperActivity.mTvState = null;
            cropperActivity.mTvEle = null;
            cropperActivity.mTvCleanArea = null;
            cropperActivity.mTvCleanProgress = null;
            cropperActivity.mLayoutProgress = null;
            cropperActivity.mTvCleaning = null;
            cropperActivity.mTvDock = null;
            cropperActivity.mCropperMapView = null;
            // Detaching the listeners stops the views from holding the anonymous listeners, which
            // reference the activity.
            this.viewIbBack.setOnClickListener(null);
            this.viewIbBack = null;
            this.viewLayDesignCleaning.setOnClickListener(null);
            this.viewLayDesignCleaning = null;
            this.viewIvSetting.setOnClickListener(null);
            this.viewIvSetting = null;
            this.viewLayPointing.setOnClickListener(null);
            this.viewLayPointing = null;
            this.viewLayCharge.setOnClickListener(null);
            this.viewLayCharge = null;
            return;
        }
        // Reached on any call after the first successful unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
