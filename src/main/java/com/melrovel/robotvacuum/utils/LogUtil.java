package com.melrovel.robotvacuum.utils;

/**
 * Log helper of the app.
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        com.lib.common.util.LogUtil.e(tag, msg);
    }
}
