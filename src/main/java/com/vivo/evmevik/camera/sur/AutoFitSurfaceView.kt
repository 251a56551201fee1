package com.vivo.evmevik.camera.sur

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

import kotlin.math.roundToInt

import util.Logger

/**
 * A [SurfaceView] that can be adjusted to a specified aspect ratio and
 * performs center-crop transformation of input (ie. preview).
 */
class AutoFitSurfaceView(
    context: Context, attrs: AttributeSet?
) : SurfaceView(context, attrs, 0) {

    /**
     * 0 means no preview size is set, so onMeasure keeps the spec sizes.
     */
    private var aspectRatio = 0f

    fun setPreviewSize(width: Int, height: Int) {
        // Zero is rejected too, throwing IllegalArgumentException.
        require(width > 0 && height > 0) { "Size cannot be negative" }
        aspectRatio = width.toFloat() / height.toFloat()
        holder.setFixedSize(width, height)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width: Int = MeasureSpec.getSize(widthMeasureSpec)
        var height: Int = MeasureSpec.getSize(heightMeasureSpec)
        var aspectRatio = aspectRatio
        if (aspectRatio != 0f) {
            // Portrait layout uses the inverse ratio
            if (width <= height) {
                // For example, a 1920x1080 preview gives 1.778, and in portrait this becomes
                // 0.5625.
                aspectRatio = 1 / aspectRatio
            }

            // For a 1080x2340 spec, 2340 * 0.5625 = 1316.25, so the width becomes 1316. The view
            // overflows its parent, which produces the crop.
            if (width < height * aspectRatio) {
                // Too narrow for the ratio; widen to fill
                width = (height * aspectRatio).roundToInt()
            } else {
                // Too short for the ratio; heighten to fill
                height = (width / aspectRatio).roundToInt()
            }
            Logger.debug("AutoFitSurfaceView", "Measured dimensions set: $width x $height")
        }
        setMeasuredDimension(width, height)
    }
}
