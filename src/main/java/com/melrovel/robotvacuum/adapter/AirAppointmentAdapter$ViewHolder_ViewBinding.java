/*
 * Fills AirAppointmentAdapter's row holder from the row view by id. It binds the time, date, AM/PM
 * and mode texts, the on/off switch, and the two row layouts used for delete and open. unbind
 * nulls them all and may run once.
 */
package com.melrovel.robotvacuum.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.webview.SwitchButton;

public class AirAppointmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AirAppointmentAdapter.ViewHolder target;

  public AirAppointmentAdapter$ViewHolder_ViewBinding(AirAppointmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_icon, "field 'mSwitch'", SwitchButton.class);
    target.mTvAM = Utils.findRequiredViewAsType(source, R.id.tv_am, "field 'mTvAM'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    // The view with id right becomes the delete area, and the view with id content becomes the
    // clickable row body.
    target.mDeleteLayout = Utils.findRequiredViewAsType(source, R.id.right, "field 'mDeleteLayout'", LinearLayout.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'mItemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AirAppointmentAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvDate = null;
    target.mSwitch = null;
    target.mTvAM = null;
    target.tvMode = null;
    target.mDeleteLayout = null;
    target.mItemLayout = null;
  }
}
