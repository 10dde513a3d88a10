/*
 * Inflates popup_add_device into a content-sized PopupWindow whose entry closes the popup and then
 * starts AddDevieActivity from the given activity.
 */
package com.melrovel.robotvacuum.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.AddDevieActivity;

/**
 * The home screen's add menu: its entry opens the add-device catalog.
 */
public class AddDevicePopup extends PopupWindow {
    public AddDevicePopup(Activity activity) {
        // The last argument makes the popup focusable, so it takes key and back presses while
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_add_device, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touches outside the popup's bounds dismiss it.
        setOutsideTouchable(true);
        View item = getContentView().findViewById(R.id.tv_add_device);
        item.setOnClickListener(v -> {
            dismiss();
            activity.startActivity(new Intent(activity, AddDevieActivity.class));
        });
    }
}
