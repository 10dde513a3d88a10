package com.melrovel.robotvacuum.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.melrovel.robotvacuum.R;

/**
 * Offers an app update: Update calls confirm with the message, Later closes the dialog.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(Context context, String message, OnSelectListener listener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.update_now), (d, which) -> listener.confirm(message));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.update_later), (d, which) -> dismiss());
    }

    public interface OnSelectListener {
        void confirm(String content);
    }
}
