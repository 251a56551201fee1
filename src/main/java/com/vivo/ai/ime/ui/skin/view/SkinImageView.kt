/*
 * An ImageView for skins that reads two boolean XML attributes at construction. When
 * autoScaleImage is set, every layout resizes the drawable through DimenUtils and centers it with
 * an image matrix, with autoTypeImage passed into that scaling. It also installs an accessibility
 * delegate when accessibility is on and turns off click sounds.
 */
package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import com.vivo.ai.ime.ui.R
import com.input.ai.ime.util.AccessibilityUtils
import com.input.ai.ime.module.base.skin.util.DimenUtils

@SuppressLint("AppCompatCustomView")
open class SkinImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var autoScaleImage = false
    private var autoTypeImage = false


    init {
        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(it, R.styleable.SkinImageView, 0, 0)

            autoScaleImage =
                styledAttrs.getBoolean(R.styleable.SkinImageView_autoScaleImage, false)
            autoTypeImage =
                styledAttrs.getBoolean(R.styleable.SkinImageView_autoTypeImage, false)
            styledAttrs.recycle()
        }
        if(AccessibilityUtils.isAccessibilityEnabled()) {
            AccessibilityUtils.setAccessibilityDelegate(this,0)
        }
        isSoundEffectsEnabled = false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (autoScaleImage && drawable != null) {
            // MATRIX is needed so that the imageMatrix set below is actually used for drawing.
            scaleType = ScaleType.MATRIX
            val scaleHelper = DimenUtils
            val scaleX = scaleHelper.scale(drawable.intrinsicWidth, false,
                autoTypeImage, false)
            val scaleY = scaleHelper.scale(drawable.intrinsicHeight, false,
                autoTypeImage, false)
            val dx = (width - scaleX) / 2f
            val dy = (height - scaleY) / 2f
            // Only the width ratio is used, for both axes, which keeps the aspect ratio; scaleY
            // only feeds the vertical centering. For example, a 40 px wide drawable scaled to 60
            // in a 100 px wide view gives scaleF 1.5 and dx 20.
            val scaleF = scaleX / drawable.intrinsicWidth.toFloat()
            val matrix = Matrix()
            matrix.postScale(scaleF, scaleF)
            // The translate comes after the scale, so dx and dy are in view pixels and are not
            // themselves scaled.
            matrix.postTranslate(dx, dy)
            imageMatrix = matrix
        }
    }
}
