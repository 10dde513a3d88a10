package com.melrovel.robotvacuum.widget;

import android.content.Context;

import com.lib.common.ui.dialog.HeadChangeDialog;

/**
 * Picks where a photo comes from, the camera or the album: HeadChangeDialog with its choices handed
 * on to an OnSelectListener.
 */
public class TakePhotoDialog extends HeadChangeDialog {

    public TakePhotoDialog(Context context, OnSelectListener listener) {
        super(context);
        setOnHeadChangeListener(new OnHeadChangeListener() {
            @Override
            public void onCamera() {
                listener.clickSelectTakePhoto();
            }

            @Override
            public void onPhoto() {
                listener.clickSelectLocal();
            }
        });
    }

    public interface OnSelectListener {
        void clickSelectTakePhoto();

        void clickSelectLocal();
    }
}
