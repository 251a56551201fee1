/*
 * A list row built on VListContent that maps custom XML attributes to card styles and margins. On
 * ROM 15 and later, the attributes control the divider, a 14dp side margin and a choice of card
 * style 1 to 4. On older ROMs only showAppItemSelector has an effect, and it makes the row
 * selectable. Several widget setters are overridden to do nothing. enableItem and disableItem
 * toggle isEnabled, and setCardMargin sets equal start and end margins.
 */
package com.vivo.evmevik.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ViewGroup
import com.torviria.widget.listitem.VListContent
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import strings.StringUtils
import app.util.CommonUtils

open class ListContent(
    context: Context, attrs: AttributeSet?
) : VListContent(context, attrs, 0) {

    init {
        // The TypedArray is read inside apply and recycled at its end; no attribute may be read
        // after recycle.
        context.obtainStyledAttributes(attrs, R.styleable.ListContent).apply {
            val showAppItemSelector =
                getBoolean(R.styleable.ListContent_showAppItemSelector, false)
            // Rom15.0 以上
            if (CommonUtils.isVivoRomAtLeast15()) {
                val showDividerLine =
                    getBoolean(R.styleable.ListContent_show_divider_line, false)
                val increasePaddingTop =
                    getBoolean(R.styleable.ListContent_increasePaddingTop, false)
                val increasePaddingBottom =
                    getBoolean(R.styleable.ListContent_increasePaddingBottom, false)
                val increasePaddingVertical =
                    getBoolean(R.styleable.ListContent_increasePaddingVertical, false)

                // Converts 14dp to pixels with rounding. At density 3, 14 × 3 + 0.5 = 42.5, which
                // truncates to 42 px.
                setMarginStartAndEnd((14f * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5f).toInt())
                setDividerVisibility(showDividerLine, true)

                // When several padding flags are set, the last setCardStyle call wins. With top,
                // bottom and vertical all true, the styles go 2, then 3, then 1, leaving style 1.
                if (increasePaddingTop) {
                    applyPaddingTopStyle()
                }
                if (increasePaddingBottom && CommonUtils.isVivoRomAtLeast15()) {
                    setCardStyle(3)
                }
                if (increasePaddingVertical && CommonUtils.isVivoRomAtLeast15()) {
                    setCardStyle(1)
                }
                // The selector style applies only when no padding flag is set, so it never
                // overrides a padding style.
                if (showAppItemSelector && !increasePaddingTop && !increasePaddingBottom && !increasePaddingVertical) {
                    applyAppItemSelectorStyle()
                }
            } else {
                showAppItemSelector.let {
                    if (it) {
                        setSelectable(true)
                    }
                }
            }
            recycle()
        }
    }

    /**
     * 应用 App_item_selector 样式的逻辑
     */
    fun applyAppItemSelectorStyle() {
        if (CommonUtils.isVivoRomAtLeast15()) {
            setCardStyle(4)
        }
    }

    /**
     * 处理顶部 padding 的逻辑
     */
    fun applyPaddingTopStyle() {
        if (CommonUtils.isVivoRomAtLeast15()) {
            setCardStyle(2)
        }
    }

    /**
     * Calls that set loading, arrow color, text-widget color or text-widget string have no effect
     * on this row.
     */
    override fun setLoadingVisible(visible: Boolean) {

    }

    override fun setArrowBlueWidgetColor(colorStateList: ColorStateList?) {
    }

    override fun setTextWidgetColor(colorStateList: ColorStateList?) {
    }

    override fun setTextWidgetStr(textStr: String?) {
    }

    /** Makes the row usable again (text, widget and clicks), as the settings screen offers it. */
    fun enableItem() {
        isEnabled = true
    }

    /** Greys the row out and stops its clicks, for a setting the build does not offer. */
    fun disableItem() {
        isEnabled = false
    }

    fun setCardMargin(cardMargin: Int?) {
        // A null argument picks the ROM default (the outer offset dimension on ROM 15 and later,
        // otherwise 0); an explicit value, including 0, is used as given.
        val margin = cardMargin ?: if (CommonUtils.isVivoRomAtLeast15()) {
            context.resources.getDimensionPixelSize(R.dimen.torviria_card_list_outer_offset_rom15_0)
        } else {
            0
        }

        // Must be called once the view has margin-capable layout params, or this cast throws.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = margin
        params.marginEnd = margin
        // Assigning the params back makes the view lay out again with the new margins.
        layoutParams = params
    }

}
