package com.lib.common.util

import android.content.Context
import com.lib.common.R
import java.net.URLEncoder
import java.util.Locale

object Utils {
    /**
     * A week as 7 flags, Sunday first ("1000001" = Sunday and Saturday), as day names; all off is
     * "Once", all on "Every day".
     */
    @JvmStatic
    fun getLoopText(context: Context, loops: String): String {
        val days = intArrayOf(R.string.sun, R.string.mon, R.string.tue, R.string.wed, R.string.thur, R.string.fri, R.string.sat)
        if (!loops.contains('1')) return context.getString(R.string.order_one_time)
        if (loops.length >= 7 && !loops.take(7).contains('0')) return context.getString(R.string.every_day)
        return loops.take(7).withIndex().filter { it.value == '1' }.joinToString(" ") { context.getString(days[it.index]) }
    }

    /** 95 -> "1 h 35 min", 35 -> "35 min". */
    @JvmStatic
    fun formatMinute(minutes: Int): String =
        if (minutes < 60) "$minutes min" else "${minutes / 60} h ${minutes % 60} min"

    /** 12.34 -> "12.3 m²". */
    @JvmStatic
    fun formatArea(area: Float): String = String.format(Locale.US, "%.1f m²", area)

    /** "a1b2c3d4e5f6" -> "A1:B2:C3:D4:E5:F6"; text that already has colons is only upper-cased. */
    @JvmStatic
    fun stringToMac(mac: String?): String {
        if (mac == null) return ""
        if (mac.contains(':')) return mac.uppercase()
        return mac.uppercase().chunked(2).joinToString(":")
    }

    /** The map as a URL-encoded form body: "a=1&b=x+y". */
    @JvmStatic
    fun makeWebParams(params: Map<String, String>): String =
        params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }

    @JvmStatic
    fun stringToBytes(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)
}
