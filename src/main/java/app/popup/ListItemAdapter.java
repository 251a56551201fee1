/*
 * Turns the popup's list of DropDownListItem entries into rows for the popup's list view. Each
 * row's layout variant comes from its position (first, middle, last or sole), and getView inflates
 * that variant once, caches its views in an ItemViewHolder, then on every bind resets sizes,
 * margins, icons, dot, dividers, alpha, background, accessibility and spoken description from the
 * item and from popup settings such as screen size, orientation and night mode. The constructor
 * picks the light background color from the theme state; getView reads the popup's fields on each
 * call, so changes to them show on the next bind.
 */
package app.popup;

import app.recognize.RecognizeFragment;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import app.compat2.AgentUtils;
import app.charrange.DarkModeHelper;
import app.evmevik.InsetsConfig;
import app.ui.AppContext;
import app.beldedex.ClickSelectorDrawable;
import ambient.effect.AppUpgradeHandler;
import skill.client.ReflectionUtils;
import utils.Utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;

import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.popup.R;
import com.torviria.widget.popup.VListItemView;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.common.CommonApplication;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * 为 列表弹窗 提供数据填充
 */
public final class ListItemAdapter extends BaseAdapter {

    /**
     * Source of context, style and sizing settings; read on every getView call rather than copied.
     */
    public final VListPopupWindow popup;

    //item数据源
    public final ArrayList items;
    //分割线颜色
    public ColorStateList dividerColor;
    //普通分割线颜色
    public ColorStateList normalDividerColor;
    //item背景颜色
    public int backgroundColor;

    /**
     * Built from the popup's context once and reused for each row inflation.
     */
    public final LayoutInflater inflater;
    //--------------------------------------------------------------------------------------------------------------------

    public ListItemAdapter(VListPopupWindow popup) {

        // Picks the light-mode row background once: the rom13_0 selector color when no custom
        // theme is active and the system version matches, or whenever the global theme is present;
        // otherwise the no-global-theme rom15_0 color. Because && binds tighter than ||, a present
        // global theme alone is enough.
        this.popup = popup;
        CompatHelper styleHelper = this.popup.styleHelper;
        Context context = this.popup.context;
        boolean isSystemStyle = com.torviria.core.utils.GlobalThemeRes.isThemePresent(context);
        float systemVersion = this.popup.systemVersion;
        // Throws NullPointerException if the popup's styleHelper is null, before any color is
        // read.
        styleHelper.getClass();
        boolean useRomColor = !ReflectionUtils.isCustomThemeActive() && DeviceUtils2.matchesRomVersion(systemVersion) || isSystemStyle;

        if (useRomColor) {
            this.backgroundColor = ResUtils.getColor2(context, R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
        } else {
            this.backgroundColor = ResUtils.getColor2(this.popup.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0);
        }
        //--------------------------------------------------------------------------------------------------------------------
        this.items = new ArrayList();

        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return Utils.getItemAt(position, this.items);
    }

    public final long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return (long) position;
    }

    public final int getViewTypeCount() {
        // Must cover the four values getItemViewType returns (0 to 3) so recycled rows are only
        // handed back to rows of the same layout variant.
        return 4;
    }

    public final int getItemViewType(int position) {
        // Types: 0 first of several, 1 middle, 2 last, 3 the only row. For three items the
        // positions map to 0, 1, 2; for one item position 0 maps to 3.
        if (position == 0) {
            return this.getCount() == 1 ? 3 : 0;
        } else {
            return position == this.getCount() - 1 ? 2 : 1;
        }
    }

