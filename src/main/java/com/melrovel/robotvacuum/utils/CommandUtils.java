/*
 * pushCommand encodes the key-to-value map as one JSON object and publishes it through the given
 * device handle. A null handle sends nothing, success is silent, and only an error reaches the
 * user.
 */
package com.melrovel.robotvacuum.utils;

import android.content.Context;
import android.widget.Toast;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sends data point values to a device-cloud device; a failure is shown as a toast.
 */
public class CommandUtils {
    public static void pushCommand(Context context, IThingDevice device, HashMap<String, Object> dps) {
        if (device == null) return;
        // All points in the map go out in one publish, e.g. key "1" with value true becomes
        // {"1":true}.
        device.publishDps(new JSONObject(dps).toString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The cloud's error text is shown as given; its code is not shown.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
