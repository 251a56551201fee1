package findgoods.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.beldedex.ClickSelectorDrawable
import app.compat.StringLogHelper
import app.compat2.DensityUtils
import app.dialog.CenteredIconCheckBox
import app.text.StringUtils
import app.facedata.RoleClickListener
import app.goods.FindGoodsItem
import ui.token.IconType
import app.ui.AppContext
import app.util.AccessibilityUtils
import app.util.CommonUtils
import app.util.VisionLog
import app.util.WindowInsetsUtils
import app.evmevik.EvmeVikHelper
import com.torviria.widget.listitem.VListContent
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R as CommonR
import com.vivo.evmevik.findgoods.R
import com.vivo.evmevik.findgoods.popuplist.mvp.detailpage.FindGoodListDetailPresenter
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity
import font.FontSymbolHelper
import font.ImageRequest

/**
 * Adapter for the find-goods detail list: one row per entry in items, followed by footerCount
 * trailing rows that use the FAQ layout.
 */
class FindGoodsDetailAdapter(
    activity: PopupFragmentActivity,
    @JvmField val items: ArrayList<FindGoodsItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val context: Context = activity

    @JvmField
    var presenter: FindGoodListDetailPresenter? = null

    @JvmField
    val normalType: Int = 1

    @JvmField
    val faqType: Int = 2

    @JvmField
    var footerCount: Int = 1

    /**
     * Returns items.size plus footerCount, so an empty list still shows the footer. When items is
     * null it returns 1 whatever footerCount is.
     */
    override fun getItemCount(): Int {
        val currentItems = this.items
        return if (currentItems != null) {
            currentItems.size + this.footerCount
        } else {
            1
        }
    }

    /**
     * Every position at or past the item count is a FAQ row while footerCount is non-zero. With
     * footerCount set to 0, every position is normal.
     */
    override fun getItemViewType(position: Int): Int {
        val count = if (this.items != null) this.items.size else 0
        return if (this.footerCount != 0 && position >= count) {
            this.faqType
        } else {
            this.normalType
        }
    }

    /**
     * Binds a row. ListItemHolder rows become the FAQ entry, and every other DetailHolder gets a
     * favorite check box plus the item name.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var isChecked = false
        val detailHolder = holder as DetailHolder
        // Holders are marked non-recyclable because each bind builds a new check box and new
        // listeners. Reused holders would otherwise pile these up.
        detailHolder.setIsRecyclable(false)
        if (detailHolder !is ListItemHolder) {
            val listContent = detailHolder.listContent

            if (listContent != null) {
                listContent.setBackground(ClickSelectorDrawable(this.context))
            }

            // In dark mode the list content hides its dividers. The FAQ branch hides them
            // unconditionally.
            if (CommonUtils.isDarkMode(this.context) && listContent != null) {
                listContent.setDividerVisibility(false, false)
            }

            val checkBox = CenteredIconCheckBox(this.context, null)
            EvmeVikHelper.setNightMode(0, checkBox)

            val dp = StringUtils.getDisplayMetrics(CommonApplication.Companion).density
            // Converts 32 dp to pixels with rounding. At density 3.0 this gives (96 + 0.5).toInt()
            // = 96.
            val widthHeight = (dp * 32.0f + 0.5f).toInt()
            val metrics = AppContext.getApplication2().getResources().getDisplayMetrics()
            val dp2 =
                (32.0f * metrics.density + 0.5f).toInt()

            // Centres the icon in the 32 dp square.
            checkBox.setGravity(Gravity.CENTER)
            checkBox.setLayoutParams(ViewGroup.MarginLayoutParams(widthHeight, dp2))
            // The default button drawable is cleared so the only indicator is the state list set
            // as the left compound drawable below.
            checkBox.setButtonDrawable(null as Drawable?)

            val uncheckedRequest = ImageRequest()
            val iconType = IconType.VDIALOG_LISTITEM_ICON
            uncheckedRequest.iconType = iconType
            uncheckedRequest.tinted = true
            uncheckedRequest.symbolId = 1060967
            uncheckedRequest.setDefaultColor(-1)
            uncheckedRequest.setColor(Color.parseColor("#C9C9C9"))
            uncheckedRequest.drawableRes = R.drawable.cm_ic_favorite_unselected
            uncheckedRequest.mirrored = false
            val unselected =
                FontSymbolHelper.getInstance().createDrawable(context, uncheckedRequest) as Drawable

            val checkedRequest = ImageRequest()
            checkedRequest.iconType = iconType
            checkedRequest.tinted = true
            checkedRequest.symbolId = 1060880
            checkedRequest.setDefaultColor(-1)
            checkedRequest.setColor(Color.parseColor("#FC7878"))
            checkedRequest.drawableRes = R.drawable.cm_ic_favorite_selected
            checkedRequest.mirrored = false
            val selected =
                FontSymbolHelper.getInstance().createDrawable(context, checkedRequest) as Drawable

            // The checked state is added before the empty default because StateListDrawable uses
            // the first matching entry. An empty state set matches everything and would hide the
            // checked icon.
            val stateListDrawable = StateListDrawable()
            stateListDrawable.addState(
                intArrayOf(android.R.attr.state_checked),
                selected
            )
            stateListDrawable.addState(
                intArrayOf(),
                unselected
            )
            checkBox.setCompoundDrawables(stateListDrawable, null, null, null)

            var name: String? = null
            if (this.items != null) {
                // Indexing is only reached for normal rows, whose positions are below items.size
                // according to c(). A null entry stays unchecked.
                val findGoodsItem = this.items.get(position)
                if (findGoodsItem != null && findGoodsItem.checked) {
                    isChecked = true
                }
            }
            checkBox.setChecked(isChecked)
            // The listener captures the bind-time position. Any insert or remove needs a rebind
            // for the position to stay correct.
            checkBox.setOnCheckedChangeListener(
                CheckedChangeListener(
                    this,
                    checkBox,
                    position
                )
            )
            if (listContent != null) {
                listContent.setCustomWidgetView(checkBox)
            }
            if (listContent != null) {
                listContent.setMarginEnd(DensityUtils.dpToPx(15))
            }
            if (listContent != null) {
                listContent.setOnClickListener(RoleClickListener(this, position, 1))
            }
            // clearStateDescription runs only on API 30 and above. A NoSuchMethodError is logged
            // and not rethrown, so the row still binds.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowInsetsUtils.clearStateDescription(checkBox)
                }
            } catch (noSuchMethodError: NoSuchMethodError) {
                VisionLog.error(
                    "FindGoodsDetailAdapter",
                    "setStateDescription error: " + noSuchMethodError
                )
            }
            // Describes the state after setChecked, so the spoken state matches what is drawn.
            updateCheckDescription(checkBox, checkBox.isChecked())
            if (this.items != null) {
                val findGoodsItem2 = this.items.get(position)
                if (findGoodsItem2 != null) {
                    name = findGoodsItem2.label
                }
            }
            if (listContent != null) {
                listContent.setTitle(name)
            }
            if (listContent != null) {
                val string: String = StringLogHelper.loadStringResource(
                    CommonApplication.Companion,
                    CommonR.string.cm_find_goods_select_content_description,
                    "getString(...)"
                )
                // The select description is formatted with the item name. The name is null when
                // items is null or the entry is null.
                val format: String = String.format(string, name)
                listContent.setContentDescription(format)
            }
        } else {
            val title = detailHolder.contentView
            if (title != null) {
                title.setBackground(ClickSelectorDrawable(this.context))
            }
            if (title != null) {
                // The FAQ row is set to widget type 2, has a click listener built with 0, and uses
                // its own text color, title and description.
                title.setWidgetType(2)
            }
            if (title != null) {
                title.setOnClickListener(ItemClickListener(0))
            }
            if (title != null) {
                val titleView = title.getTitleView()
                if (titleView != null) {
                    titleView.setTextColor(
                        ContextCompat.getColor(
                            AppContext.getApplication2(),
                            CommonR.color.cm_find_good_faq_text_color
                        )
                    )
                }
            }
            if (title != null) {
                val faqTitle: String = AppContext.getApplication2().getResources()
                    .getString(CommonR.string.cm_find_goods_faq)
                title.setTitle(faqTitle)
            }
            if (title != null) {
                val feedbackDescription: String = AppContext.getApplication2().getResources()
                    .getString(CommonR.string.cm_find_goods_feedback_description)
                title.setContentDescription(feedbackDescription)
            }
            if (title != null) {
                title.setDividerVisibility(false, false)
            }
        }
    }

    /**
     * Both row kinds inflate the same layout. Only the FAQ holder has contentView looked up from
     * R.id.tv_name.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(this.context).inflate(
            R.layout.find_goods_detail_item,
            parent,
            false
        )
        return if (viewType != this.faqType) {
            DetailHolder(inflate)
        } else {
            val listItemHolder = ListItemHolder(inflate)
            listItemHolder.contentView = inflate.findViewById<View?>(R.id.tv_name) as VListContent?
            listItemHolder
        }
    }

    companion object {
        /**
         * Sets the checked or unchecked description. It also reports the class name Button to
         * accessibility, so the icon is announced as a button.
         */
        @JvmStatic
        fun updateCheckDescription(checkBox: CenteredIconCheckBox, isChecked: Boolean) {
            val string: String = if (isChecked) {
                val checkedDescription: String = AppContext.getApplication2().getResources()
                    .getString(CommonR.string.cm_find_goods_check_box_checked_description)
                checkedDescription
            } else {
                val uncheckedDescription: String = AppContext.getApplication2().getResources()
                    .getString(CommonR.string.cm_find_goods_check_box_unchecked_description)
                uncheckedDescription
            }
            checkBox.setContentDescription(string)
            AccessibilityUtils.setAccessibilityHint(checkBox, null, Button::class.java.getName())
        }
    }
}
