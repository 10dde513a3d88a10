package com.melrovel.robotvacuum.utils;

import java.util.List;

/**
 * Collection checks.
 */
public class DataUtils {
    /** True for a null or empty list. */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
