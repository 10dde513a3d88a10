package cn.dlc.commonlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the cn.dlc common library's empty-list view (not served here): a plain container. */
public class EmptyView extends FrameLayout {
  public EmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
