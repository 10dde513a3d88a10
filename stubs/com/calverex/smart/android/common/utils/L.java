package com.calverex.smart.android.common.utils;

import android.util.Log;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): log helper, over android.util.Log. */
public final class L {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