    public final boolean isEnabled(int position) {
        DropDownListItem nullableItem = (DropDownListItem) Utils.getItemAt(position, this.items);
        // Falls back to BaseAdapter's default when there is no item at the position; otherwise the
        // item's own enabled flag decides whether the row can be clicked.
        return nullableItem == null ? super.isEnabled(position) : nullableItem.itemEnable;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int itemType = this.getItemViewType(position);
        View rootView;
        //ViewHolder容器设计目的:减少findViewById 性能损耗
        ItemViewHolder holder;

        // A null convertView means no recycled row of this type is available, so the layout for
        // the type is inflated and its views looked up once.
        if (convertView == null) {

            // Picks the layout resource matching the row type; the middle type 1 uses the default
            // branch.
            switch (itemType) {
                case 0:
                    rootView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_padding_rom13_0, null);
                    break;
                case 2:
                    rootView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_bottom_padding_rom13_0, null);
                    break;
                case 3:
                    rootView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0, null);
                    break;
                default:
                    rootView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_no_padding_rom13_0, null);
            }
            int viewStubId = R.id.vlistpopupwindow_vs_item_merge_content;
            int mergeLayoutId = this.popup.itemLayoutRes;

            // The popup's itemLayoutRes is swapped into the stub and inflated only when both ids
            // are valid and the stub exists, and before the lookups below, so views from that
            // layout can be found by id.
            if (rootView != null && ResUtils.isValidResId(viewStubId)
                    && ResUtils.isValidResId(mergeLayoutId)) {
                ViewStub ViewStub = ResUtils.isValidResId(viewStubId) ? (ViewStub) rootView.findViewById(viewStubId) : null;
                if (ViewStub != null) {

                    if (ResUtils.isValidResId(mergeLayoutId)) {
                        ViewStub.setLayoutResource(mergeLayoutId);
                    }
                    //用合并布局替换ViewStub
                    ViewStub.inflate();
                }
            }

            // List item
            holder = new ItemViewHolder();
            // Fields whose id is missing from the inflated layout stay null, which is why later
            // code checks several of them before use.
            holder.itemView = rootView;
            holder.content = rootView.findViewById(R.id.item_content);
            holder.contentWithDot = rootView.findViewById(R.id.item_content_with_dot);
            holder.title = rootView.findViewById(R.id.item_title);
            holder.leftIcon = rootView.findViewById(R.id.left_icon);
            holder.rightIcon = rootView.findViewById(R.id.right_icon);
            holder.rightSelectedIcon = rootView.findViewById(R.id.right_selected_icon);
            holder.dot = rootView.findViewById(R.id.dot);
            holder.divider = rootView.findViewById(R.id.item_divider);
            holder.normalDivider = rootView.findViewById(R.id.item_normal_divider);

            // Stores the holder on the row so a recycled convertView can hand it back without more
            // lookups.
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            // Relies on every convertView having come from this adapter with a holder tag set
            // above.
            holder = (ItemViewHolder) convertView.getTag();
        }
        //--------------------------------------------------------------------------------------------------------------

        CompatHelper styleHelper1 = this.popup.styleHelper;
        VListPopupWindow popup = this.popup;
        boolean isPopupEnabled = popup.isPopupEnabled;
        InsetsConfig displayInfo = popup.displayInfo;
        styleHelper1.getClass();

        boolean isLandStyle;

        // Landscape style is used only when display info exists and the popup flag is on. Device
        // types 2 and 8 never use it; type 16 skips it on display id 1 and otherwise falls through
        // to the default rule; the default rule skips it for freeform windows and uses it when
        // orientation equals 2. E.g. type 16 on display id 0 with orientation 2 and no freeform
        // flag gives landscape style.
        if (displayInfo != null && isPopupEnabled) {
            switch (displayInfo.deviceType) {
                case 2:
                case 8:
                    isLandStyle = false;
                    break;
                case 16:
                    if (displayInfo.display.getDisplayId() == 1) {
                        isLandStyle = false;
                        break;
                    }
                    //其他显示屏按默认规则判断
                default:
                    if (DarkModeHelper.isFreeformFlag(displayInfo.windowStatus)) {
                        isLandStyle = false;
                    } else if (displayInfo.orientation == 2) {
                        isLandStyle = true;
                    } else {
                        isLandStyle = false;
                    }
            }
        } else {
            isLandStyle = false;
        }

        // Kept as 0 or 1 because the divider code further down checks landStyle != 0.
        int landStyle = isLandStyle ? 1 : 0;
        CompatHelper styleHelper2 = this.popup.styleHelper;
        Context context = popup.context;
        displayInfo = popup.displayInfo;

        boolean isLargeScreen = VListPopupWindow.isLargeScreen(popup);
        styleHelper2.getClass();

        int minHeightRes;
        int padRes;
        int itemPaddingRes;
        // Landscape rows share one minimum height and one top/bottom padding for every position,
        // with a separate padding on large screens.
        if (landStyle != 0) {
            //横屏
            minHeightRes = R.dimen.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;

            if (isLargeScreen) {
                padRes = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
            } else {
                padRes = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            }

            itemPaddingRes = padRes;

        } else {
            minHeightRes = R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            // Portrait rows choose padding by type; on large screens middle, first and last rows
            // all share the same rom15_0 top/bottom value, and on other screens first and last
            // rows use a separate value when deviceType is 2.
            if (itemType == 3) {
                //只有一个item的情况
                if (isLargeScreen) {
                    itemPaddingRes = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                } else {
                    itemPaddingRes = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                }
            } else if (itemType != 0 && itemType != 2) {
                //中间的item
                if (isLargeScreen) {
                    padRes = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else {
                    padRes = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
                }

                itemPaddingRes = padRes;
            } else {
                //第一个或最后一个item
                if (isLargeScreen) {
                    itemPaddingRes = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else if (displayInfo != null && displayInfo.deviceType == 2) {
                    itemPaddingRes = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                } else {
                    itemPaddingRes = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
                }
            }
        }
        // Slot 0 holds the minimum height and slots 1 and 2 both hold the same padding; only slots
        // 0 and 1 are read below.
        int[] paddingAndHeightHack = new int[3];

        boolean isVos = DeviceUtils2.isVosSystem(context);
        paddingAndHeightHack[0] = ResUtils.getScaledDimensionPixelSize(context, minHeightRes, isVos);
        paddingAndHeightHack[1] = ResUtils.getScaledDimensionPixelSize(context, itemPaddingRes, isVos);
        paddingAndHeightHack[2] = ResUtils.getScaledDimensionPixelSize(context, itemPaddingRes, isVos);
        View content = holder.content;

        // Minimum height is enforced only off large screens, and set only when it differs, so an
        // unchanged row triggers no update.
        if (!VListPopupWindow.isLargeScreen(this.popup)) {
            int minHeight = paddingAndHeightHack[0];

            if (content != null && content.getMinimumHeight() != minHeight) {
                content.setMinimumHeight(minHeight);
            }
        }

        // The padding becomes margins on contentWithDot by type: a sole row gets top and bottom,
        // the first row top (plus bottom on large screens), the last row bottom (plus top on large
        // screens), and middle rows both, but only on large screens.
        if (itemType == 3) {
            ViewHelper.setMarginTop(paddingAndHeightHack[1], holder.contentWithDot);
            ViewHelper.setMarginBottom(paddingAndHeightHack[1], holder.contentWithDot);
        } else if (itemType == 0) {
            ViewHelper.setMarginTop(paddingAndHeightHack[1], holder.contentWithDot);

            if (VListPopupWindow.isLargeScreen(this.popup)) {
                ViewHelper.setMarginBottom(paddingAndHeightHack[1], holder.contentWithDot);
            }
        } else if (itemType == 2) {
            if (VListPopupWindow.isLargeScreen(this.popup)) {
                ViewHelper.setMarginTop(paddingAndHeightHack[1], holder.contentWithDot);
            }

            ViewHelper.setMarginBottom(paddingAndHeightHack[1], holder.contentWithDot);
        } else if (VListPopupWindow.isLargeScreen(this.popup)) {
            ViewHelper.setMarginTop(paddingAndHeightHack[1], holder.contentWithDot);
            ViewHelper.setMarginBottom(paddingAndHeightHack[1], holder.contentWithDot);
        }

        ((VListItemView) holder.itemView).setHandler(this.popup.handler);

        //--------------------------------------------------------------------------------------------------------------


        DropDownListItem nullableItem = (DropDownListItem) Utils.getItemAt(position, this.items);

        //需要注意的是,itemTitle可能为null！
        String itemTitle = nullableItem.title;

        if (holder.title != null) {
            holder.title.setText(itemTitle);
        }

        //title icon 布局重置
        CompatHelper styleHelper3 = this.popup.styleHelper;
        Context pContext = popup.context;
        styleHelper3.getClass();

        int marginBottomRes = R.dimen.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5;
        ViewHelper.setMarginBottom(ResUtils.getDimensionPixelSize2(pContext, marginBottomRes), holder.title);
        // When popup.fixedMinHeight is not -1 it becomes the title text size, given with the same
        // unit 0 as the scaled dimension size used otherwise.
        if (this.popup.fixedMinHeight != -1) {
            ViewHelper.setTextSize(holder.title, 0, this.popup.fixedMinHeight);
        } else {
            CompatHelper styleHelper4 = this.popup.styleHelper;
            Context textContext = popup.context;
            styleHelper4.getClass();

            int textSizeId = R.dimen.torviria_vlistpopupwindow_item_text_size_rom13_5;
            int pixelSize = ResUtils.getScaledDimensionPixelSize(textContext, textSizeId, DeviceUtils2.isVosSystem(textContext));

            ViewHelper.setTextSize(holder.title, 0, pixelSize);
        }

        // fixedMinWidth, when not -1, is handed to applyTextStyle as the title's style value; the
        // medium font weight is applied to every title afterwards.
        if (this.popup.fixedMinWidth != -1) {
            AgentUtils.applyTextStyle(this.popup.context, holder.title, this.popup.fixedMinWidth);
        }
        FontWeights.setMediumWeight(holder.title);
        //左侧图标
        boolean leftIconVisible = nullableItem.getLeftIcon() != null;
        // Each icon view is shown only when the item has that drawable and hidden with GONE
        // otherwise, so it takes no space; the drawable, even null, is then set on the view.
        ViewHelper.setVisibility(leftIconVisible ? View.VISIBLE : View.GONE, holder.leftIcon);

        Drawable leftIcon = nullableItem.getLeftIcon();

        boolean rightIconVisible = nullableItem.getRightIcon() != null;
        ViewHelper.setVisibility(rightIconVisible ? View.VISIBLE : View.GONE, holder.rightIcon);

        if (holder.leftIcon != null) {
            holder.leftIcon.setImageDrawable(leftIcon);
        }

        Drawable rightIcon = nullableItem.getRightIcon();
        if (holder.rightIcon != null) {
            holder.rightIcon.setImageDrawable(rightIcon);
        }

        //--------------------------------------------------------------------------------------------------------------
        if (this.popup.tintColor != null) {
            // popup.tintColor, when set, is passed as both size arguments for the left icon;
            // otherwise the scaled left icon size dimension is used.
            ViewHelper.setSize(holder.leftIcon, this.popup.tintColor, this.popup.tintColor);
        } else {
            CompatHelper styleHelper = this.popup.styleHelper;
            Context vContext = popup.context;
            styleHelper.getClass();
            boolean leftIconVos = DeviceUtils2.isVosSystem(vContext);
            int left_icon_size = ResUtils.getScaledDimensionPixelSize(vContext,
                    R.dimen.torviria_vlistpopupwindow_item_left_icon_size_rom13_5, leftIconVos);

            ViewHelper.setSize(holder.leftIcon, left_icon_size, left_icon_size);
        }
        //右侧图标尺寸
        if (this.popup.nightTintColor != null) {
            // Likewise popup.nightTintColor, when set, sizes the right icon; the fallback reads
            // the right icon dimension through getDimensionPixelSize2 rather than the scaled
            // lookup.
            ViewHelper.setSize(holder.rightIcon, this.popup.nightTintColor, this.popup.nightTintColor);
        } else {
            CompatHelper styleHelper = this.popup.styleHelper;
            Context rightIconContext = popup.context;
            styleHelper.getClass();

            int right_icon_size = R.dimen.torviria_vlistpopupwindow_item_right_icon_size_rom13_5;
            int rightIconSizePx = ResUtils.getDimensionPixelSize2(rightIconContext, right_icon_size);
            ViewHelper.setSize(holder.rightIcon, rightIconSizePx, rightIconSizePx);
        }

        //左侧图标 marginEnd
        CompatHelper styleHelper_left_icon_marginEnd = this.popup.styleHelper;
        // The left icon's end margin and the selected icon's size and start margin come from fixed
        // dimensions and are reapplied on each bind.
        var popup_context = this.popup;
        Context left_icon_marginEnd_Context = popup_context.context;
        styleHelper_left_icon_marginEnd.getClass();

        int left_icon_size_marginend = R.dimen.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5;
        int left_icon_size_margin_end = ResUtils.getScaledDimensionPixelSize(left_icon_marginEnd_Context, left_icon_size_marginend,
                DeviceUtils2.isVosSystem(left_icon_marginEnd_Context));

        ViewHelper.setMarginEnd(left_icon_size_margin_end, holder.leftIcon);

        //选中icon
        CompatHelper styleHelper_right_selected_icon_marginEnd = this.popup.styleHelper;
        Context right_selected_iconContext = popup_context.context;
        styleHelper_right_selected_icon_marginEnd.getClass();

        int right_selected_icon_size = R.dimen.torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5;
        int right_selected_icon_sizePx = ResUtils.getScaledDimensionPixelSize(right_selected_iconContext, right_selected_icon_size,
                DeviceUtils2.isVosSystem(right_selected_iconContext));

        ViewHelper.setSize(holder.rightSelectedIcon, right_selected_icon_sizePx, right_selected_icon_sizePx);

        //选中icon marginStart
        CompatHelper icon_marginStart = this.popup.styleHelper;
        Context icon_marginStartContext = popup_context.context;
        icon_marginStart.getClass();

        int select_icon_marginStart = R.dimen.torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5;
        int select_icon_marginStartPx = ResUtils.getScaledDimensionPixelSize(icon_marginStartContext, select_icon_marginStart,
                DeviceUtils2.isVosSystem(icon_marginStartContext));

        ViewHelper.setMarginStart(select_icon_marginStartPx, holder.rightSelectedIcon);

        VListPopupWindow.resetItemView(this.popup, holder, nullableItem);

        //常规 showDot默认为false
        int DotVisibility = nullableItem.showDot ? View.VISIBLE : View.GONE;
        holder.dot.setVisibility(DotVisibility);
        // The dot's description is set even while the dot is hidden.
        holder.dot.setContentDescription(this.popup.context.getResources().getString(R.string.list_item_have_new_message));

        Context dot_marginEndContext = this.popup.context;
        int margin_end_showdot = R.dimen.torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5;
        int margin_end_showdotPx;
        // The content end margin depends on the dot: the showdot value when it is visible, else a
        // vos7_0 value on VOS systems or the rom13_5 value elsewhere.
        if (nullableItem.showDot) {
            margin_end_showdotPx = ResUtils.getDimensionPixelSize2(dot_marginEndContext, margin_end_showdot);
        } else if (DeviceUtils2.isVosSystem(dot_marginEndContext)) {
            int margin_end_vos7_0 = R.dimen.torviria_vlistpopupwindow_item_margin_end_vos7_0;
            margin_end_showdotPx = ResUtils.getDimensionPixelSize2(dot_marginEndContext, margin_end_vos7_0);
        } else {
            int margin_end_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_margin_end_rom13_5;
            margin_end_showdotPx = ResUtils.getDimensionPixelSize2(dot_marginEndContext, margin_end_rom13_5);
        }

        ViewHelper.setMarginEnd(margin_end_showdotPx, holder.content);
        //----------------------------------------------------------------------------------------------------------
        boolean dividerVisible;
        // On large screens with a normal divider present, that divider shows exactly when the
        // item's own divider is off, so each row there shows at most one of the two; its tint is
        // applied only while visible.
        if (VListPopupWindow.isLargeScreen(this.popup) && holder.normalDivider != null) {
            //普通分割线在不显示常规分割线时显示
            dividerVisible = !nullableItem.showDivider;

            ViewHelper.setVisibility(dividerVisible ? View.VISIBLE : View.GONE, holder.normalDivider);

            if (ViewHelper.isVisible(holder.normalDivider)) {
                //背景色绑定
                ViewHelper.setBackgroundTintList(holder.normalDivider, this.normalDividerColor);
            }
        }

        //常规 showDivider默认为false
        boolean dividerVisible1;
        if (nullableItem.showDivider) {
            dividerVisible1 = true;
        } else {
            dividerVisible1 = false;
        }

        //显示常规分割线
        ViewHelper.setVisibility(dividerVisible1 ? View.VISIBLE : View.GONE, holder.divider);
        // The regular divider shows only when item.showDivider is true; when shown it is tinted
        // and its top and bottom margins set to one value: the landscape or portrait rom13_5
        // value, replaced by the rom15_0 value on large screens.
        if (ViewHelper.isVisible(holder.divider)) {
            //背景色绑定
            ViewHelper.setBackgroundTintList(holder.divider, this.dividerColor);
            CompatHelper styleHelper21 = this.popup.styleHelper;
            VListPopupWindow dividerPopup = this.popup;
            Context context21 = dividerPopup.context;
            boolean isLargeScreen21 = VListPopupWindow.isLargeScreen(dividerPopup);
            styleHelper21.getClass();


            int paddingRes = (landStyle != 0) ?
                    R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 :
                    R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;

            //大屏幕
            if (isLargeScreen21) {
                paddingRes = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0;
            }
            int padding = ResUtils.getDimensionPixelSize2(context21, paddingRes);

            if (holder.divider != null && holder.divider.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mm = (ViewGroup.MarginLayoutParams) holder.divider.getLayoutParams();

                int explicit_diff = padding;

                // Margins are rewritten, and a layout requested, only when either differs, keeping
                // left and right margins as they were.
                if (mm.topMargin != explicit_diff || mm.bottomMargin != explicit_diff) {

                    mm.setMargins(mm.leftMargin, explicit_diff, mm.rightMargin, explicit_diff);
                    holder.divider.requestLayout();
                }
            }


            //大屏
            if (VListPopupWindow.isLargeScreen(this.popup)) {
                // On large screens the divider's margins come from popup.dividerMargins entries 0
                // and 1 and its height from dividerHeight, so that array needs at least two
                // entries.
                ViewHelper.setMarginsRelative(holder.divider, this
                                .popup.dividerMargins[0],
                        this.popup.dividerMargins[1]);
                ViewHelper.setHeight(this.popup.dividerHeight, holder.divider);
            }
        }

        //--------------------------------------------------------------------------------------------------------------
        //禁用 子item

        boolean itemEnabled = nullableItem.itemEnable;
        // Disabled items fade to alpha 0.3 while enabled ones return to 1, which matters because
        // recycled rows keep the alpha of their last item.
        float vAlpha;
        if (itemEnabled) {
            vAlpha = 1F;
        } else {
            vAlpha = 0.3F;
        }

        holder.contentWithDot.setAlpha(vAlpha);
        holder.itemView.setEnabled(itemEnabled);

        ClickSelectorDrawable background;
        // 设置背景色
        if (this.popup.isNightMode) {

            // In night mode the press color comes from opaque black (-16777216) with alpha 51 (255
            // × 0.2) when the rom13_0 selector color equals the no-global-theme rom13_0 color, and
            // is that selector color itself otherwise; outside night mode the color picked in the
            // constructor is used.
            int nightBgColor = ResUtils.getColor2(this.popup.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
            int pressColor;
            if (nightBgColor == ResUtils.getColor2(this.popup.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0)) {
                pressColor = ResUtils.withAlpha(-16777216, (int) (255 * 0.2F));
            } else {
                pressColor = nightBgColor;
            }

            background = new ClickSelectorDrawable(this.popup.context);
            ColorStateList nightBgColorList = ColorStateList.valueOf(pressColor);
            background.setPressColor(nightBgColorList);
        } else {
            background = new ClickSelectorDrawable(this.popup.context, this.backgroundColor);
        }

        //选中变色
        background.selectedEnabled = true;

        // A new background drawable is built for each bind and replaces the previous one on
        // contentWithDot.
        ViewHelper.setBackground(holder.contentWithDot, background);

        // The hover listener and accessibility delegate are rebuilt per bind so they refer to the
        // item now shown, not one from an earlier bind of this recycled row.
        holder.contentWithDot.setOnHoverListener(new ItemHoverListener(nullableItem));

        //绑定 辅助功能 无障碍
        holder.itemView.setAccessibilityDelegate(new ItemAccessibilityDelegate(this, parent, nullableItem));

        // The item keeps the left icon view of the row it was last bound to; as rows are recycled,
        // that view may later show another item.
        nullableItem.menuLeftIcon = holder.leftIcon;

        AppUpgradeHandler tag = nullableItem.tag;
        // Without a tag the row's content description is not touched here.
        if (tag != null) {

            //按标识类型设置朗读描述
            switch (tag.kind) {
                // Kinds 8 and 3 read the share string, kind 2 and every other kind the save
                // string, both through AppContext.getApplication2() rather than the popup's
                // context.
                case 8:
                    int flag = RecognizeFragment.DEFAULT_ZERO;
                    int resId = com.vivo.evmevik.common.R.string.cm_tts_freeze_share;
                    CommonApplication.Companion.getClass();
                    String shareDescription = AppContext.getApplication2().getResources().getString(resId);
                    Intrinsics.checkNotNullExpressionValue(shareDescription, "getString(...)");

                    holder.itemView.setContentDescription(shareDescription);
                    break;
                case 2:
                    int flag2 = InputChatActivity.DEFAULT_FLAG;
                    int resId2 = com.vivo.evmevik.common.R.string.cm_tts_freeze_save;
                    CommonApplication.Companion.getClass();
                    String saveDescription = AppContext.getApplication2().getResources().getString(resId2);
                    Intrinsics.checkNotNullExpressionValue(saveDescription, "getString(...)");

                    holder.itemView.setContentDescription(saveDescription);
                    break;
                case 3:
                    int flag3 = InputChatActivity.DEFAULT_FLAG;
                    int resId3 = com.vivo.evmevik.common.R.string.cm_tts_freeze_share;
                    CommonApplication.Companion.getClass();
                    String chatShareDescription = AppContext.getApplication2().getResources().getString(resId3);
                    Intrinsics.checkNotNullExpressionValue(chatShareDescription, "getString(...)");

                    holder.itemView.setContentDescription(chatShareDescription);
                    break;
                default:
                    int flag0 = RecognizeFragment.DEFAULT_ZERO;
                    int resId4 = com.vivo.evmevik.common.R.string.cm_tts_freeze_save;
                    CommonApplication.Companion.getClass();
                    String defaultDescription = AppContext.getApplication2().getResources().getString(resId4);
                    Intrinsics.checkNotNullExpressionValue(defaultDescription, "getString(...)");
                    holder.itemView.setContentDescription(defaultDescription);

            }

        }

        // Returns the same view given as convertView when one was reused.
        return rootView;
    }
}
