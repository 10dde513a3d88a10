package com.lib.common.util

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lib.common.R

object TintUtil {
    /** Sets the image and tints it in the top bar's text colour. */
    @JvmStatic
    fun setImageResource(imageView: ImageView, resId: Int) {
        imageView.setImageResource(resId)
        imageView.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(imageView.context, R.color.nav_text_color))
    }
}
