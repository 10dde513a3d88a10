/*
 * Connects PersonInfoActivity's view fields and click handling to its layout. The constructor
 * looks up six views by id and assigns them to the activity's fields. It attaches a click listener
 * to five clickable views, each forwarding to onViewClick, and keeps those views so unbind can
 * detach them. unbind clears the activity's fields and listeners and may run only once per
 * binding.
 */
package com.melrovel.robotvacuum.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
    private PersonInfoActivity target;

    private View viewLayoutHead;
    private View viewLayoutNickname;
    private View viewLayoutModifyPwd;
    private View viewBtnLogout;
    private View viewLayoutDeleteAccount;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set when this runs.
     */
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type; the quoted
        // text names the field in that error.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvHead = Utils.findRequiredViewAsType(source, R.id.tv_name_short, "field 'mTvHead'", TextView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
        // The view is kept in a field only so that unbind can remove its listener later.
        view = Utils.findRequiredView(source, R.id.layout_head, "method 'onViewClick'");
        viewLayoutHead = view;
        // The debouncing listener drops a click that comes while a previous click is still being
        // handled, so a quick double tap opens at most one dialog or screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_nickname, "method 'onViewClick'");
        viewLayoutNickname = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_modify_pwd, "method 'onViewClick'");
        viewLayoutModifyPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClick'");
        viewBtnLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_delete_account, "method 'onViewClick'");
        viewLayoutDeleteAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PersonInfoActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.mTvName = null;
        target.mTvHead = null;
        target.mTvAccount = null;
        target.tvArea = null;
        // Clearing the fields keeps the activity from holding views after unbinding.
        target.mIvHead = null;

        // Removing the listeners drops their captured reference to the activity.
        viewLayoutHead.setOnClickListener(null);
        viewLayoutHead = null;
        viewLayoutNickname.setOnClickListener(null);
        viewLayoutNickname = null;
        viewLayoutModifyPwd.setOnClickListener(null);
        viewLayoutModifyPwd = null;
        viewBtnLogout.setOnClickListener(null);
        viewBtnLogout = null;
        viewLayoutDeleteAccount.setOnClickListener(null);
        viewLayoutDeleteAccount = null;
    }
}
