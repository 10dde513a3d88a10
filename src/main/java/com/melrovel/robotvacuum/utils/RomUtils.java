package com.melrovel.robotvacuum.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells which way this phone's ROM sets a light status bar (dark icons).
 */
public class RomUtils {
    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int ANDROID_NATIVE = 3;
    public static final int NONE = 4;

    /** 1 MIUI before Android 6, 2 Flyme, 3 the platform call (Android 6+), 4 none. */
    public static int getLightStatusBarAvailableRomType() {
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) return FLYME;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return ANDROID_NATIVE;
        if (!TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"))) return MIUI;
        return NONE;
    }

    private static String systemProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
