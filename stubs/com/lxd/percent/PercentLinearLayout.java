package com.lxd.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the lxd percent-layout library (not served here): a plain LinearLayout. */
public class PercentLinearLayout extends LinearLayout {
  public PercentLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
