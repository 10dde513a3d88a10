/*
 * Looks up the fragment's views by id in the constructor, stores them in its fields and attaches
 * debounced click listeners; unbind clears those fields and listeners again. Every id must exist
 * in the layout, and unbind may run only once per binding.
 */
package com.melrovel.robotvacuum.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.widget.RegularTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * ButterKnife binding for HomeFragment's layout. All four clickable views route to onViewClick,
 * which dispatches on the view id.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; that is how a second unbind is detected.
     */
    private HomeFragment target;

    /**
     * Kept so unbind can remove the listeners; the close and message views have no field on the
     * fragment and are reachable only here.
     */
    private View viewIvAd;
    private View viewIbAddDevice;
    private View viewIvClose;
    private View viewIvMessage;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type throws at once; the quoted text names the field
        // in that error.
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'mAdLayout'", RelativeLayout.class);
        target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_device, "field 'mAddLayout'", RelativeLayout.class);
        // Found as a plain View first because it serves both as a field and as a click source,
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.iv_ad, "field 'mIvAd' and method 'onViewClick'");
        target.mIvAd = Utils.castView(view, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
        viewIvAd = view;
        // The debouncing listener ignores a click while an earlier one is still pending on the
        // main thread, so a quick double tap runs onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.btnAddDevice = Utils.findRequiredViewAsType(source, R.id.btn_add_device, "field 'btnAddDevice'", RegularTextView.class);
        target.ivBag = Utils.findRequiredViewAsType(source, R.id.iv_bag, "field 'ivBag'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ib_add_device, "field 'mIbAddDevice' and method 'onViewClick'");
        target.mIbAddDevice = Utils.castView(view, R.id.ib_add_device, "field 'mIbAddDevice'", ImageButton.class);
        viewIbAddDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        // Bound as plain Views, so no type cast is checked.
        target.viewState = Utils.findRequiredView(source, R.id.view_state, "field 'viewState'");
        target.viewMessage = Utils.findRequiredView(source, R.id.view_message, "field 'viewMessage'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
        // Bound only for its click; the fragment keeps no field for it.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClick'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message, "method 'onViewClick'");
        viewIvMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Cleared so the fragment keeps no views after its own view is gone.
        target.mAdLayout = null;
        target.mAddLayout = null;
        target.mIvAd = null;
        target.btnAddDevice = null;
        target.ivBag = null;
        target.mIbAddDevice = null;
        target.mRecyclerview = null;
        target.mRefreshLayout = null;
        target.viewState = null;
        target.viewMessage = null;
        target.viewPager = null;
        target.llPoint = null;

        // The listeners hold a reference to the fragment; removing them cuts that link from the
        // views.
        viewIvAd.setOnClickListener(null);
        viewIvAd = null;
        viewIbAddDevice.setOnClickListener(null);
        viewIbAddDevice = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewIvMessage.setOnClickListener(null);
        viewIvMessage = null;
    }
}
