/*
 * A Butter Knife binder for the weekday screen. It fills the list, title bar and add button by id
 * and sends the add button's clicks to onViewClicked through a debouncing listener. The
 * one-argument constructor binds against the window's decor view, and a missing or wrongly typed
 * view fails at bind time. unbind clears the three fields and removes the listener.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;

/**
 * 选择星期键
 */
public class CropperWeekActivity_ViewBinding implements Unbinder {
    private CropperWeekActivity target;

    /**
     * Kept so that unbind can reach the add button after the activity's field is cleared.
     */
    private View viewTvAdd;

    public CropperWeekActivity_ViewBinding(CropperWeekActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CropperWeekActivity_ViewBinding(final CropperWeekActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        // One required lookup gives both the tvAdd field and the click target, and castView checks
        // that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
        viewTvAdd = view;
        // The debouncing listener ignores a second click that comes before the first is handled,
        // so the result is not set twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CropperWeekActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Unbinding twice throws, and the target is dropped before the fields are cleared.
        this.target = null;

        target.recyclerView = null;
        target.mTitleBar = null;
        target.tvAdd = null;

        // The listener captures the activity, so removing it stops the button from holding the
        // activity.
        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;
    }
}
