/*
 * A Butter Knife binder for the rename screen. It fills the text field, title bar and delete icon,
 * and routes clicks on the delete icon and the modify button to onViewClick through debouncing
 * listeners. unbind clears the fields and removes both listeners.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;

/**
 * 更改名字
 */
public class CropperModifyNameActivity_ViewBinding implements Unbinder {
    private CropperModifyNameActivity target;

    /**
     * Kept only so unbind can detach the listener from the delete icon.
     */
    private View viewIvDelete;

    /**
     * Same role for the modify button, which has no field in the activity.
     */
    private View viewBtnModify;

    public CropperModifyNameActivity_ViewBinding(CropperModifyNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CropperModifyNameActivity_ViewBinding(final CropperModifyNameActivity target, View source) {
        this.target = target;

        View view;
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        // One required lookup serves both the field and the click, and castView then checks that
        // the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClick'");
        target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        viewIvDelete = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        // The button is looked up only to attach its click; nothing is stored in the activity.
        view = Utils.findRequiredView(source, R.id.btn_modify, "method 'onViewClick'");
        viewBtnModify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CropperModifyNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtName = null;
        target.mTitleBar = null;
        target.mIvDelete = null;

        // Listeners capture the activity, so they are removed from the views so that the views
        // stop holding it.
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
        viewBtnModify.setOnClickListener(null);
        viewBtnModify = null;
    }
}
