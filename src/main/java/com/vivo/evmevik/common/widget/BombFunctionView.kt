/*
 * Shows a row of text actions (copy, select, share and search) for a SelectTextview. init inflates
 * the layout and keeps the divider and the horizontal LinearLayout. refreshFunctions rebuilds the
 * item list and adds each item as an equal-width child. updateContent pushes new text to every
 * item, and onConfigurationChanged recolors the items and divider for night mode. Both of those
 * act only on items added by the last refreshFunctions call.
 */
package com.vivo.evmevik.common.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import color.ColorResolver
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.widget.common.AnimRelativeLayout
import app.dialog.BombFunctionItem
import app.dialog.CopyFunctionItem
import app.dialog.OnClickDispatcher
import app.dialog.SearchItem
import app.dialog.SelectableTextItem
import app.dialog.ShareItem
import app.evmevik.EvmeVikHelper

class BombFunctionView(
        cont: Context,
        attributeSet: AttributeSet?
    ) : ConstraintLayout(cont, attributeSet) {
        /**
         * Holds the same items as the LinearLayout's children after refreshFunctions.
         */
        private val items = ArrayList<BombFunctionItem>()
        private val linearLayout:LinearLayout?
        private val divider:View?
        private val context = cont

        companion object{
            private const val INITIAL_VALUE = 0
        }

        init {
            // inflate with this view as root attaches the layout and returns this view, so the
            // lookups run over this view's own tree.
            val layout: ConstraintLayout = inflate(cont,R.layout.cm_rp_bomb_function_view,this) as ConstraintLayout
            divider = layout.findViewById(R.id.rp_bomb_function_divider)
            linearLayout = layout.findViewById(R.id.rp_bomb_function_linear_layout)
            EvmeVikHelper.setNightMode(INITIAL_VALUE,divider)
        }

    fun refreshFunctions(textview: SelectTextview) {
        // Clearing both the list and the children lets refreshFunctions be called repeatedly
        // without duplicating buttons.
        items.clear()
        linearLayout?.removeAllViews()
        items.add(CopyFunctionItem(context))
        items.add(SelectableTextItem(context,textview))
        // Share and search receive the text as it is at this moment; later changes reach them only
        // through updateContent.
        items.add(ShareItem(context,textview.text.toString()))
        items.add(SearchItem(context,textview.text.toString()))
        for(item in items){
            // Every item layout must contain root_view, or the !! throws.
            val rootView: AnimRelativeLayout = item.findViewById<AnimRelativeLayout>(R.id.root_view)!!
            rootView.setOnClickListener(OnClickDispatcher(this,INITIAL_VALUE,item))
            // If the layout lacked the LinearLayout, items would still be listed and wired to
            // clicks but never shown.
            if(linearLayout != null){
                // Zero width with weight 1 splits the row evenly, so each of the four items gets a
                // quarter of it.
                val  layout = LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT)
                layout.weight = 1f
                layout.gravity = Gravity.CENTER
                linearLayout.addView(item,layout)
            }
        }
    }

    fun updateContent(string: String){
        for(item in items){
            item.setContent(string)
        }
    }

        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            // Night mode is read from EvmeVikHelper rather than from newConfig.
            val nightMode:Boolean = EvmeVikHelper.isNightMode()
            for(item in items){
                item.updateColors(nightMode)
            }
            if(nightMode){
                divider?.setBackgroundColor(ColorResolver.getColor(CommonApplication.Companion.application2, R.color.cm_card_divider_color_night))
            }else{
                divider?.setBackgroundColor(ColorResolver.getColor(CommonApplication.Companion.application2, R.color.cm_card_divider_color))
            }
        }
    }
