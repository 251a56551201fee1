/*
 * Seek bar drawn as a row of separate tick segments instead of one continuous track. setMax stores
 * one less than the count it is given and rebuilds one rectangle per stored step. onDraw places
 * the ticks up to the current progress from the left edge and the rest from the right edge,
 * leaving a gap for the thumb. It then lets SeekBar draw its own progress and thumb on top.
 */
package com.vivo.ai.ime.ui.panel.view.seekbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.vivo.ai.ime.ui.R

import com.vivo.ai.ime.util.AccessibilityUtils
import com.vivo.ai.ime.util.DensityUtils

@SuppressLint("AppCompatCustomView")
class CustomSeekBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : SeekBar(context, null, defStyleAttr, defStyleRes) {

    /**
     * One rectangle per step up to max. onDraw indexes it by tick position, so its size must
     * follow max, which rebuildTickRects keeps.
     */
    private var tickRects = mutableListOf<RectF>()

    /**
     * Assigning a color pushes it into trackPaint and repaints at once; the initial value reaches
     * the paint through init.
     */
    var trackColor = ContextCompat.getColor(context,R.color.discrete_seek_bar_track_color)
        set(value) {

            trackPaint.color = value
            field = value
            invalidate()
        }

    private var trackPaint = Paint()
    init {
        if (AccessibilityUtils.isAccessibilityEnabled()){
            AccessibilityUtils.setImportantForAccessibility(this, 0)
        }
        setSoundEffectsEnabled(false)
        DensityUtils.dp2px(context, 2f)
        trackPaint.isAntiAlias = true
        trackPaint.style = Paint.Style.FILL
        trackPaint.color = trackColor
        rebuildTickRects()
    }

    fun rebuildTickRects(): List<RectF>? {
        // tickRects is still null while the SeekBar constructor calls setMax
        return tickRects?.apply {
            clear()
            // Creates max empty rectangles; their coordinates are filled in only by onDraw.
            repeat(max) {
                add(RectF())
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val max = max
        val bounds = progressDrawable.bounds
        val thumbWidth = thumb.intrinsicWidth
        // gap between two ticks is a third of the thumb width
        val tickGap = thumbWidth * 1f / 3
        val width = bounds.width()
        // Tick width is what remains after the thumb and max gaps are taken out. Width 300 and
        // thumb 30 give a gap of 10, and with max 4 this is (300 - 30 - 40) / 4 = 57.5.
        val w = (width - thumbWidth - tickGap * max) * 1f / max
        // ticks up to the progress are laid out from the left
        for (i in 0 until progress) {
            val r = tickRects[i]
            // The first tick starts at -gap + gap = 0. With progress 2 in the example, ticks span
            // 0–57.5 and 67.5–125.
            val x = if (i > 0) tickRects[i - 1].right else -tickGap
            r.left = x + tickGap
            r.right = r.left + w
            r.top = bounds.top.toFloat()
            r.bottom = bounds.bottom.toFloat()
        }
        // remaining ticks are laid out from the right
        val lastIndex = max - 1
        for (i in lastIndex downTo progress) {
            val r = tickRects[i]
            // The last tick ends at width. In the example, ticks 3 and 2 span 242.5–300 and
            // 175–232.5, leaving 50 between 125 and 175, which is the thumb width plus two gaps.
            val x = if (i == lastIndex) width + tickGap else tickRects[i + 1].left
            r.right = x - tickGap
            r.left = r.right - w
            r.top = bounds.top.toFloat()
            r.bottom = bounds.bottom.toFloat()
        }
        tickRects.forEach {
            canvas?.drawRect(it,trackPaint)
        }
        // Ticks are drawn first, so the progress drawable and thumb cover them.
        super.onDraw(canvas)
    }

    override fun setMax(max: Int) {
        // A call with n leaves max at n - 1, so values run from 0 to n - 1 and n - 1 ticks are
        // drawn; setMax(5) gives 4 ticks.
        super.setMax(max - 1)
        if (Build.VERSION.SDK_INT >= 26) {
            // setMin exists only from API 26.
            setMin(0)
        }
        rebuildTickRects()
    }

    /**
     * 设置ProgressImg背景
     */
    fun setSeekBarBgColor(value: Int) {
        // Throws ClassCastException unless the progress drawable is a LayerDrawable. SRC mode
        // replaces the colors of layer 0 with value.
        val d = progressDrawable as LayerDrawable
        val p = d.getDrawable(0)
        p.setColorFilter(value, PorterDuff.Mode.SRC)
    }

}
