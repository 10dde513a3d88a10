/*
 * Converts dp to rounded pixels: 10 dp at density 2.75 gives 28. A null context falls back to the
 * system metrics.
 */
package com.lib.common.util

import android.content.Context
import android.content.res.Resources

object DensityUtil {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * (context?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()
}
