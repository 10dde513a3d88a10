/*
 * Assigns CropperAppotActivity's list, refresh, title, status, empty-state and add-prompt views
 * from its layout and clears them on unbind, with no click wiring. Lookups throw when a required
 * id is missing or the view has another type. A second unbind throws IllegalStateException.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.lxd.percent.PercentLinearLayout;
import com.melrovel.robotvacuum.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CropperAppotActivity_ViewBinding implements Unbinder {
  private CropperAppotActivity target;

  /**
   * The decor view is the lookup root, so binding has to happen after setContentView.
   */
  public CropperAppotActivity_ViewBinding(CropperAppotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CropperAppotActivity_ViewBinding(CropperAppotActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    // mStatusView is declared as a plain View, so it is found without a type check.
    target.mStatusView = Utils.findRequiredView(source, R.id.mStatusView, "field 'mStatusView'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.addAppoint = Utils.findRequiredViewAsType(source, R.id.add_appoint, "field 'addAppoint'", RelativeLayout.class);
    target.layAddAppoint = Utils.findRequiredViewAsType(source, R.id.lay_add_appoint, "field 'layAddAppoint'", PercentLinearLayout.class);
  }

  @Override
  public void unbind() {
    CropperAppotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mTitleBar = null;
    target.mStatusView = null;
    target.emptyView = null;
    target.addAppoint = null;
    target.layAddAppoint = null;
  }
}
