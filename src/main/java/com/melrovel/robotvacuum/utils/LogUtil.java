package com.melrovel.robotvacuum.utils;

import android.util.Log;

/**
 * Log helper of the app.
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
