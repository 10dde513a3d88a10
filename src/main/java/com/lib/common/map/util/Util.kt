package com.lib.common.map.util

import android.content.Context
import android.graphics.RectF
import android.util.TypedValue
import android.view.View

object Util {
    /** The view's rectangle on the screen, or null before it is laid out. */
    @JvmStatic
    fun calcViewScreenLocation(view: View): RectF? {
        if (view.width == 0 || view.height == 0) return null
        val at = IntArray(2)
        view.getLocationOnScreen(at)
        return RectF(at[0].toFloat(), at[1].toFloat(), (at[0] + view.width).toFloat(), (at[1] + view.height).toFloat())
    }

    @JvmStatic
    fun sp2px(context: Context?, sp: Float): Int = context?.let {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, it.resources.displayMetrics).toInt()
    } ?: sp.toInt()

    /**
     * A timer's week bits as Integer.toBinaryString gives them (Saturday first, leading zeros
     * dropped) -> seven day flags, Sunday first: "101" (Sunday and Tuesday) -> "1010000".
     */
    @JvmStatic
    fun setLoopsReverse(loops: String): String = loops.padStart(7, '0').takeLast(7).reversed()

    /** Seven day flags, Sunday first -> the week bits in binary, Saturday first: "1010000" -> "0000101". */
    @JvmStatic
    fun getLoopsReverse(days: String): String = days.padEnd(7, '0').take(7).reversed()
}
