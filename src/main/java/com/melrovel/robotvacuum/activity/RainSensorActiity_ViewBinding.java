/*
 * Connects RainSensorActiity's switch, delay label and title bar to its layout. It sends clicks on
 * the delay row to onViewClick, and unbind later clears those fields and that listener. The row
 * view is kept in a field so unbind can detach its listener, and a second unbind throws.
 */
package com.melrovel.robotvacuum.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.widget.SwitchButton;

public class RainSensorActiity_ViewBinding implements Unbinder {
    private RainSensorActiity target;

    private View viewLayoutDelay;

    /**
     * Looks up views from the window's decor view, so the content view has to be set first.
     */
    public RainSensorActiity_ViewBinding(RainSensorActiity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RainSensorActiity_ViewBinding(final RainSensorActiity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type makes the lookup throw, with the quoted field
        // name in the message.
        target.switchRain = Utils.findRequiredViewAsType(source, R.id.switch_rain, "field 'switchRain'", SwitchButton.class);
        target.mTvDelayTime = Utils.findRequiredViewAsType(source, R.id.tv_delay_time, "field 'mTvDelayTime'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.layout_delay, "method 'onViewClick'");
        viewLayoutDelay = view;
        // Rapid repeat taps are dropped before onViewClick runs, so a double tap does not open two
        // delay dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RainSensorActiity target = this.target;
        // target is cleared on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchRain = null;
        target.mTvDelayTime = null;
        target.mTitleBar = null;

        // Removing the listener drops its reference to the activity before the field is cleared.
        viewLayoutDelay.setOnClickListener(null);
        viewLayoutDelay = null;
    }
}
