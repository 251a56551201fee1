/*
 * Feeds the half-screen handwriting symbol list to a RecyclerView and builds its data the same way
 * as the full-screen adapter: saved symbols, an optional add label, and then a copy into dataSet.
 * Text cells are inflated from half_symbol_item and take a quarter of the given height. The add
 * footer is a SymbolIconView built in code, and each bind gives it a third of the height. Both
 * holders style themselves through SkinManager and attach the Half* click and touch listeners,
 * which receive this adapter.
 */
package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder

import ime.common.app.core.service.base.layout.helper.DimenUtils
import ime.common.app.core.service.base.layout.helper.SkinBinder
import ime.common.app.core.service.base.skin.SkinManager
import ime.common.app.core.service.base.skin.SkinStyle.SkinHolder
import ime.common.app.core.service.base.skin.drawable.DrawableHolder
import ime.common.app.core.service.base.symbol.SymbolRepository
import ime.common.app.core.ui.panel.view.symbolbar.HalfAddSymbolClickListener
import ime.common.app.core.ui.panel.view.symbolbar.HalfAddSymbolTouchListener
import ime.common.app.core.ui.panel.view.symbolbar.HalfSymbolClickListener
import ime.common.app.core.ui.panel.view.symbolbar.HalfSymbolTouchListener
import ime.common.app.core.ui.panel.view.symbolbar.SymbolListHolder
import ime.common.app.core.ui.util.DensityUtils
import ime.common.app.core.utils.setLayoutHeight
import ime.common.app.core.utils.setLayoutSize

class HandwrittenHalfScreenSymbolAdapter(
    private val mContext: Context, private val mWidth: Int, private val mHeight: Int
) : BaseAdapter<String>(mContext) {
    /**
     * View-type ids used only to tell text cells from the footer within this adapter.
     */
    companion object {
        private const val HALF_HOLDER_ZERO = 0xF002
        private const val FOOT_HOLDER_ZERO = 0xF003
    }

    private val symbolListHolder = SymbolListHolder()

    init {
        val symbolList = SymbolRepository.repository.loadSymbolList().toMutableList()
        symbolListHolder.symbolList = symbolList
        // requireAdd is set together with appending the label, so getItemViewType can only report
        // a footer when the label exists.
        if (symbolListHolder.needAddButton()) {
            val addText = mContext.getString(R.string.symbol_text_add)
            symbolListHolder.requireAdd = true
            symbolListHolder.symbolList.add(addText)
        }
        // dataSet is a separate copy, and the holders bind from it.
        dataSet = symbolListHolder.symbolList.toMutableList()
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 symbols plus the label, position 3 is a footer only when needAdd(3)
        // holds and the label was added.
        return if (symbolListHolder.needAdd(position) && symbolListHolder.requireAdd) FOOT_HOLDER_ZERO else HALF_HOLDER_ZERO
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.half_symbol_item, parent, false)
        return when (viewType) {
            // The footer view is created in code; FootViewHolder casts itemView to SymbolIconView,
            // so only this branch may build it.
            FOOT_HOLDER_ZERO -> FootViewHolder(context, SymbolIconView(context))
            else -> HalfHwViewHolder(mContext, contentView, mWidth, mHeight)
        }
    }

    /**
     * Each cell is a quarter of the given height, and its width depends on the skin.
     */
    inner class HalfHwViewHolder(context: Context, v: View, width: Int, height: Int) :
        BaseViewHolder<String>(v) {
        private var textView: SymbolTextView

        init {
            textView = v.findViewById(R.id.half_symbol_text)
            // Custom theme is checked first, so a custom theme that is also a lower skin keeps the
            // full width.
            if (SkinHolder.skinHolder.isCustomTheme()) {
                textView.setLayoutSize(width, height / 4)
            } else if (SkinHolder.skinHolder.isLowerSkin4_0()) {
                // Example: width 300 on a density-3 screen gives 297, which narrows the cell by
                // one dp.
                val realWidth = width - DensityUtils.dp2px(context, 1f)
                textView.setLayoutSize(realWidth, height / 4)
            } else {
                textView.setLayoutSize(width, height / 4)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(
            holder: BaseViewHolder<String>,
            position: Int
        ) {
            val text = dataSet[position]
            // Removes leading and trailing spaces and control characters, meaning any character up
            // to ' '.
            textView.text = text.trim { it <= ' ' }
            // The same binder styles the text now and drives the touch listener's press feedback.
            val keyBinder =
                SkinManager.skinManager!!
                    .obtain(mContext)
                    .set(if (SkinHolder.skinHolder.isLowerSkin4_0()) "KEY_py9_symbollistitem" else "FullHwContainer_Setting_Symbol_ListItem")
            keyBinder.applyTo(textView)
            // Binds the position as it is at this moment.
            textView.setOnClickListener(HalfSymbolClickListener(this@HandwrittenHalfScreenSymbolAdapter, position))
            textView.setOnTouchListener(HalfSymbolTouchListener(keyBinder))
            // Applied after the skin, so this pixel size stays on the view.
            val textSize = DimenUtils.selectSize(17, 15, 15, 17).toFloat()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    inner class FootViewHolder(context: Context, itemView: View) : BaseViewHolder<String>(itemView) {
        private val footContext = context
        /**
         * Both casts rely on onCreateViewHolder passing a SymbolIconView.
         */
        private val iconImage = (itemView as SymbolIconView).iconImage
        private val iconText = (itemView as SymbolIconView).iconText
        private val drawableHolder = DrawableHolder()

        init {
            // Pressed and selected share one drawable.
            drawableHolder.normalDrawable = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add)
            drawableHolder.pressedDrawable = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add_p)
            drawableHolder.selectedDrawable = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add_p)
            // Full width (-1, MATCH_PARENT) with wrapped height (-2, WRAP_CONTENT) until bind
            // overrides the height.
            itemView.setLayoutSize(-1, -2)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(
            holder: BaseViewHolder<String>,
            position: Int
        ) {
            iconText.text = dataSet[position]
            SkinManager.skinManager!!.obtain(itemView.context).set("Custom_Symbol_Text").applyTo(iconText)
            drawableHolder.setSkin("Custom_Symbol_Add")
            SkinBinder.bind(iconImage, itemView, drawableHolder)
            itemView.setOnClickListener(HalfAddSymbolClickListener(this@HandwrittenHalfScreenSymbolAdapter))

            // The footer is a third of the height, taller than a text cell's quarter. Example:
            // with mHeight 600 the footer gets 200 and a text cell 150.
            itemView.setLayoutHeight(mHeight / 3)
            val keyBinder =
                SkinManager.skinManager!!.obtain(itemView.context).set("Custom_Symbol_Add")
            // The binder uses the same skin key as the icon's drawableHolder, so touch styling
            // matches the icon.
            itemView.setOnTouchListener(HalfAddSymbolTouchListener(keyBinder))
        }
    }
}
