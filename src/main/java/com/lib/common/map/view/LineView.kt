package com.lib.common.map.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.math.hypot

/**
 * The line a room is split along: from mPointA to mPointB in map coordinates, drawn over its
 * MapView (moved by the map's offset). Either end can be dragged; it stays inside the map view's
 * screen rectangle that "UPDATE_POINT_LINE_VIEW" gives.
 */
class LineView(context: Context) : View(context) {
    private val mPointA = PointF()
    private val mPointB = PointF()
    private var dragged: PointF? = null
    private var bounds: RectF? = null
    private val boundsObserver = Observer<RectF> { bounds = it }
    private val radius = 10 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        strokeWidth = radius / 3
    }

    fun getmPointA() = mPointA

    fun getmPointB() = mPointB

    fun updateLinePosition(ax: Float, ay: Float, bx: Float, by: Float) {
        mPointA.set(ax, ay)
        mPointB.set(bx, by)
        invalidate()
    }

    private fun offset() = (parent as? MapView)?.let { PointF(it.mapOffsetX, it.mapOffsetY) } ?: PointF()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveEventBus.get("UPDATE_POINT_LINE_VIEW", RectF::class.java).observeStickyForever(boundsObserver)
    }

    override fun onDetachedFromWindow() {
        LiveEventBus.get("UPDATE_POINT_LINE_VIEW", RectF::class.java).removeObserver(boundsObserver)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val o = offset()
        canvas.drawLine(mPointA.x + o.x, mPointA.y + o.y, mPointB.x + o.x, mPointB.y + o.y, paint)
        canvas.drawCircle(mPointA.x + o.x, mPointA.y + o.y, radius, paint)
        canvas.drawCircle(mPointB.x + o.x, mPointB.y + o.y, radius, paint)
    }

    /** A press near an end picks it up; moves then carry it. Other presses go to the map. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val o = offset()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> dragged = listOf(mPointA, mPointB)
                .filter { hypot(it.x + o.x - event.x, it.y + o.y - event.y) < radius * 3 }
                .minByOrNull { hypot(it.x + o.x - event.x, it.y + o.y - event.y) }
            MotionEvent.ACTION_MOVE -> dragged?.let {
                var x = event.x
                var y = event.y
                bounds?.let { b ->
                    val at = IntArray(2).also { a -> getLocationOnScreen(a) }
                    x = x.coerceIn(b.left - at[0], b.right - at[0])
                    y = y.coerceIn(b.top - at[1], b.bottom - at[1])
                }
                it.set(x - o.x, y - o.y)
                invalidate()
            }
            else -> dragged = null
        }
        return event.action != MotionEvent.ACTION_DOWN || dragged != null
    }
}
