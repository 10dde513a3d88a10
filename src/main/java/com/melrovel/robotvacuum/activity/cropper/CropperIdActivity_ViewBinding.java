/*
 * A Butter Knife binder that fills CropperIdActivity's four view fields by id from a root view and
 * clears them again. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup is "required", so a missing id or a view of another type fails at bind time
 * instead of leaving a null field.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;

public class CropperIdActivity_ViewBinding implements Unbinder {
    private CropperIdActivity target;

    public CropperIdActivity_ViewBinding(CropperIdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CropperIdActivity_ViewBinding(CropperIdActivity target, View source) {
        this.target = target;

        target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        target.mTvActivaTime = Utils.findRequiredViewAsType(source, R.id.tv_activation_time, "field 'mTvActivaTime'", TextView.class);
        target.mTvActivaExpire = Utils.findRequiredViewAsType(source, R.id.tv_activation_expire, "field 'mTvActivaExpire'", TextView.class);
    }

    @Override
    public void unbind() {
        CropperIdActivity target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are cleared,
        // so the binder holds no activity afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvId = null;
        target.mTitleBar = null;
        target.mTvActivaTime = null;
        target.mTvActivaExpire = null;
    }
}
