package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for SmartRefreshLayout 1.x's water-drop header (not served here): a spinner row that
 * the SmartRefreshLayout holding it shows only while it refreshes.
 */
public class WaterDropHeader extends FrameLayout {
  public WaterDropHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    setVisibility(GONE);
  }
}
