/*
 * Shows the spot-mowing tip in an AlertDialog: the positive button calls the listener's
 * clickDesign, and the negative one cancels without calling it.
 */
package com.melrovel.robotvacuum.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.melrovel.robotvacuum.R;

/**
 * Asks before spot mowing: OK calls clickDesign, Cancel closes.
 */
public class CropperSoptDialog extends AlertDialog {

    public CropperSoptDialog(Context context, OnClickListener listener) {
        super(context);
        setMessage(context.getString(R.string.strSpotMowTips));
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (d, which) -> listener.clickDesign());
        // No cancel listener is set, so backing out tells the caller nothing.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (d, which) -> cancel());
    }

    public interface OnClickListener {
        void clickDesign();
    }
}
