package com.zcw.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the zcw ToggleButton library (not served here): an on/off switch. A click flips it
 * and reports the new state to the OnToggleChanged listener; setToggleOn/Off only set what it
 * shows, without reporting.
 */
public class ToggleButton extends View {
  public interface OnToggleChanged {
    void onToggle(boolean on);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private boolean on;
  private boolean animate;
  private float knob; // 0 = off position, 1 = on position
  private OnToggleChanged listener;

  public ToggleButton(Context context, AttributeSet attrs) {
    // Reads no custom XML attributes: the library's layout attributes for colours, border width
    // and animation are ignored here, so each switch starts off in fixed colours.
    super(context, attrs);
    setOnClickListener(v -> {
      set(!on);
      if (listener != null) listener.onToggle(on);
    });
  }

  public void setOnToggleChanged(OnToggleChanged l) {
    listener = l;
  }

  public void setToggleOn() {
    set(true);
  }

  public void setToggleOff() {
    set(false);
  }

  public void setAnimate(boolean animate) {
    this.animate = animate;
  }

  private void set(boolean value) {
    on = value;
    float target = value ? 1f : 0f;
    if (animate && isAttachedToWindow()) {
      ValueAnimator a = ValueAnimator.ofFloat(knob, target).setDuration(150);
      a.addUpdateListener(an -> {
        knob = (Float) an.getAnimatedValue();
        invalidate();
      });
      a.start();
    } else {
      knob = target;
      invalidate();
    }
  }

  @Override
  protected void onMeasure(int w, int h) {
    float d = getResources().getDisplayMetrics().density;
    setMeasuredDimension(resolveSize((int) (50 * d), w), resolveSize((int) (28 * d), h));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float w = getWidth(), h = getHeight(), r = h / 2;
    paint.setColor(on ? Color.rgb(0x2F, 0x80, 0xED) : Color.rgb(0xC8, 0xC8, 0xC8));
    canvas.drawRoundRect(0, 0, w, h, r, r, paint);
    paint.setColor(Color.WHITE);
    canvas.drawCircle(r + knob * (w - 2 * r), r, r - 3, paint);
  }
}
