/*
 * Feeds the full-screen handwriting symbol list to a RecyclerView. At construction it loads the
 * saved symbols from SymbolRepository, may append a localized add label, and copies the result
 * into dataSet. getItemViewType marks the add slot as a footer type, and onCreateViewHolder builds
 * a FootViewHolder or a FullHwViewHolder from that type. Each holder binds dataSet[position] with
 * skin styling, and its listeners receive this adapter. Text cell widths are fixed once per holder
 * from the LayoutConfig captured when the adapter is built.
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
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView

import ime.common.app.core.service.base.layout.helper.ConfigManager
import ime.common.app.core.service.base.layout.helper.DimenUtils
import ime.common.app.core.service.base.layout.helper.SkinBinder
import ime.common.app.core.service.base.layout.model.LayoutConfig
import ime.common.app.core.service.base.skin.SkinManager
import ime.common.app.core.service.base.skin.SkinStyle.SkinHolder
import ime.common.app.core.service.base.skin.drawable.DrawableHolder
import ime.common.app.core.service.base.symbol.SymbolRepository
import ime.common.app.core.ui.panel.view.symbolbar.FullAddSymbolClickListener
import ime.common.app.core.ui.panel.view.symbolbar.FullAddSymbolTouchListener
import ime.common.app.core.ui.panel.view.symbolbar.SymbolClickListener
import ime.common.app.core.ui.panel.view.symbolbar.SymbolListHolder
import ime.common.app.core.ui.panel.view.symbolbar.SymbolTouchListener
import ime.common.app.core.utils.setLayoutSize

class HandwrittenFullScreenSymbolAdapter(
    private val mContext: Context, private val mWidth: Int, private val mHeight: Int
) : BaseAdapter<String>(mContext) {
    /**
     * View-type ids for text cells and the add footer; in this adapter they are only compared with
     * each other, so they just need to differ.
     */
    companion object {
        private const val FULL_HOLDER_ZERO = 0xF002
        private const val FOOT_HOLDER_ZERO = 0xF003
    }

    /**
     * Holds the list built in init and the requireAdd flag that getItemViewType reads.
     */
    val symbolListHolder = SymbolListHolder()
    private val inflater = LayoutInflater.from(mContext)
    /**
     * Fetched once at construction; every FullHwViewHolder reads its layout mode from this object.
     */
    private val config: LayoutConfig = ConfigManager.instance.getConfig()

    init {
        val list = SymbolRepository.repository.loadSymbolList()
        symbolListHolder.symbolList = list.toMutableList()
        // requireAdd is set in the same step that appends the label, so the footer type is
        // reported only when the label really is in the list.
        if (symbolListHolder.needAddButton()) {
            val addText = mContext.getString(R.string.symbol_text_add)
            symbolListHolder.requireAdd = true
            symbolListHolder.symbolList.add(addText)
        }
        // dataSet gets its own copy, so later edits to symbolListHolder.symbolList do not change
        // what the holders bind.
        dataSet = symbolListHolder.symbolList.toMutableList()
    }

    override fun getItemViewType(position: Int): Int {
        // Both checks must pass. Example: with 5 symbols plus the label at index 5, position 5 is
        // a footer only if needAdd(5) is true; without the label requireAdd stays false and every
        // position is a text cell.
        return if (symbolListHolder.needAdd(position) && symbolListHolder.requireAdd) FOOT_HOLDER_ZERO else FULL_HOLDER_ZERO
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val contentView = inflater.inflate(R.layout.full_symbol_item, parent, false)
        val footView = inflater.inflate(R.layout.full_symbol_item_more, parent, false)
        return if (viewType == FOOT_HOLDER_ZERO) {
            FootViewHolder(context, footView)
        } else {
            FullHwViewHolder(contentView, mWidth, mHeight)
        }
    }

    /**
     * Plain symbol cell whose width is fixed here from the layout mode, while its height is always
     * the full height passed in.
     */
    inner class FullHwViewHolder(v: View, width: Int, height: Int) : BaseViewHolder<String>(v) {
        private var textView: SymbolTextView

        init {
            textView = v.findViewById(R.id.full_symbol_text)

            // Cases are checked in order, so float or one-hand mode wins even in landscape.
            // Example for width 720: float or one-hand gives 180, portrait on a folded screen 120,
            // split layout 120, anything else 60.
            when {
                config.isFloatMode() || config.isOneHandMode() -> {
                    textView.setLayoutSize(width / 4, height)
                }
                !config.isLandscape && !config.isUnfoldedScreen() -> {
                    textView.setLayoutSize(width / 6, height)
                }
                config.isSplitLayout() -> {
                    textView.setLayoutSize(width / 6, height)
                }
                else -> {
                    textView.setLayoutSize(width / 12, height)
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(

            holder: BaseViewHolder<String>, position: Int

        ) {
            val text = dataSet[position]
            // Strips leading and trailing characters up to and including space, which covers
            // control characters too.
            textView.text = text.trim { it <= ' ' }

            // The skin key depends on the skin version, and the same binder is later handed to the
            // touch listener so press feedback uses this style.
            val keyBinder =
                SkinManager.skinManager!!.obtain(mContext)
                    .set(if (SkinHolder.skinHolder.isLowerSkin4_0()) "KEY_py9_symbollistitem" else "FullHwContainer_Setting_Symbol_ListItem")
            keyBinder.applyTo(textView)
            // The position is captured at bind time, so a rebind is needed after items move.
            textView.setOnClickListener(SymbolClickListener(this@HandwrittenFullScreenSymbolAdapter, position))
            textView.setOnTouchListener(SymbolTouchListener(keyBinder))
            // Set after the skin is applied, so this pixel size is the one left on the view even
            // if the skin also sets a size.
            val textSize = DimenUtils.selectSize(17, 15, 15, 17).toFloat()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    /**
     * Footer cell built from full_symbol_item_more, showing the add icon and its label.
     */
    inner class FootViewHolder(context: Context, itemView: View) : BaseViewHolder<String>(itemView) {
        private val footContext = context
        private var iconImage: SkinImageView
        private var iconText: SkinTextView
        private val drawableHolder = DrawableHolder()

        init {
            iconImage = itemView.findViewById(R.id.iconMore)
            iconText = itemView.findViewById(R.id.textMore)
            // The pressed and selected states share the same drawable.
            drawableHolder.normalDrawable = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add)
            drawableHolder.pressedDrawable = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add_p)
            drawableHolder.selectedDrawable = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add_p)
            // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the footer is as wide as its content
            // and as tall as the row.
            itemView.setLayoutSize(-2, -1)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(
            holder: BaseViewHolder<String>,
            position: Int
        ) {
            // Icon edge and label size are chosen from four candidates each, the same ones
            // SymbolIconView uses.
            val size = DimenUtils.selectSize(20, 18, 20, 20)
            val textSize = DimenUtils.selectSize(10, 8, 10, 10).toFloat()
            iconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            iconImage.setLayoutSize(size, size)
            iconText.text = dataSet[position]
            SkinManager.skinManager!!.obtain(itemView.context).set("Custom_Symbol_Text").applyTo(iconText)
            // The icon gets its states from drawableHolder under the Custom_Symbol_Add skin, while
            // the label is styled separately as Custom_Symbol_Text.
            drawableHolder.setSkin("Custom_Symbol_Add")
            SkinBinder.bind(iconImage, itemView, drawableHolder)
            // Unlike the text cells, this click listener receives no position.
            itemView.setOnClickListener(FullAddSymbolClickListener(this@HandwrittenFullScreenSymbolAdapter))
            val keyBinder = SkinManager.skinManager!!
                .obtain(itemView.context)
                .set("Custom_Symbol_Add")
            itemView.setOnTouchListener(FullAddSymbolTouchListener(keyBinder))
        }
    }
}
