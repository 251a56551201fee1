package com.vivo.ai.ime.ui.skin.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The keyboard's skinnable LinearLayout, base of its bars and containers (like SkinImageView and
 * SkinTextView beside it, with sound effects off); subclasses add the behaviour.
 */
open class SkinLinearLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        isSoundEffectsEnabled = false
    }
}
