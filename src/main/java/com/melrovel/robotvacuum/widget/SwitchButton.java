package com.melrovel.robotvacuum.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's on/off switch, drawn by the switch-button library, with a listener that receives this
 * class.
 */
public class SwitchButton extends com.suke.widget.SwitchButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : (view, checked) -> listener.onCheckedChanged(this, checked));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
