/*
 * Vertical layout that lets a second finger reach its children in only one case. On the first
 * finger down it follows the hit path from this layout through the topmost visible child under the
 * point at each level. It records whether any view on that path is a TouchSplitExempt. A later
 * pointer-down is passed on only if that record is true and the new point's path also meets such a
 * view; otherwise the layout consumes it. Every other event takes the normal dispatch.
 */
package com.vivo.ai.ime.ui.panel.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout

import logging.Logger

/**
 * 自定义控制分发逻辑的竖直LinearLayout
 *
 */
class ImeBodyVerticalLayout : SkinLinearLayout {

    private val TAG = "ImeBodyVerticalLayout"
    private val touchPoint = floatArrayOf(0f, 0f)
    /**
     * Scratch list that every findTouchedChild level reuses to hold children sorted by z. Each
     * level clears it before filling it, which works because a level never reads it again after it
     * recurses.
     */
    private var preorderedList: ArrayList<View>? = null
    /**
     * Hit-test result for the last ACTION_DOWN, read when a further pointer goes down.
     */
    private var childTouched: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Both custom branches in dispatchTouchEvent require splitting to be enabled, so this
        // turns them on.
        setMotionEventSplittingEnabled(true)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let { motionEvent ->
            val action = (motionEvent.getAction() and MotionEvent.ACTION_MASK)
            val multiEnabled = isMotionEventSplittingEnabled()
            if (multiEnabled && (action == MotionEvent.ACTION_POINTER_DOWN)) {
                // A further finger going down is located by its own pointer index, not by index 0.
                val i = motionEvent.actionIndex
                val x = motionEvent.getX(i)
                val y = motionEvent.getY(i)
                // Dispatched only when both the first finger and this one land on paths that
                // contain an exempt view.
                if(childTouched && findTouchedChild(this, x, y, 0)){
                    return super.dispatchTouchEvent(motionEvent)
                }
                // Returning true consumes the pointer-down here, so children never see the extra
                // finger.
                return true
            } else if (isMotionEventSplittingEnabled() &&
                (action == MotionEvent.ACTION_DOWN)) {
                val i = motionEvent.actionIndex
                // The first finger sets childTouched for the whole gesture, until the next
                // ACTION_DOWN.
                childTouched = findTouchedChild(this, motionEvent.getX(i), motionEvent.getY(i), 0)
            }
            return super.dispatchTouchEvent(motionEvent)
        }
        // A null event is reported as handled without being dispatched.
        return true
    }

    /**
     * 确定 item 的index，启用自定义绘制顺序时使用 getChildDrawingOrder 的结果.
     */
    fun getChildIndex(childCount: Int, position: Int, childrenDrawingOrderEnabled: Boolean): Int {
        var childIndex = position
        if (childrenDrawingOrderEnabled) {
            // With a custom drawing order the index comes from getChildDrawingOrder, and an
            // out-of-range result is clamped to the last child, e.g. 5 with 3 children becomes 2.
            // Both calls in findTouchedChild pass false, so there position is returned unchanged.
            childIndex = getChildDrawingOrder(childCount, position)
            if (childIndex >= childCount) {
                Logger.d(TAG, "getChildDrawingOrder returned invalid index $childIndex, " +
                        "(child count is $childCount) ")
                childIndex = childCount - 1
            }
        }
        return childIndex
    }

    /**
     * Returns true as soon as the hit path reaches a TouchSplitExempt view; x and y are in view's
     * coordinates. At each group only the topmost visible child containing the point is followed.
     * Its answer is returned even if it is false, so siblings beneath it are never tried. depth is
     * counted but never read.
     */
    fun findTouchedChild(view: View, x: Float, y: Float, depth: Int): Boolean {
        val curDepth = depth + 1
        // A TouchSplitExempt view counts as touched, so return true directly.
        if (view is TouchSplitExempt) {
            return true
        }

        // It is regarded as a leaf if view is not a ViewGroup.
        if (view !is ViewGroup) {
            return false
        }

        // Leaf.
        val childCount: Int = view.getChildCount()
        if (childCount == 0) {
            return false
        }

        var preorderedList: ArrayList<View>? = null
        val childrenCount: Int = view.getChildCount()
        if (childrenCount > 1) {
            // Sorting is needed only when some child has a nonzero z; otherwise child order
            // already is the stacking order.
            val customOrder = view.children.any { it.z != 0f }
            if (customOrder) {
                if (this.preorderedList == null) {
                    this.preorderedList = ArrayList(childrenCount)
                } else {
                    val preorderedList: ArrayList<View> = this.preorderedList !!
                    preorderedList.clear()
                    preorderedList.ensureCapacity(childrenCount)
                }
                for (i in 0 until childrenCount) {
                    val index = getChildIndex(childrenCount, i, false)
                    val viewItem = view.getChildAt(index)
                    val z = viewItem.z
                    // Insertion sort by z that keeps child order for ties. Children A, B, C with z
                    // 0, 2, 1 end up as A, C, B, so the reverse walk below tries B first.
                    var insertIndex: Int = i
                    while (insertIndex > 0) {
                        val previous = this.preorderedList?.get(insertIndex - 1)
                        val previousZ = previous?.z ?: 0f
                        if (previousZ <= z) {
                            break
                        }
                        insertIndex--
                    }
                    this.preorderedList?.add(insertIndex, viewItem)
                }
                preorderedList = this.preorderedList
            }
        }
        val children:  Array<View> = Array(childCount) { i -> view.getChildAt(i) }
        // 处理touch事件时，倒序分发，从后往前
        for (i in childCount - 1 downTo 0) {
            // The walk runs from the last entry down, so the view drawn on top is tested first.
            val position = getChildIndex(childCount, i, false)
            val child: View = if (preorderedList == null) {
                children[position]
            } else {
                preorderedList[position] ?: run {
                    Logger.d(TAG, "Invalid preorderedList contained null child at index $position")
                    children[position]
                }
            }
            // 如果子View 不可见并且不在 animation
            if (child.visibility != View.VISIBLE && child.animation == null) {
                continue
            }
            // 求解点 x,y 在子View中的相对坐标，根据子View的滚动距离和边界计算对应的X,Y坐标
            touchPoint[0] = x
            touchPoint[1] = y
            // Converts the point to child coordinates. For example, x 50 with child.left 40 and
            // scrollX 0 gives 10, which is a hit if 10 is below the child's width.
            touchPoint[0] += child.scrollX - child.left
            touchPoint[1] += child.scrollY - child.top
            val f1 = touchPoint[0]
            val f2 = touchPoint[1]
            // 判断f1,f2 是否在子View 宽高边界范围内
            if (f1 < 0 || (f2 < 0) || (f1 >= child.width) || (f2 >= child.height)) {
                // 非子View中的touch事件
                continue
            }
            // The first child hit gives the final answer.
            return this.findTouchedChild(
                child,
                x + child.scrollX - child.left,
                y + child.scrollY - child.top,
                curDepth
            )
        }
        // No visible child contains the point.
        return false
    }

    /**
     * 标记接口：命中实现此接口的View时视为已触摸到子View
     */
    interface TouchSplitExempt
}
