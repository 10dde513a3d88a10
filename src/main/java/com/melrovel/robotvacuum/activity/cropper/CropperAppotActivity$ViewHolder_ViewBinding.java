/*
 * Fills a row holder's time, repeat, day and switch fields from the row view and clears them again
 * on unbind. Each lookup throws when the row layout lacks the id or holds a different view type.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovel.robotvacuum.R;
import com.suke.widget.SwitchButton;

public class CropperAppotActivity$ViewHolder_ViewBinding implements Unbinder {
  private CropperAppotActivity.ViewHolder target;

  /**
   * source is the item view passed to ButterKnife.bind in the ViewHolder constructor.
   */
  public CropperAppotActivity$ViewHolder_ViewBinding(CropperAppotActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'mTvRepeat'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switch_appoint, "field 'mSwitchBtn'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    CropperAppotActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvRepeat = null;
    target.mTvDay = null;
    target.mSwitchBtn = null;
  }
}
