/*
 * Builds a segmented selector whose child 0 is a sliding indicator and whose later children are
 * single-line text items, one per configured item count, chained left to right. Selection flows
 * through selectItem: taps on items, drags of the indicator and the deferred initial selection all
 * end there. A press that lands horizontally inside the indicator sends the whole gesture to the
 * indicator until the next press. Item positions seen by the listener are child indices minus one.
 * currentPosition starts at -1, so the first committed selection always notifies
 * onPositionChanged.
 */
package com.vivo.visionaid.main

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vivo.visionaid.R
import com.vivo.evmevik.common.CommonApplication

import app.util.AccessibilityUtils
import app.util.UiUtils

import util.Logger as LogUtil2

/**
 * 带可拖动指示器的子模式选择控件，第0个子控件为指示器，其余为各选项文本
 */
class SubModelSelectView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0), View.OnClickListener, View.OnTouchListener {
    /**
     * Pixel sizes start from dp defaults rounded to the nearest pixel in init, and styled
     * attributes may override them.
     */
    private var itemWidth = 0
    private var itemHeight = 0
    private var indicatorHeight = 0

    // 当前被选中的子控件index
    var currentPosition = -1
        private set
    private var textColor: ColorStateList? = null
    /**
     * Set on each ACTION_DOWN and kept for the rest of that gesture, so moves and the release
     * follow the decision made at the press.
     */
    private var touchInThumb = false
    private var onSelectListener: OnSelectListener? = null
    private var lastRawX = 0f
    /**
     * Horizontal movement since the previous touch event, not since the press.
     */
    private var deltaX = 0f
    private val mPathInterpolator: PathInterpolator by lazy {
        PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
    }
    private var itemCount = 0
    /**
     * Read by initRunnable after the first layout, so setDefaultSelectItem only takes effect if it
     * is called before that runnable runs.
     */
    private var defaultSelectItem = Companion.DEFAULT_INDEX

    private val initRunnable: Runnable = Runnable {
        selectItem(defaultSelectItem, false, true)
    }

    init {
        // Adding 0.5 before truncating rounds, e.g. density 3 gives 76 * 3 + 0.5 = 228.5, so 228
        // px.
        itemWidth =
            (76f * CommonApplication.Companion.instance.resources.displayMetrics.density + 0.5f).toInt()
        itemHeight =
            (32f * CommonApplication.Companion.instance.resources.displayMetrics.density + 0.5f).toInt()
        indicatorHeight =
            (24f * CommonApplication.Companion.instance.resources.displayMetrics.density + 0.5f).toInt()
        currentPosition = -1
        textColor =
            getResources().getColorStateList(R.color.main_model_text_item_textcolor, null)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SubModelSelectView)
        // Styled attributes are read by index into R.styleable.SubModelSelectView, and each
        // default is the dp value computed above.
        itemCount = typeArray.getInt(5, 0)
        itemWidth = typeArray.getDimension(
            4,
            itemWidth.toFloat()
        ).toInt()
        itemHeight = typeArray.getDimension(
            2,
            itemHeight.toFloat()
        ).toInt()
        defaultSelectItem = typeArray.getInt(
            1,
            defaultSelectItem
        )
        indicatorHeight = typeArray.getDimension(
            0,
            indicatorHeight.toFloat()
        ).toInt()
        typeArray.getColorStateList(3)
            ?.let {
                textColor = it
            }
        typeArray.recycle()
        val drawable = CommonApplication.Companion.instance.resources.getDrawable(
            R.drawable.main_background_translate, null
        )
        setBackground(drawable)

        val thumb = View(getContext())
        thumb.background =
            CommonApplication.Companion.instance.resources.getDrawable(
                R.drawable.main_gender_translate,
                null
            )

        // Ids come from hashCode so constraints can reference the views and onTouch and onClick
        // can match them.
        thumb.id = thumb.hashCode()
        // Only vertical constraints are set, so the indicator's horizontal place comes from
        // translationX alone.
        val lp = ConstraintLayout.LayoutParams(itemWidth, indicatorHeight)
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        thumb.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        thumb.setOnTouchListener(this)
        addView(thumb, lp)

