/*
 * A TextView for skins. When XML sets autoScaleTextSize, the size from the attributes is passed
 * once through DimenUtils.scaleFont at construction. applyStyle later sets the size, padding,
 * color, text style and margins from skin style objects. The size given there replaces any scaled
 * size. It also installs an accessibility delegate when accessibility is on and turns off click
 * sounds.
 */
package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.vivo.ai.ime.ui.R
import com.input.ai.ime.ui.skin.style.PaddingStyle
import com.input.ai.ime.ui.skin.style.TextLayoutStyle
import com.input.ai.ime.util.AccessibilityUtils
import com.input.ai.ime.module.base.skin.util.DimenUtils
import com.input.ai.ime.module.base.skin.util.SkinBinder

@SuppressLint("AppCompatCustomView")
open class SkinTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var autoScaleText = false;

    init {
        attrs?.let { attrs ->
            val styledTypedAttrs = context.obtainStyledAttributes(
                attrs,
                R.styleable.SkinTextView
            )
            autoScaleText =
                styledTypedAttrs.getBoolean(R.styleable.SkinTextView_autoScaleTextSize, false)
            styledTypedAttrs.recycle()
            // This runs only when attrs is non-null and after super has applied the XML textSize.
            // That pixel value is cut to Int, scaled, and set back as pixels.
            if (autoScaleText) {
                val textSize = this.textSize
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    DimenUtils.scaleFont(textSize.toInt()).toFloat()
                )
            }
        }
        if(AccessibilityUtils.isAccessibilityEnabled()) {
            AccessibilityUtils.setAccessibilityDelegate(this,0)
        }
        isSoundEffectsEnabled = false
    }

    fun applyStyle(
        width: Int,
        height: Int,
        textSize: Int,
        padding: PaddingStyle,
        style: TextLayoutStyle
    ) {

        // These are TextView's setWidth and setHeight, which make the view exactly this many
        // pixels wide and tall.
        this.width = width
        this.height = height
        // The given size is used in pixels as it stands; autoScaleText does not apply here.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        setPadding(padding.left, padding.top, padding.right, padding.bottom)
        SkinBinder.setTextColor(this, style.textColor)
        SkinBinder.setTextStyle(this, style.textStyle)

        val topMargin = style.topMargin

        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Margins change only when the params are MarginLayoutParams; with any other params,
            // the style's margins are skipped. Each margin is written only when it differs.
            if (this.topMargin != topMargin) {
                this.topMargin = topMargin
            }
        }

        val bottomMargin = style.bottomMargin


        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            if (this.bottomMargin != bottomMargin) {
                this.bottomMargin = bottomMargin
            }
        }

    }



}
