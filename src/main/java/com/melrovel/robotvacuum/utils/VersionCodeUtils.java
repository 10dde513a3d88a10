package com.melrovel.robotvacuum.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version names made comparable.
 */
public class VersionCodeUtils {

    /** The installed version name ("" if unknown). */
    public static String packageCode(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "1.2.3" -> 1002003000: four dotted parts of up to three digits each, missing parts 0. */
    public static long getVersionCode(String versionName) {
        String[] parts = versionName.trim().split("\\.");
        long code = 0;
        for (int i = 0; i < 4; i++) {
            String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
            code = code * 1000 + (digits.isEmpty() ? 0 : digits.length() > 3 ? 999 : Long.parseLong(digits));
        }
        return code;
    }
}
