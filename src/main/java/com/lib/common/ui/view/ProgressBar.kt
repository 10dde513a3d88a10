/*
 * Draws a rounded grey track across the whole view, then an app-coloured rounded bar over it whose
 * width is the progress share of the view width. Setting progress clamps it and triggers a redraw.
 */
package com.lib.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lib.common.R

/** A horizontal bar filled to progress percent (0-100). */
class ProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var progress: Float = 0f
        set(value) {
            // Values outside 0..100 are clamped, so 150 draws a full bar and -3 an empty one.
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        // A corner radius of half the height gives both bars pill-shaped ends.
        val r = h / 2
        paint.color = ContextCompat.getColor(context, R.color.track_gray)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, r, r, paint)
        paint.color = ContextCompat.getColor(context, R.color.app_color)
        // The fill width scales with progress: at width 300 and progress 40 the bar ends at x =
        // 120.
        canvas.drawRoundRect(0f, 0f, width * progress / 100f, h, r, r, paint)
    }
}
