/*
 * Connects AddCropperAppointmentActivity's view fields to views in its layout and sends clicks on
 * the repeat row and the add button to onViewClick. Each lookup throws when a required id is
 * missing or the view has another type, so binding needs the content view already set. unbind
 * reverses every assignment and may run only once.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.widget.RegularTextView;
import com.suke.widget.SwitchButton;

public class AddCropperAppointmentActivity_ViewBinding implements Unbinder {
  private AddCropperAppointmentActivity target;

  private View layoutRepeatClickView;

  private View tvAddClickView;

  /**
   * The window's decor view is the lookup root, so any view in the activity's content can be
   * found.
   */
  public AddCropperAppointmentActivity_ViewBinding(AddCropperAppointmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCropperAppointmentActivity_ViewBinding(final AddCropperAppointmentActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'mTimePicker'", TimePicker.class);
    target.mSwitchLayout = Utils.findRequiredViewAsType(source, R.id.layout_switch, "field 'mSwitchLayout'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    // One view both fills layoutRepeat and receives the click listener; it is kept in
    // layoutRepeatClickView so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.layout_repeat, "field 'layoutRepeat' and method 'onViewClick'");
    target.layoutRepeat = Utils.castView(view, R.id.layout_repeat, "field 'layoutRepeat'", LinearLayout.class);
    layoutRepeatClickView = view;
    // DebouncingOnClickListener drops clicks that follow an accepted one before it re-enables
    // itself, so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", RegularTextView.class);
    tvAddClickView = view;
    // Without debouncing, a double tap on add could run save() twice and append two entries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_open, "field 'mSwitchButton'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    AddCropperAppointmentActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimePicker = null;
    target.mSwitchLayout = null;
    target.mTitleBar = null;
    target.layoutRepeat = null;
    target.tvWeek = null;
    target.tvAdd = null;
    target.mSwitchButton = null;

    // Detaching the listeners drops the anonymous classes that hold the activity.
    layoutRepeatClickView.setOnClickListener(null);
    layoutRepeatClickView = null;
    tvAddClickView.setOnClickListener(null);
    tvAddClickView = null;
  }
}
