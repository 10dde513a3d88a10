/*
 * Binds PinActivity's four digit boxes, input box and title bar from the layout by id, and routes
 * clicks on the reset layout to onViewClick. unbind reverses this and may run only once.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;

public class PinActivity_ViewBinding implements Unbinder {
    private PinActivity target;

    private View viewLayoutReset;

    /**
     * Uses the window's decor view as the root for every lookup.
     */
    public PinActivity_ViewBinding(PinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PinActivity_ViewBinding(final PinActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the root lacks the id or the view has another type, and the
        // message names the field.
        target.mTvNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_number_1, "field 'mTvNumber1'", TextView.class);
        target.mTvNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_number_2, "field 'mTvNumber2'", TextView.class);
        target.mTvNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_number_3, "field 'mTvNumber3'", TextView.class);
        target.mTvNumber4 = Utils.findRequiredViewAsType(source, R.id.tv_number_4, "field 'mTvNumber4'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'mEditText'", EditText.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.layout_reset, "method 'onViewClick'");
        // Kept so that unbind can detach the click listener.
        viewLayoutReset = view;
        // The debouncing listener ignores further clicks until the main thread has run a pass, so
        // a burst of taps calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PinActivity target = this.target;
        // A second unbind throws, because the first one drops the target before clearing its
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNumber1 = null;
        target.mTvNumber2 = null;
        target.mTvNumber3 = null;
        target.mTvNumber4 = null;
        target.mEditText = null;
        target.mTitleBar = null;

        viewLayoutReset.setOnClickListener(null);
        viewLayoutReset = null;
    }
}
