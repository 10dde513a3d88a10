package com.melrovel.robotvacuum.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A switch that does not flip by itself: a tap asks the listener (toggleToOn / toggleToOff), which
 * flips it with toggleSwitch once it accepts. With no listener a tap flips it at once.
 */
public class SwitchButton extends com.suke.widget.SwitchButton {
    private OnStateChangedListener mListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpened(boolean opened) {
        setChecked(opened);
    }

    public void toggleSwitch(boolean opened) {
        setChecked(opened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        if (mListener == null) {
            setChecked(!isChecked());
        } else if (isChecked()) {
            mListener.toggleToOff(this);
        } else {
            mListener.toggleToOn(this);
        }
        return true;
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchButton view);

        void toggleToOff(SwitchButton view);
    }
}
