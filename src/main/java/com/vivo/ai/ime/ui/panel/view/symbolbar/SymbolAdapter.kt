/*
 * Declares a RecyclerView adapter with one view type and two holder kinds. CustomHolder wraps a
 * SymbolIconView for the add-symbol icon and its label. SymbolHolder wraps a SymbolTextView for a
 * single symbol. Both holders read the current layout config when they are built, set pixel text
 * sizes through DimenUtils.selectSize, and attach click listeners that receive this adapter.
 */
package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.ui.R

import ime.common.app.core.service.base.layout.helper.ConfigManager
import ime.common.app.core.service.base.layout.helper.DimenUtils
import ime.common.app.core.service.base.skin.drawable.DrawableHolder
import ime.common.app.core.ui.panel.view.symbolbar.CustomSymbolClickListener
import ime.common.app.core.ui.panel.view.symbolbar.SymbolItemClickListener
import ime.common.app.core.utils.LazyHelper
import ime.common.app.core.utils.setLayoutHeight
import ime.common.app.core.utils.setLayoutSize
import ime.common.app.core.utils.updateLayoutSize

class SymbolAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Public, and the only value getItemViewType returns.
         */
        const val SYMBOL_HOLDER_ZERO = 0xF001
    }

    override fun getItemCount(): Int = throw NullPointerException()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SymbolAdapter.CustomHolder) {
            throw NullPointerException()
        }
        if (holder is SymbolAdapter.SymbolHolder) {
            throw NullPointerException()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        throw NullPointerException()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same type, whatever its index.
        return SYMBOL_HOLDER_ZERO
    }

    /**
     * Holder for the add entry, reusing the icon and label children that SymbolIconView creates.
     */
    inner class CustomHolder(symbolIconView: SymbolIconView) :
        RecyclerView.ViewHolder(symbolIconView) {
        val iconImage = symbolIconView.iconImage
        val iconText = symbolIconView.iconText
        /**
         * Gathers the normal, pressed and selected icons for the add button.
         */
        val drawableHolder = DrawableHolder()
        init {
            itemView.setLayoutSize(-1, -2)
            val layoutModeManager = ConfigManager.instance.getConfig()
            if (!layoutModeManager.isFloatMode()
                && !layoutModeManager.isOneHandMode()
                && (!layoutModeManager.isLandscape || !layoutModeManager.isThreeSectionRatio())
            ) {
                layoutModeManager.isUnfoldedScreen()
            }
            itemView.setLayoutHeight(0)
            // This listener gets the adapter but no holder or position.
            itemView.setOnClickListener(CustomSymbolClickListener(this@SymbolAdapter))
            drawableHolder.normalDrawable = LazyHelper.loadDrawable(null, R.drawable.ic_symbol_add)
            // The pressed and selected states load the same drawable.
            drawableHolder.pressedDrawable = LazyHelper.loadDrawable(null, R.drawable.ic_symbol_add_p)
            drawableHolder.selectedDrawable = LazyHelper.loadDrawable(null, R.drawable.ic_symbol_add_p)
            drawableHolder.setSkin("Custom_Symbol_Add")
            // The icon edge and label size come from the same candidate sets that SymbolIconView
            // uses, so this holder sets them again.
            val size = DimenUtils.selectSize(20, 18, 20, 20)
            iconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.selectSize(10, 8, 10, 10).toFloat())
            iconImage.updateLayoutSize(size, size)
            throw NullPointerException()
        }
    }

    /**
     * Holder for one symbol, where the item view itself is the text view.
     */
    inner class SymbolHolder(itemView: SymbolTextView) : RecyclerView.ViewHolder(itemView) {
        val symbolText: SymbolTextView = itemView
        init {
            itemView.setLayoutSize(-1, -2)
            val layoutModeManager = ConfigManager.instance.getConfig()
            if (!layoutModeManager.isFloatMode()
                && !layoutModeManager.isOneHandMode()
                && (!layoutModeManager.isLandscape || !layoutModeManager.isThreeSectionRatio())
            ) {
                layoutModeManager.isUnfoldedScreen()
            }
            itemView.setLayoutHeight(0)
            // Uses a different set of four candidate sizes than the handwriting adapters' text
            // cells.
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.selectSize(16, 15, 15, 15).toFloat())
            // Unlike CustomHolder, this listener also gets the holder.
            itemView.setOnClickListener(SymbolItemClickListener(this@SymbolAdapter, this))
            throw NullPointerException()
        }
    }
}
