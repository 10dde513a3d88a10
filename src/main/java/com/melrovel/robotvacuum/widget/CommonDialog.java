package com.melrovel.robotvacuum.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.melrovel.robotvacuum.R;

/**
 * Asks the user to confirm the given message: OK calls onClick, Cancel (or backing out) onCancel.
 */
public class CommonDialog extends AlertDialog {

    public CommonDialog(Context context, String message, OnClickListener listener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (d, which) -> listener.onClick());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (d, which) -> cancel());
        setOnCancelListener(d -> listener.onCancel());
    }

    public void showDialog() {
        show();
    }

    public interface OnClickListener {
        void onClick();

        default void onCancel() {
        }
    }
}
