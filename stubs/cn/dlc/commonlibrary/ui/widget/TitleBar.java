package cn.dlc.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the cn.dlc common library's title bar (not served here): a back label on the left,
 * the title (android:text) in the middle and an action label (android:hint) on the right.
 */
public class TitleBar extends RelativeLayout {
  private final TextView mLeft;
  private final TextView mTitle;
  private final TextView mRight;

  public TitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text, android.R.attr.hint});
    CharSequence title = a.getText(0);
    CharSequence action = a.getText(1);
    a.recycle();
    int pad = (int) (12 * getResources().getDisplayMetrics().density);
    mLeft = label(context, "<", ALIGN_PARENT_START, pad);
    mTitle = label(context, title, CENTER_IN_PARENT, pad);
    mRight = label(context, action == null ? "+" : action, ALIGN_PARENT_END, pad);
    mRight.setVisibility(action == null ? GONE : VISIBLE);
  }

  private TextView label(Context context, CharSequence text, int rule, int pad) {
    TextView view = new TextView(context);
    view.setText(text);
    view.setTextSize(18);
    view.setGravity(Gravity.CENTER);
    view.setPadding(pad, pad, pad, pad);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(rule);
    params.addRule(CENTER_VERTICAL);
    addView(view, params);
    return view;
  }

  /** The left label finishes the activity. */
  public void leftExit(Activity activity) {
    mLeft.setOnClickListener(v -> activity.finish());
  }

  public void setTitle(CharSequence title) {
    mTitle.setText(title);
  }

  public void setRightOnClickListener(View.OnClickListener listener) {
    mRight.setVisibility(VISIBLE);
    mRight.setOnClickListener(listener);
  }
}
