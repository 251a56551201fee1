/*
 * Draws a microphone icon whose capsule body fills from the bottom in proportion to level.
 * onSizeChanged works out the capsule and stand rectangles and the stroke width from the view
 * size, all centered on x = 0. onDraw then shifts the canvas to the horizontal middle before
 * stroking both outlines and filling the level. Setting level or borderColor stores the value and
 * asks for a redraw.
 */
package com.vivo.ai.ime.voice.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class VoiceIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : View(context, attrs, 0, 0) {

    /**
     * The same color is used for the outlines and the level fill. The setter writes it into paint
     * first so the redraw it requests uses the new color. The default -1 is opaque white.
     */
    var borderColor: Int = -1
        set(value) {
            paint.color = value
            field = value
            invalidate()
        }

    private val paint: Paint = Paint()
    private val roundRectPath: Path = Path()
    private val levelPath: Path = Path()
    private var outerRect: RectF = RectF()
    private var arcRect: RectF = RectF()
    private val animator: ValueAnimator

    /**
     * Expected in 0..1: at 1 the whole capsule is filled, and at 0 it is left empty.
     */
    var level = 0.0f
        set(value) {
            field = value
            this.invalidate()
        }
    private var isAnimating = false
    private val updateTask: Runnable = VoiceIconUpdateTask(this)

    init {
        Handler(Looper.getMainLooper())
        paint.style = Paint.Style.STROKE
        paint.color = borderColor
        paint.isAntiAlias = true
        animator = ValueAnimator.ofFloat()
        val updateListener = VoiceIconUpdateListener(this)
        animator.addUpdateListener(updateListener)
        animator.addListener(VoiceIconAnimatorListener(this))
    }

    override fun onDraw(canvas: Canvas) {
        val offsetWidth = 1.0f * this.width / 2               //中点坐标X
        val sateCount = canvas.save()                         //canvas 外存
        // outerRect and arcRect are symmetric about x = 0, so moving the origin to the view's
        // middle centers them horizontally.
        canvas.translate(offsetWidth,  0f)       //移位到中点坐标X
        try {
            // Reset to outline style because the previous frame ended with FILL.
            paint.style = Paint.Style.STROKE
            // The corner radius is half the capsule width, since right is +0.171 of the width, so
            // the top and bottom ends become semicircles.
            var rx:Float = outerRect.right
            canvas.drawRoundRect(outerRect, rx, rx, paint)
            // A sweep from 0 to 180 degrees draws the lower half of the oval, the U-shaped stand
            // below the capsule.
            canvas.drawArc(arcRect, 0f, 180f, false, paint)
            //准备麦克风波浪数据 --> ((1f - level) * 0.55f)
            roundRectPath.reset()
            levelPath.reset()
            roundRectPath.addRoundRect(outerRect, outerRect.right, outerRect.right, Path.Direction.CW)
            // The fill's top edge sits below the capsule top by (1 - level) * 0.55 * canvas width.
            // With a canvas 100 wide and outer top 16.3, level 0.5 gives 16.3 + 27.5 = 43.8.
            levelPath.addRect(outerRect.left,
                              outerRect.top + ((1f - level) * 0.55f * canvas.width),
                              outerRect.right,
                              outerRect.bottom,
                              Path.Direction.CW)
            // Clipping the rectangle to the capsule outline keeps the fill inside the rounded
            // ends.
            levelPath.op(roundRectPath, Path.Op.INTERSECT)
            //波浪是实心区块
            paint.style = Paint.Style.FILL
            canvas.drawPath(levelPath, paint)
        }finally {
            //回写 外存 值
            canvas.restoreToCount(sateCount)
        }
    }

    /**
     * Only EXACTLY specs are honored; any other mode falls through to the 24dp default.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var height: Int
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            //宽高已知
            height = heightSize
            width = widthSize
        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            //宽度已知，高度与宽度相同
            height = widthSize
            width = widthSize
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            //高度已知，宽度与高度相同
            width = heightSize
            height = heightSize
        } else {
            //按设计图标准大小为准
            width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics).toInt()
            height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics).toInt()
        }
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        //依照设计标准 计算 最终的像素大小
        super.onSizeChanged(w, h, oldw, oldh)
        // The value stored in right becomes the rectangle's bottom. For a 100x100 view, outerRect
        // is (-17.1, 16.3, 17.1, 71.3) and the stroke is 8.
        var left:Float = width * 0.171f * -1
        var top:Float = height * 0.163f
        var right:Float = width * 0.55f + top
        outerRect.set(left, top, left * -1, right)
        paint.strokeWidth = width * 0.08f
        // The stand is wider than the capsule by two stroke widths on each side and starts one
        // stroke below its top. For a 100x100 view, arcRect is (-33.1, 24.3, 33.1, 86.8).
        var arcLeft:Float = left - (paint.strokeWidth * 2f)
        var arcTop:Float = paint.strokeWidth + top
        var arcBottom = width * 0.625f + arcTop
        arcRect.set(arcLeft, arcTop, -1 * arcLeft, arcBottom)
    }


    companion object {
        const val INITIAL_STATE = 0
    }
}
