/*
 * Binds a CroperSetActivity's layout to its view fields and sends clicks on nine views to the
 * activity's onViewClick. The constructor looks up each view by id under a root view and casts
 * typed fields. It keeps every clickable view in its own field so that unbind can detach the
 * listeners later. unbind clears the activity's fields and those listeners, and it may run only
 * once per binding.
 */
package com.melrovel.robotvacuum.aws;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;

/**
 * Holds the bound activity until unbind runs; a null target marks the binding as already cleared.
 */
public class CroperSetActivity_ViewBinding implements Unbinder {
    private CroperSetActivity target;

    /**
     * These references exist only so unbind can remove listeners, including from views the
     * activity itself has no field for.
     */
    private View layoutIpView;
    private View layoutHeightView;
    private View layoutRainView;
    private View layoutCleanRecordView;
    private View layAppointmentView;
    private View tvDeleteView;
    private View layoutNameView;
    private View layPinView;
    private View layoutOtaView;

    public CroperSetActivity_ViewBinding(CroperSetActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public CroperSetActivity_ViewBinding(final CroperSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the field and
        // method in that error; castView then checks the view is a LinearLayout before assigning
        // it.
        view = Utils.findRequiredView(source, R.id.layout_ip, "field 'mLayoutIp' and method 'onViewClick'");
        target.mLayoutIp = Utils.castView(view, R.id.layout_ip, "field 'mLayoutIp'", LinearLayout.class);
        layoutIpView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap invokes onViewClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All nine views share one handler, so onViewClick must tell them apart by the
                // clicked view's id.
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_height, "field 'mLayoutHeight' and method 'onViewClick'");
        target.mLayoutHeight = Utils.castView(view, R.id.layout_height, "field 'mLayoutHeight'", LinearLayout.class);
        layoutHeightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_rain, "field 'mLayoutRain' and method 'onViewClick'");
        target.mLayoutRain = Utils.castView(view, R.id.layout_rain, "field 'mLayoutRain'", LinearLayout.class);
        layoutRainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        // These three views only get fields and no click handler, so no local reference is kept
        // for them.
        target.mTvCurHeight = Utils.findRequiredViewAsType(source, R.id.tv_curHeight, "field 'mTvCurHeight'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        // From here on the views only get a click handler and no activity field; the stored
        // reference is their only handle.
        view = Utils.findRequiredView(source, R.id.layout_clean_record, "method 'onViewClick'");
        layoutCleanRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.lay_appointment, "method 'onViewClick'");
        layAppointmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClick'");
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_name, "method 'onViewClick'");
        layoutNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.lay_pin, "method 'onViewClick'");
        layPinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_ota, "method 'onViewClick'");
        layoutOtaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a second unbind call
        // hits the check and throws instead of clearing twice.
        CroperSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the six fields stops the activity from holding views after its layout is gone.
        target.mLayoutIp = null;
        target.mLayoutHeight = null;
        target.mLayoutRain = null;
        target.mTvCurHeight = null;
        target.mTitleBar = null;
        target.mTvName = null;

        // Each listener captures the target, so clearing it breaks the view's link back to the
        // activity before the stored reference is dropped.
        layoutIpView.setOnClickListener(null);
        layoutIpView = null;
        layoutHeightView.setOnClickListener(null);
        layoutHeightView = null;
        layoutRainView.setOnClickListener(null);
        layoutRainView = null;
        layoutCleanRecordView.setOnClickListener(null);
        layoutCleanRecordView = null;
        layAppointmentView.setOnClickListener(null);
        layAppointmentView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        layoutNameView.setOnClickListener(null);
        layoutNameView = null;
        layPinView.setOnClickListener(null);
        layPinView = null;
        layoutOtaView.setOnClickListener(null);
        layoutOtaView = null;
    }
}
