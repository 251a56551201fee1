/*
 * A RecyclerView that turns nested scrolling on for the length of each touch gesture. It turns it
 * off again when the list scrolls up or stops, when a linear list reaches either end, or when the
 * gesture ends. Its measured height can also be capped at a set maximum.
 */
package com.vivo.evmevik.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.torviria.widget.recyclerview.VRecyclerView

class NestedRecyclerView(
    context: Context,
    attributeSet: AttributeSet?,
) : VRecyclerView(context, attributeSet, 0) {
    /**
     * Zero or less means no cap. The setter requests a layout so that onMeasure picks up the new
     * value at once.
     */
    var maxHeight = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onScrolled(dx: Int, dy: Int) {
        // This branch covers dy of zero as well as upward scrolls. Once nested scrolling is off,
        // it stays off until the next ACTION_DOWN turns it back on.
        if (dy <= 0) {
            isNestedScrollingEnabled = false
        } else {
            if (layoutManager is LinearLayoutManager) {
                val manager = layoutManager as LinearLayoutManager
                manager.run {
                    // A result of -1, which means no item is fully visible, also falls into this
                    // case.
                    if (findFirstCompletelyVisibleItemPosition() <= 0) {
                        isNestedScrollingEnabled = false
                    }
                    // itemCount here is the layout manager's count. With 10 items and item 9
                    // visible, 9 >= 9, so nested scrolling is turned off at the bottom end.
                    if (findLastVisibleItemPosition() >= itemCount - 1) {
                        isNestedScrollingEnabled = false
                    }
                }
            }
        }
        super.onScrolled(dx, dy)
    }

    /**
     * Each gesture starts with nested scrolling on and ends with it off, whatever onScrolled did
     * in between.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                isNestedScrollingEnabled = true
            }

            MotionEvent.ACTION_UP -> {
                isNestedScrollingEnabled = false
            }

            MotionEvent.ACTION_CANCEL -> {
                isNestedScrollingEnabled = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // An AT_MOST spec lets shorter content shrink while capping taller content. With maxHeight
        // 600, a list 900 tall is measured at 600 at most, and the parent's height spec is
        // ignored.
        super.onMeasure(
            widthSpec,
            if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec,
        )
    }
}
