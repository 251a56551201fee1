/*
 * Draws a closed four-point outline and animates it from the previous corner set to each new one.
 * The caller fills currentValues and calls updateRects. A set whose sum is not positive resets
 * everything, the first valid set is drawn at once, and a changed set starts the animator, which
 * writes blended points into targetValues for onDraw. lock guards the arrays and the dirty flag
 * that the animator callback, reset and onDraw share.
 */
package com.vivo.visionaid.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.util.VisionLog
import com.vivo.visionaid.R
import com.vivo.evmevik.common.CommonApplication
import sync.ArrayLock

class RectDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val tag: String = "ArRectContainer"
    private var strokePaint: Paint = Paint()
    private var rects: ArrayList<RectF> = ArrayList()
    private var color = ContextCompat.getColor(CommonApplication.Companion.application, R.color.cm_app_theme_color)
    private val path = Path()
    /**
     * Four corner points stored as x,y pairs: currentValues is the latest input (the caller writes
     * it before updateRects), startValues is where the animation starts, and targetValues is what
     * is drawn.
     */
    val currentValues = FloatArray(8)
    private val targetValues = FloatArray(8)
    private val startValues = FloatArray(8)
    private val lock = Any()
    private val arrayLock = ArrayLock();
    private val outlinePath = Path()

    // 从 startValues 过渡到 currentValues，结果写入 targetValues 用于绘制
    private val mDocValueAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animator ->
                val fraction = animator.animatedFraction
                synchronized(lock) {
                    // With start x 100, current x 200 and fraction 0.25, target x becomes 125; at
                    // fraction 1 start takes the current values, so the next run begins from them.
                    for (index in targetValues.indices) {
                        targetValues[index] =
                            startValues[index] + (currentValues[index] - startValues[index]) * fraction
                    }
                    if (fraction >= 1f) {
                        copyArray(currentValues, startValues)
                    }
                }
                invalidate()
            }
        }
    }
    private var dirty: Boolean = false

    init {
        strokePaint.color = color
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        strokePaint.strokeWidth = 5.0F
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        setWillNotDraw(false)

    }

    fun updateRects() {
        // The sum of all eight coordinates must be positive; all zeros means no shape, and the
        // view is cleared.
        if (!hasValidData(currentValues)) {
            reset()
            return
        }
        synchronized(lock) {
            dirty = false
        }
        // With no previous shape, the new points are drawn straight away without animating.
        if (!hasValidData(startValues)) {
            copyArray(currentValues, startValues)
            copyArray(currentValues, targetValues)
            invalidate()
            return
        }
        if (arrayLock.arrayEquals(startValues, currentValues)) {
            return
        }
        // Cancel then start restarts at fraction 0; cancel does not run to the end, so startValues
        // still holds the set from before the cancelled run, and the new run blends from there.
        mDocValueAnimator.cancel()
        mDocValueAnimator.start()
    }

    private fun hasValidData(array: FloatArray): Boolean {
        val sum = array.sum()
        val isValuableData = sum > 0
        VisionLog.debug(
            tag, "sum:$sum  array:${array.contentToString()} isValuableData:${isValuableData}"
        )
        return isValuableData
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            synchronized(lock) {
                canvas?.let { canvas ->
                    if (hasValidData(currentValues)) {
                        drawRects(canvas)
                    } else {
                        outlinePath.reset()
                        rects.forEach { rect ->
                            canvas.drawRoundRect(rect, 10f, 10f, strokePaint)
                        }
                    }
                }

            }
        } catch (e: Exception) {
            // Drawing errors are logged, not thrown.
            VisionLog.errorWithThrowable(tag, "", e)
        }
    }

    private fun clearArray(array: FloatArray) {
        for (index in array.indices) {
            array[index] = 0F
        }
    }

    /**
     * dirty is set here and cleared in updateRects when valid data arrives, so only the first call
     * after valid data clears the arrays and later calls return at once.
     */
    fun reset() {
        synchronized(lock) {
            if (dirty) {
                return
            }
            dirty = true
            rects.clear()
            clearArray(targetValues)
            clearArray(startValues)
            clearArray(currentValues)
            invalidate()
        }
    }

    private fun copyArray(source: FloatArray?, target: FloatArray?) {
        // A null source clears the target; arrays of different sizes leave the target untouched.
        if (source == null && target != null) {
            clearArray(target)
        }
        if (source != null && target != null) {
            if (source.size != target.size) {
                return
            }
            for (index in source.indices) {
                target[index] = source[index]
            }
        }
    }

    private fun drawRects(canvas: Canvas) {
        // The index steps through 0, 2, 4 and 6, reading each x,y pair; the path is reset at the
        // first point, so each draw holds only the current outline.
        for (index in 0..targetValues.lastIndex step 2) {
            val x = targetValues[index]
            val y = targetValues[index + 1]
            if (index == 0) {
                path.reset()
                path.moveTo(x, y) // 第一点
            } else {
                path.lineTo(x, y) // 后续点
            }
        }
        path.close() // 闭合路径（连接最后一个点到第一个点）
        canvas.drawPath(path, strokePaint)
    }
}
