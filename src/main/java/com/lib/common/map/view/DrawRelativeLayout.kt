package com.lib.common.map.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * A room label's bubble. Once laid out it centres itself on the x it was given and stays inside
 * its parent, moved left or right as needed; the TranslateListener hears how far, so the label's
 * pointer can stay on the point.
 */
class DrawRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    private var listener: TranslateListener? = null

    fun setTranslateListener(listener: TranslateListener?) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (oldw != 0) return
        post {
            val parentWidth = (parent as? View)?.width ?: return@post
            var left = x - w / 2f
            if (left + w > parentWidth) {
                val distance = left + w - parentWidth
                left -= distance
                listener?.translateLeft(distance, w)
            } else if (left < 0) {
                listener?.translateRight(-left, w)
                left = 0f
            }
            x = left
        }
    }

    interface TranslateListener {
        fun translateLeft(distance: Float, width: Int)
        fun translateRight(distance: Float, width: Int)
    }
}
