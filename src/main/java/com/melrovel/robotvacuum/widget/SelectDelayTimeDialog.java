package com.melrovel.robotvacuum.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.melrovel.robotvacuum.R;

/**
 * Picks how long mowing waits after rain: the row index of delay_time_list (3 h, 2 h, 1 h, none)
 * goes to selectCleanMode.
 */
public class SelectDelayTimeDialog {
    private final AlertDialog mDialog;

    public SelectDelayTimeDialog(Context context, OnSelectListener listener) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.strRainDelay)
                .setItems(R.array.delay_time_list, (d, which) -> listener.selectCleanMode(which))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public void show() {
        mDialog.show();
    }

    public interface OnSelectListener {
        void selectCleanMode(int mode);
    }
}
