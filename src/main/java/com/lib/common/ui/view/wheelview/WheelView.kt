/*
 * Shows five rows of adapter numbers centred on currentItem, measured as five item heights of
 * twice the text size. Touch drags build up in offset, and each half row of travel steps
 * currentItem. The currentItem setter wraps or clamps the index, then notifies listeners and
 * redraws. Lifting the finger snaps offset back to zero.
 */
package com.lib.common.ui.view.wheelview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * A vertical wheel of the adapter's items: five rows, the current one in the middle. Dragging
 * moves it item by item (wrapping when cyclic); each change of the current item is reported to
 * the changing listeners with the old and new index.
 */
class WheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    /**
     * Called in the order added, with the view, the old index and the new index, only when the
     * index really changes.
     */
    private val listeners = ArrayList<(WheelView, Int, Int) -> Unit>()
    private var lastY = 0f
    /**
     * Drag distance not yet turned into item steps. It stays within half an item height while
     * moving and is reset to 0 on release.
     */
    private var offset = 0f

    var viewAdapter: NumericWheelAdapter? = null
        set(value) {
            field = value
            // The item count and text size come from the adapter, so a new adapter needs a fresh
            // measure.
            requestLayout()
        }

    /**
     * Read when currentItem is set and when drawing; changing it does not re-map the current
     * index.
     */
    var isCyclic = false

    var currentItem = 0
        set(value) {
            val count = viewAdapter?.getItemsCount() ?: 0
            // With count 10, cyclic maps 12 to 2 and -1 to 9, while non-cyclic clamps 12 to 9 and
            // -1 to 0. With no adapter or no items the index is 0.
            val n = if (count == 0) 0 else if (isCyclic) Math.floorMod(value, count) else value.coerceIn(0, count - 1)
            val old = field
            field = n
            // Listeners run synchronously inside the setter, before invalidate.
            if (old != n) listeners.forEach { it(this, old, n) }
            invalidate()
        }

    fun addChangingListener(listener: (WheelView, Int, Int) -> Unit) {
        listeners.add(listener)
    }

    private fun textPx() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, (viewAdapter?.textSize ?: 18).toFloat(), resources.displayMetrics
    )

    /**
     * Each row is twice the text height, so 18 sp text gives rows of 36 sp.
     */
    private fun itemHeight() = textPx() * 2

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The preferred size is four text sizes wide and five rows high; resolveSize lets the
        // parent's spec override either one.
        val w = (textPx() * 4).toInt()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((itemHeight() * ROWS).toInt(), heightMeasureSpec))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val h = itemHeight()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                offset += event.y - lastY
                lastY = event.y
                // Dragging down more than half a row moves to the previous item, and dragging up
                // moves to the next. The remainder stays in offset so the rows follow the finger.
                while (offset > h / 2) {
                    offset -= h
                    currentItem -= 1
                }
                while (offset < -h / 2) {
                    offset += h
                    currentItem += 1
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // There is no fling or settle animation: on release the rows jump back to their
                // rest positions.
                offset = 0f
                invalidate()
            }
        }
        // Every event is consumed, so MOVE and UP keep arriving after DOWN.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val adapter = viewAdapter ?: return
        val count = adapter.getItemsCount()
        val h = itemHeight()
        paint.textSize = textPx()
        paint.color = adapter.textColor
        for (row in -(ROWS / 2)..ROWS / 2) {
            var index = currentItem + row
            // Non-cyclic indices past either end get null from getItemText and that row is
            // skipped, so the ends of the list show blank rows.
            if (isCyclic) index = Math.floorMod(index, count)
            val text = adapter.getItemText(index) ?: continue
            // The centre row is drawn at full opacity and the rows around it faintly.
            paint.alpha = if (row == 0) 255 else 96
            // Subtracting half of descent plus ascent centres the glyphs vertically on the row's
            // middle line, which the drag offset shifts.
            val y = height / 2f + row * h + offset - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(if (row == 0) "$text${adapter.label}" else text.toString(), width / 2f, y, paint)
        }
    }

    private companion object {
        const val ROWS = 5
    }
}
