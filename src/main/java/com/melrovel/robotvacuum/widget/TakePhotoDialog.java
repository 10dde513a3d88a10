package com.melrovel.robotvacuum.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.melrovel.robotvacuum.R;

/**
 * Picks where a photo comes from: the camera or the album.
 */
public class TakePhotoDialog extends AlertDialog {

    public TakePhotoDialog(Context context, OnSelectListener listener) {
        super(context);
        setMessage(context.getString(R.string.choose_photo));
        setButton(BUTTON_POSITIVE, context.getString(R.string.take_photo), (d, which) -> listener.clickSelectTakePhoto());
        setButton(BUTTON_NEUTRAL, context.getString(R.string.select_album), (d, which) -> listener.clickSelectLocal());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (d, which) -> dismiss());
    }

    public interface OnSelectListener {
        void clickSelectTakePhoto();

        void clickSelectLocal();
    }
}
