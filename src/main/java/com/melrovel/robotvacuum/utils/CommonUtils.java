package com.melrovel.robotvacuum.utils;

import android.content.Context;

import com.lib.common.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File and timer text helpers.
 */
public class CommonUtils {
    /** The whole file's bytes, or null when it can't be read. */
    public static byte[] fileToByteArray(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A timer's loops (7 day flags, Sunday first) as day names; "" when no day is set. */
    public static String getLooperMes(Context context, String loops) {
        return loops == null || !loops.contains("1") ? "" : Utils.getLoopText(context, loops);
    }

    /** "AM" for a 24-hour "HH:mm" time before 12:00, else "PM". */
    public static String returnPM(String time) {
        return Integer.parseInt(time.split(":")[0]) < 12 ? "AM" : "PM";
    }
}
