package com.melrovel.robotvacuum.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.melrovel.robotvacuum.R;

/**
 * Shows a hint and asks to go on: OK calls confirm with the hint text, Cancel (or backing out)
 * cancel.
 */
public class HintDialog extends AlertDialog {

    public HintDialog(Context context, String hint, OnSelectListener listener) {
        super(context);
        setMessage(hint);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (d, which) -> listener.confirm(hint));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (d, which) -> cancel());
        setOnCancelListener(d -> listener.cancel());
    }

    public interface OnSelectListener {
        void confirm(String content);

        void cancel();
    }
}