        // Half the height difference, e.g. 32dp items and a 24dp indicator at density 3 give (96 -
        // 72) / 2 = 12 px, used as the outer margin of the first and last items.
        val p = (itemHeight - indicatorHeight) / 2
        var i = 0
        while (i < itemCount) {
            val it = TextView(getContext())
            it.setOnClickListener(this)
            it.setGravity(Gravity.CENTER)
            it.setPadding(20, 0, 20, 0)
            it.setSingleLine()
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F)
            it.setIncludeFontPadding(false)
            it.id = it.hashCode()
            it.setEllipsize(TextUtils.TruncateAt.MARQUEE)
            it.setTextColor(textColor)
            UiUtils.setFontWeight(it, "VIVO_60")
            var previousId = 0
            if (i != 0) {
                // With the indicator at child 0, child i is the item added in the previous
                // iteration, so each item starts at the end of the one before it.
                previousId = getChildAt(i).id
            }
            val lp = ConstraintLayout.LayoutParams(itemWidth, itemHeight)
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            if (i == 0) {
                lp.startToStart = previousId
                lp.setMarginStart(p)
            } else {
                // Only the last item is tied to the parent end, which closes the horizontal chain.
                val end = itemCount - 1
                lp.startToEnd = previousId
                if (i == end) {
                    lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.setMarginEnd(p)
                }
            }
            addView(it, lp)
            AccessibilityUtils.setAccessibilityNoneDelegate(it)
            // After the loop, initRunnable is posted because items have no laid-out x until a
            // layout pass, and eager selection places the indicator at that x.
            i++
        }
        //需要view刷新后才生效
        post(initRunnable)
    }

    /**
     * Intercepts touches before normal dispatch so a drag that starts on the indicator is handled
     * even where item views overlap it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val thumb = getChildAt(0)
            val thumbLocaiton = IntArray(2)
            thumb.getLocationOnScreen(thumbLocaiton)
            val minWidth: Int = thumbLocaiton[0]
            val maxWidth: Int = minWidth + thumb.width
            // Compares raw screen X with the indicator's on-screen span; the vertical position is
            // not checked.
            touchInThumb = (ev.rawX >= minWidth && ev.rawX <= maxWidth)
        }
        // While true, every event in the gesture is sent straight to the indicator and
        // onTouchChild fires once per event.
        if (touchInThumb) {
            onSelectListener?.onTouchChild()
            return getChildAt(0).dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Always returns true so the indicator keeps receiving the rest of the gesture.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == getChildAt(0).id) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    deltaX = 0f
                    lastRawX = event.rawX
                }

                MotionEvent.ACTION_MOVE -> {
                    deltaX = event.rawX - lastRawX
                    lastRawX = event.rawX
                    val moveToX: Float = getChildAt(0).translationX + deltaX
                    // The target X must lie between the first and last item's x in either order,
                    // which also covers a layout where the last item sits left of the first.
                    val move =
                        ((moveToX >= getChildAt(1).x && moveToX <= getChildAt(getChildCount() - 1).x) || moveToX <= getChildAt(
                            1
                        ).x && moveToX >= getChildAt(getChildCount() - 1).x)
                    if (move) {
                        getChildAt(0).translationX = moveToX
                        // During a drag only the item styling follows the indicator;
                        // currentPosition and the listener are not updated.
                        val position = findNearestIndex(getChildAt(0)) - 1
                        selectItem(position, false, false)
                    }
                }

                else -> {
                    // Any other action, such as release or cancel, snaps the indicator to the
                    // nearest item with animation and commits it.
                    val position = findNearestIndex(getChildAt(0)) - 1
                    selectItem(position, true, false)
                }
            }
        }
        return true
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    interface OnSelectListener {
        fun onItemClick(view: View?, position: Int)
        fun onPositionChanged(position: Int)
        fun onTouchChild()
    }

    /**
     * The listener gets the tapped item's position first, then the item is selected with
     * animation.
     */
    override fun onClick(v: View?) {
        if (onSelectListener != null && v != null) {
            onSelectListener!!.onItemClick(v, indexOfChild(v) - 1)
        }
        val childCount = getChildCount()
        for (i in 1 until childCount) {
            val childAt = getChildAt(i)
            val selected: Boolean = childAt.id == v?.id
            if (selected) {
                selectItem(i - 1, true, false)
                break
            }
        }
    }

    /**
     * Removes the pending initial selection so it does not run once the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(initRunnable)
    }

    /**
     * Scans items left to right and stops at the first one whose centre is not closer than the
     * previous one, returning that previous child's index. Example: if distances to children 1 to
     * 4 are 90, 40, 10, 60, it returns 3, which callers turn into position 2. If distances keep
     * shrinking it returns the last child index.
     */
    fun findNearestIndex(v: View): Int {
        var min = width.toFloat()
        val id = v.x + v.width / 2
        val childCount = getChildCount()
        for (i in 1 until childCount) {
            val childAt = getChildAt(i)
            val child = childAt.x + childAt.width / 2
            val getM = Math.abs(id - child)
            if (getM < min) {
                min = getM
            } else {
                return i - 1
            }
        }
        // Reached when the last item is the nearest.
        return getChildCount() - 1
    }

    fun setDefaultSelectItem(index: Int) {
        defaultSelectItem = index
    }

    /**
     * Requires exactly one string per item; the text of child i is list[i - 1].
     */
    fun setItemTexts(list: List<String>) {
        if (list.size != itemCount) throw IllegalArgumentException("the list size is not the same as model item")
        val childCount = getChildCount()
        for (i in 1..childCount) {
            val childAt = getChildAt(i)
            if (childAt is TextView) {
                childAt.setText(list.get(i - 1))
            }
        }
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        onSelectListener = listener
    }

    /**
     * position is an item index; both flags false only restyles the items. isEager moves the
     * indicator instantly and isWithAnim moves it over 400 ms, and either one commits
     * currentPosition and notifies on change.
     */
    fun selectItem(position: Int, isWithAnim: Boolean, isEager: Boolean) {
        val targetIndex = position + 1
        val childCount = getChildCount()
        for (i in 1 until childCount) {
            val selected: Boolean = i == targetIndex
            val childAt = getChildAt(i)
            if (selected) {
                if (childAt is TextView) {
                    childAt.setTypeface(Typeface.DEFAULT_BOLD)
                }
            } else {
                if (childAt is TextView) {
                    childAt.setTypeface(Typeface.DEFAULT)
                }
            }
            getChildAt(i).setSelected(selected)
        }
        // Used for the initial placement, where the indicator jumps without animation.
        if (isEager) {
            getChildAt(0).setTranslationX(getChildAt(targetIndex).x)
            if (currentPosition != position) {
                onSelectListener?.onPositionChanged(position)
                currentPosition = position
            }
        }
        if (isWithAnim) {
            try {
                val fristChild = getChildAt(0)
                val selectedChild = getChildAt(targetIndex)
                // Animates translationX from the indicator's current x to the selected item's x.
                val animator = ObjectAnimator.ofFloat(
                    fristChild,
                    "translationX",
                    fristChild.x,
                    selectedChild.x
                )!!.apply {
                    setDuration(400)
                }!!.apply {
                    setInterpolator(mPathInterpolator)
                }
                animator.start()
                // The change is committed when the animation starts, not when it ends.
                if (currentPosition != position) {
                    onSelectListener?.onPositionChanged(position)
                    currentPosition = position
                }
            } catch (e: Exception) {
                // Exceptions from building or starting the animation are only logged, leaving the
                // styling already applied.
                LogUtil2.error("SubModelSelectView", "selectItem" + e.message)
            }
        }
    }
}
