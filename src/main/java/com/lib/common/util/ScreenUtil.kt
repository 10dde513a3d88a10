/*
 * Returns the display width in pixels from the context's current display metrics.
 */
package com.lib.common.util

import android.content.Context

object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
