/*
 * Fills a CropperRecordAdapter.ViewHolder's date and area text views from a row view, and unbind
 * clears them again. Both ids must exist in the row or the lookup throws. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.melrovel.robotvacuum.aws;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovel.robotvacuum.R;

public class CropperRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CropperRecordAdapter.ViewHolder target;

    public CropperRecordAdapter$ViewHolder_ViewBinding(CropperRecordAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_clean_date, "field 'mTvDate'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_clean_area, "field 'mTvArea'", TextView.class);
    }

    @Override
    public void unbind() {
        CropperRecordAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.mTvDate = null;
            viewHolder.mTvArea = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
