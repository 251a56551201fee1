/*
 * Builds a vertical layout that stacks a square skinned icon, centred horizontally, above a small
 * SymbolTextView label. The adapters use it for the add-symbol entry.
 */
package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout

import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout

import ime.common.app.core.service.base.layout.helper.DimenUtils

class SymbolIconView(context: Context) : SkinLinearLayout(context) {
    var iconText: SymbolTextView
    var iconImage: SkinImageView

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        // Pixel text size chosen from four candidates by DimenUtils.
        var mTextSize = DimenUtils.selectSize(10, 8, 10, 10)
        iconText = SymbolTextView(context)
        iconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        val iconSize = DimenUtils.selectSize(20, 18, 20, 20)
        // The icon's params are square, and CENTER_HORIZONTAL centres it within the vertical
        // column.
        val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        iconImage = SkinImageView(context)
        addView(iconImage, layoutParams)
        // It is added after the icon, so the label sits below it with default layout params.
        addView(iconText)
    }
}
