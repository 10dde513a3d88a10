package com.lib.common.map.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lib.common.R
import kotlin.math.min

/** A picked room's number in its label: the serial in a filled circle. */
class ArrowCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.app_color) }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    fun setSerial(serial: String) {
        text = serial
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, min(width, height) / 2f, paint)
        super.onDraw(canvas)
    }
}
