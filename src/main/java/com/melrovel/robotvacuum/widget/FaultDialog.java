package com.melrovel.robotvacuum.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.melrovel.robotvacuum.R;

/**
 * Shows a mower's fault or a refused command's tip, with one OK button.
 */
public class FaultDialog extends AlertDialog {

    public FaultDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (d, which) -> dismiss());
    }
}
