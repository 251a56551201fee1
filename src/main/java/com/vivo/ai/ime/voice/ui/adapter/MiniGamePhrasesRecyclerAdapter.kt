/*
 * Shows a nullable list of phrase groups in a RecyclerView as single-line scrolling texts, with a
 * divider under every row but the last. Holders bind skin styles once when created, binding fills
 * text and divider per position, and detaching stops the scrolling. Clicks report the bound
 * position to a listener set through setOnItemClickListener.
 */
package com.vivo.ai.ime.voice.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.voice.R
import vendor.ime.app.common.phrase.model.PhraseGroup
import vendor.ime.app.common.skin.core.manager.SkinManager

class MiniGamePhrasesRecyclerAdapter(
  private val context: Context, private val phrases: List<PhraseGroup>?
) :
  RecyclerView.Adapter<MiniGamePhrasesRecyclerAdapter.ViewHolder>() {
  private var itemClickListener: OnItemClickListener? = null

  override fun getItemCount(): Int {
    return phrases?.size ?: 0
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val vh = holder
    // With a null or empty list the holder is left unchanged; getItemCount already returns 0 then.
    if (phrases.isNullOrEmpty()) {
      return
    }
    val phrase = phrases.get(position)
    vh.nameView?.text = phrase.content

    vh.nameView?.let {
      it.ellipsize = TextUtils.TruncateAt.MARQUEE
      it.isSingleLine = true
      // A marquee only scrolls while its TextView is selected, so selection turns scrolling on.
      it.isSelected = true
      it.isFocusable = true
      it.isFocusableInTouchMode = true
    }

    vh.bottomLine?.apply {
      // Hides the divider on the last row: with 3 phrases, only position 2 gets GONE.
      visibility = if (position + 1 == phrases.size) View.GONE else View.VISIBLE
    }

    // The listener is read at click time, so one set after binding still receives clicks.
    vh.itemView.setOnClickListener { itemClickListener?.onItemClick(position) }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view: View = LayoutInflater.from(context).inflate(
      R.layout.mini_game_phrases_recycler_item, parent, false
    )
    return ViewHolder(view)
  }

  override fun onViewDetachedFromWindow(holder: ViewHolder) {
    val vh = holder
    super.onViewDetachedFromWindow(vh)

    vh.nameView?.apply {
      // Clearing selection stops the marquee on rows leaving the screen.
      this.isSelected = false
    }

  }

  fun setOnItemClickListener(l: OnItemClickListener?) {
    itemClickListener = l
  }

  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var nameView: TextView? = null
    var bottomLine: View? = null

    init {
      nameView = itemView.findViewById(R.id.mini_recycler_item_name)
      bottomLine = itemView.findViewById(R.id.mini_bottomLine)
      // The !! throws NullPointerException if SkinManager.instance is not yet set.
      SkinManager.instance!!.forContext(context).tag("Clipboard_Item").bind(itemView)
      SkinManager.instance!!.forContext(context).tag("Quick_Item_TextView").bind(nameView)
      SkinManager.instance!!.forContext(context).tag("Quick_Item_Line").bind(bottomLine)
    }
  }


  interface OnItemClickListener {
    fun onItemClick(position: Int)
  }
}
