package com.lib.common.ui.view.wheelview

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat

/** The numbers min..max for a WheelView, with a label drawn after the centre one. */
class NumericWheelAdapter(private val context: Context, private val min: Int, private val max: Int) {
    var label = ""
        private set
    var textColor = Color.BLACK
        private set
    var textSize = 18
        private set

    fun setLabel(label: String) {
        this.label = label
    }

    /** A colour resource. */
    fun setTextColor(colorRes: Int) {
        textColor = ContextCompat.getColor(context, colorRes)
    }

    /** In sp. */
    fun setTextSize(size: Int) {
        textSize = size
    }

    fun getItemsCount() = max - min + 1

    /** The number at index, without the label, or null outside the range. */
    fun getItemText(index: Int): CharSequence? = if (index in 0 until getItemsCount()) (min + index).toString() else null
}
