/*
 * Draws the view's text trimmed, shrunk one pixel at a time until it fits between the paddings,
 * and centred by its glyph bounds rather than by the usual baseline layout. When dividers are
 * enabled, it then draws a line along the bottom edge in a colour that depends on night mode.
 */
package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.theme.util.SkinBinder
import com.vivo.ai.ime.ui.skin.view.SkinTextView

class SymbolTextView : SkinTextView {
    private val textBounds = Rect()
    private val measureBounds = Rect()
    /**
     * Read once at construction and never reassigned here, so the view keeps that setting.
     */
    private var showDivider = SkinBinder.isDividerEnabled()
    private var textSize = 0f
    lateinit var trimmedText: String
    private lateinit var paint: Paint

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun onDraw(canvas: Canvas) {
        paint = getPaint()
        // Strips spaces and control characters below or equal to space from both ends.
        trimmedText = text.toString().trim { it <= ' ' }
        textSize = getTextSize()
        paint.textSize = getTextSize()
        val width = width
        if (width > 0) {
            val contentWidth = width - paddingLeft - paddingRight
            paint.getTextBounds(trimmedText, 0, trimmedText.length, measureBounds)
            // Shrink the text until it fits between the paddings
            while (measureBounds.width() > contentWidth) {
                textSize -= 1.0f
                paint.textSize = textSize
                paint.getTextBounds(trimmedText, 0, trimmedText.length, measureBounds)
            }
        }
        paint.color = currentTextColor
        paint.getTextBounds(trimmedText, 0, trimmedText.length, textBounds)
        // Bounds are relative to the baseline, so top is negative: top -20, bottom 4 gives centerY
        // -8, and with height 40 the baseline lands at 28, centring the glyphs.
        val centerY = ((textBounds.top + textBounds.bottom) / 2).toFloat()
        val centerX = ((textBounds.left + textBounds.right) / 2).toFloat()
        val halfHeight = height / 2
        val halfWidth = width / 2
        canvas.drawText(trimmedText, halfWidth - centerX, halfHeight - centerY, paint)
        if (showDivider) {
            val manager = JoviDeviceStateManager.instance
            // The dark divider colour is used only when the night-mode state is enabled and night
            // mode is active.
            paint.color = resources.getColor(
                if (manager.nightModeState.isEnabled() && manager.isNightMode()) R.color.item_divider_dark else R.color.item_divider,
                null
            )
            canvas.drawLine(0.0f, height.toFloat(), width.toFloat(), height.toFloat(), paint)
        }
    }
}
