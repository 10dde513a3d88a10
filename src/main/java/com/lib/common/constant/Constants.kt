package com.lib.common.constant

object Constants {
    /** Unit names of time data points, by the unit they count in. */
    @JvmField
    val HOUR_ARRAY = arrayOf("h", "hour", "hours")

    @JvmField
    val MINUTE_ARRAY = arrayOf("m", "min", "minute", "minutes")

    @JvmField
    val SECOND_ARRAY = arrayOf("s", "sec", "second", "seconds")
}
