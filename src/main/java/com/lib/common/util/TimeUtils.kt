package com.lib.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    const val TIME_ONE_DAY = 24 * 60 * 60 * 1000L

    /** Now, as "yyyyMMddHHmmss". */
    @JvmStatic
    fun getCurrentTime(): String = getCurrentTime("yyyyMMddHHmmss")

    @JvmStatic
    fun getCurrentTime(pattern: String): String = getCurrentTime(System.currentTimeMillis(), pattern)

    @JvmStatic
    fun getCurrentTime(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /** The device's current offset from UTC in whole hours, e.g. 8 or -5. */
    @JvmStatic
    fun getTimeZone(): Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000

    /**
     * A clean's start and end, given in Unix seconds, as "yyyy-MM-dd HH:mm-HH:mm" in local time:
     * ("1700000000", "1700003600") -> "2023-11-14 22:13-23:13" in UTC.
     */
    @JvmStatic
    fun stampToDate(start: String, end: String): String =
        getCurrentTime(start.toLong() * 1000, "yyyy-MM-dd HH:mm") + "-" + getCurrentTime(end.toLong() * 1000, "HH:mm")
}
