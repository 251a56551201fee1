/*
 * Feeds a RecyclerView with one row per goods label plus a trailing FAQ row. The count and
 * view-type rules put the FAQ row after the last item. onCreateViewHolder wraps the same inflated
 * layout in a detail or FAQ holder according to view type. onBindViewHolder then styles each row,
 * wires its click handler and sets its title and accessibility text from the label, logging any
 * error instead of throwing.
 */
package findgoods.adapter;

import app.facedata.RoleClickListener;
import app.beldedex.ClickSelectorDrawable;
import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import app.ui.AppContext;
import app.goods.LabelHolder;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.evmevik.findgoods.R;

import popup.FindGoodsItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;

public final class FindGoodsAdapter extends RecyclerView.Adapter {
    public FindGoodsItemClickListener presenter;
    public final ArrayList items;
    /**
     * A nonzero value makes every position at or past the item count a FAQ row.
     */
    public final int faqEnabled = 1;
    public final Context context;
    public final int TYPE_DETAIL = 1;
    public final int TYPE_FAQ = 2;

    public FindGoodsAdapter(FragmentActivity activity, ArrayList arrayList) {
        this.context = activity;
        this.items = arrayList;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        // One more than the list size for the FAQ row, so a null list still shows one row.
        return 1 + (arrayList != null ? arrayList.size() : 0);
    }

    @Override
    public final int getItemViewType(int i) {
        int size;
        ArrayList itms = this.items;
        if (itms != null) {
            size = itms.size();
        } else {
            size = 0;
        }
        // The FAQ entry follows the last goods item
        if (faqEnabled != 0 && i >= size) {
            return TYPE_FAQ;
        }
        return TYPE_DETAIL;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int itemIndex) {
        VListContent contentView;
        String labelText = null;
        try {
            // Holders are marked non-recyclable, so a bound row keeps its own listener and
            // description instead of being reused for another position.
            holder.setIsRecyclable(false);
            if (holder instanceof FaqViewHolder) {
                FaqViewHolder faqHolder = (FaqViewHolder) holder;
                if (faqHolder.contentView != null) {
                    faqHolder.contentView.setBackground(new ClickSelectorDrawable(this.context));
                }
                if (faqHolder.contentView != null) {
                    faqHolder.contentView.setWidgetType(2);
                }
                // Dividers are hidden only in night mode; nothing on this path turns them back on
                // in day mode.
                if (CommonUtils.isNightMode(this.context)) {
                    if (faqHolder.contentView != null) {
                        faqHolder.contentView.setDividerVisibility(false, false);
                    }
                }
                if (faqHolder.contentView != null) {
                    // Type 1 opens the FAQ page with fromFindGoods set.
                    faqHolder.contentView.setOnClickListener(new ItemClickListener(1));
                }
                if (faqHolder.contentView != null) {
                    TextView titleView = faqHolder.contentView.getTitleView();
                    if (titleView != null) {
                        int textColor = com.vivo.evmevik.common.R.color.cm_find_good_faq_text_color;
                        Application application = AppContext.getApplication2();
                        titleView.setTextColor(ContextCompat.getColor(application, textColor));
                    }
                }
                if (faqHolder.contentView != null) {
                    String faqTitle = AppContext.getApplication2().getResources().getString(com.vivo.evmevik.common.R.string.cm_find_goods_faq);
                    faqHolder.contentView.setTitle(faqTitle);
                }
                return;
            }
            if (!(holder instanceof DetailViewHolder)) {
                return;
            }
            DetailViewHolder detailHolder = (DetailViewHolder) holder;
            if (detailHolder.contentView != null) {
                detailHolder.contentView.setBackground(new ClickSelectorDrawable(this.context));
            }
            if (detailHolder.contentView != null) {
                detailHolder.contentView.setWidgetType(2);
            }
            if (CommonUtils.isNightMode(this.context)) {
                if (detailHolder.contentView != null) {
                    detailHolder.contentView.setDividerVisibility(false, false);
                }
            }
            if (detailHolder.contentView != null) {
                // Each detail row gets a RoleClickListener built from this adapter, its index and
                // 2.
                detailHolder.contentView.setOnClickListener(new RoleClickListener(this, itemIndex, 2));
            }
            contentView = detailHolder.contentView;

            ArrayList itms = this.items;
            if (contentView != null) {
                LabelHolder labelHolder;
                String title;
                // Items are read as LabelHolder; a null list or a null entry gives a null title.
                if (itms != null && (labelHolder = (LabelHolder) itms.get(itemIndex)) != null) {
                    title = labelHolder.label;
                } else {
                    title = null;
                }
                contentView.setTitle(title);
            }
            AccessibilityUtils.setAccessibilityNoneDelegate(detailHolder.contentView);
            LabelHolder labelHolder;
            String label;
            if (itms != null && (labelHolder = (LabelHolder) itms.get(itemIndex)) != null) {
                label = labelHolder.label;
            } else {
                label = null;
            }
            String favorite = AppContext.getApplication2().getResources().getString(com.vivo.evmevik.common.R.string.cm_favorite);
            // A label equal to the favorite string gets a fixed description; any other label fills
            // the format slot of the type description.
            if (Intrinsics.areEqual(label, favorite)) {
                View favoriteView = detailHolder.contentView;
                if (favoriteView == null) {
                    return;
                }
                String favoriteDescription = AppContext.getApplication2().getResources().getString(com.vivo.evmevik.common.R.string.cm_find_goods_favorite_description);
                favoriteView.setContentDescription(favoriteDescription);
                return;
            }
            View itemView = detailHolder.contentView;
            if (itemView == null) {
                return;
            }
            String typeDescription = AppContext.getApplication2().getResources().getString(com.vivo.evmevik.common.R.string.cm_find_goods_type_content_description);
            // One-element argument array for String.format; a null label is passed as a null
            // argument.
            Object[] args = new Object[1];
            if (itms != null) {
                LabelHolder item = (LabelHolder) itms.get(itemIndex);
                if (item != null) {
                    labelText = item.label;
                }
            }
            args[0] = labelText;
            itemView.setContentDescription(String.format(typeDescription, Arrays.copyOf(args, 1)));
        } catch (Exception e) {
            VisionLog.error("FindGoodsPopupListAdapter", e.getMessage());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate find_goods_detail_item and bind tv_name; only the holder class
        // differs, and that class is what onBindViewHolder checks.
        View view = LayoutInflater.from(this.context).inflate(R.layout.find_goods_detail_item, parent, false);
        RecyclerView.ViewHolder t02;
        // Any type other than TYPE_FAQ gets a detail holder.
        if (viewType != this.TYPE_FAQ) {
            DetailViewHolder detailViewHolder = new DetailViewHolder(view);
            detailViewHolder.contentView = (VListContent) view.findViewById(R.id.tv_name);
            t02 = detailViewHolder;
        } else {
            FaqViewHolder faqViewHolder = new FaqViewHolder(view);
            faqViewHolder.contentView = (VListContent) view.findViewById(R.id.tv_name);
            t02 = faqViewHolder;
        }
        return t02;
    }

}
