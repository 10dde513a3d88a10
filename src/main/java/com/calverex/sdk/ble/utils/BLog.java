package com.calverex.sdk.ble.utils;

import android.util.Log;

/** Log helper of the BLE layer. */
public final class BLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
