/*
 * Fills an AddDeviceAdapter row holder's name text and device image from the row view by id, and
 * clears them again on unbind.
 */
package com.melrovel.robotvacuum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovel.robotvacuum.R;

public class AddDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddDeviceAdapter.ViewHolder target;

  public AddDeviceAdapter$ViewHolder_ViewBinding(AddDeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'mIvDevice'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddDeviceAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call drops the target before nulling its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mIvDevice = null;
  }
}
