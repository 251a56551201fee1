/*
 * Applies theme colours to one of four widget kinds, chosen by the variant: 0 is a VBlankView, 1 a
 * VListItemBase, 2 a PageIndicator and any other value a VRecyclerView. The methods cast the view
 * to the type its variant names, so a variant and view that do not match cause a
 * ClassCastException. The OS 14 day and night callbacks forward to setMyDynamicColor and
 * setMyDynamicColorNightMode, and the older-system callback forwards to setViewDefaultColor. All
 * colour choices therefore live in those three methods and in updateArrowDynamicColor.
 */
package app.blank;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.VectorPathColors;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.blank.R;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;

import app.resources.ResUtils;
import app.listitem.VListItemBase;
import ui.token.IconType;
import ui.token.IconStyle;
import app.accessibility.HighTextManager;
import font.ImageRequest;
import font.FontSymbolHelper;
import indicator.ui.PageIndicator;

public final class ThemeColorApplier implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Fixed at construction; it decides how every callback casts and colours the view.
     */
    public final int variant;
    /**
     * The widget being coloured; its runtime type must match the variant.
     */
    public final View view;

    public ThemeColorApplier(int variant, View view) {
        this.variant = variant;
        this.view = view;
    }

    @Override
    public final void setMyDynamicColor() {
        View view = this.view;

        switch (variant) {
            case 0: {
                VBlankView vBlankView = (VBlankView) view;
                boolean debug = SystemTheme.dynamicColorOn;
                TextView assistText = vBlankView.mBlankAssistTextView;
                // The assist text is optional and is only recoloured when present.
                if (assistText != null) {
                    assistText.setTextColor(Color.TRANSPARENT);
                }
                // In day dynamic mode the background ends transparent whichever way
                // mBackgroundFollowSystemColor is set.
                if (vBlankView.mBackgroundFollowSystemColor) {
                    vBlankView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    vBlankView.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            }
            case 1:
                VListItemBase item = (VListItemBase) view;
                // Mode 0 selects the day divider alpha in updateArrowDynamicColor.
                updateArrowDynamicColor(item, 0);
                break;
            case 2: {
                TorviRiaLog.e("vpageindicator_6.0.0.5", "updateTyleColor setMyDynamicColor ");
                PageIndicator indicator = (PageIndicator) view;
                indicator.getContext();
                boolean debug = SystemTheme.dynamicColorOn;
                // Color.alpha(0) is 0, so 0 * 0.6 truncates to 0, and shifting it into the alpha
                // byte still gives 0. These two colours are static fields, so the change reaches
                // every PageIndicator, while backgroundColor2 belongs to this indicator only.
                PageIndicator.sSelectedColor = (int) (Color.alpha(0) * 0.6f) << 24;
                PageIndicator.sUnselectedColor = (int) (Color.alpha(0) * 0.3f) << 24;
                indicator.backgroundColor2 = (int) (Color.alpha(0) * 0.05f) << 24;
                break;
            }
            default: {
                VRecyclerView recyclerView = (VRecyclerView) view;
                recyclerView.getContext();
                boolean debug = SystemTheme.dynamicColorOn;
                // The same calculation as for the indicator: an alpha of 0 scaled by 0.15 and
                // shifted left by 24 gives 0.
                recyclerView.asyncHighlightColor = (int) (Color.alpha(0) * 0.15f) << 24;
                break;
            }
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        View view = this.view;

        switch (variant) {
            case 0: {
                VBlankView vBlankView = (VBlankView) view;
                boolean debug = SystemTheme.dynamicColorOn;
                TextView assistText = vBlankView.mBlankAssistTextView;
                if (assistText != null) {
                    assistText.setTextColor(Color.TRANSPARENT);
                }
                // At night, a view that follows the system colour gets the themed background
                // resource; otherwise it stays transparent.
                if (vBlankView.mBackgroundFollowSystemColor) {
                    vBlankView.setBackgroundColor(ResUtils.getColor2(vBlankView.contextBridge, R.color.torviria_vblank_background_color_vos5_0));
                } else {
                    vBlankView.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            }
            case 1:
                VListItemBase item = (VListItemBase) view;
                // Mode 1 selects the night divider alpha.
                updateArrowDynamicColor(item, 1);
                break;
            case 2: {
                TorviRiaLog.e("vpageindicator_6.0.0.5", "updateTyleColor setMyDynamicColorNightMode ");
                PageIndicator indicator = (PageIndicator) view;
                indicator.getContext();
                boolean debug = SystemTheme.dynamicColorOn;
                // Static, like the unselected colour, so every PageIndicator is affected.
                PageIndicator.sSelectedColor = 0;
                PageIndicator.sUnselectedColor = (int) (Color.alpha(0) * 0.45f) << 24;
                indicator.backgroundColor2 = (int) (Color.alpha(0) * 0.2f) << 24;
                break;
            }
            default: {
                VRecyclerView recyclerView = (VRecyclerView) view;
                recyclerView.getContext();
                boolean debug = SystemTheme.dynamicColorOn;
                // An alpha of 0 scaled by 0.2 still gives 0 after the shift.
                recyclerView.asyncHighlightColor = (int) (Color.alpha(0) * 0.2f) << 24;
                break;
            }
        }
    }

    // Mode 1 is night mode; only the divider alpha differs between the modes.
    private void updateArrowDynamicColor(VListItemBase item, int mode) {
        // Each text view is optional, and every present one is set to transparent.
        if (item.titleView != null) {
            boolean debug = SystemTheme.dynamicColorOn;
            item.titleView.setTextColor(Color.TRANSPARENT);
        }
        if (item.subtitleView != null) {
            boolean debug = SystemTheme.dynamicColorOn;
            item.subtitleView.setTextColor(Color.TRANSPARENT);
        }
        if (item.summaryView != null) {
            boolean debug = SystemTheme.dynamicColorOn;
            item.summaryView.setTextColor(Color.TRANSPARENT);
        }
        // The arrow is recoloured only when it exists and the item is not in compat mode.
        if (item.arrowView != null && !item.isCompatMode) {
            ContextBridge contextBridge = item.resMap;
            boolean debug = SystemTheme.dynamicColorOn;
            Drawable loadDrawable = ResUtils.loadDrawable(contextBridge, item.arrowDrawableRes);
            // Clearing the map first leaves ARROW_RIGHT_NORMAL, with colour 0, as the only path
            // that VectorPathColors recolours.
            if (item.tagMap != null) {
                item.tagMap.clear();
                item.tagMap.put("ARROW_RIGHT_NORMAL", 0);
            }
            VectorPathColors.apply(loadDrawable, item.tagMap, 0);
            item.arrowView.setImageDrawable(loadDrawable);
        }
        if (item.dividerPaint != null) {
            boolean debug = SystemTheme.dynamicColorOn;
            // The divider alpha is 51 at night and 38 by day, which is 20% and about 15% of 255.
            item.dividerPaint.setColor(ResUtils.withAlpha(0, mode == 1 ? 51 : 38));
        }
    }

    /** OS 14's day colour list: the widget takes its dynamic (theme) colours. */
    @Override
    public final void setSystemColorByDayModeRom14(int[] colors) {
        setMyDynamicColor();
    }

    /** OS 14's night colour list: the widget takes its night dynamic colours. */
    @Override
    public final void setSystemColorNightModeRom14(int[] colors) {
        setMyDynamicColorNightMode();
    }

    /** Systems before OS 14 give no theme colours: the widget keeps its own default colours. */
    @Override
    public final void setSystemColorRom13AndLess(float alpha) {
        setViewDefaultColor();
    }

    @Override
    public final void setViewDefaultColor() {
        // The variant selects which widget gets its resource-defined default colours.
        View view = this.view;
        Drawable loadDrawable;
        ImageRequest mBuilder;
        switch (variant) {
            case 0:
                VBlankView vBlankView = (VBlankView) view;
                // mBackgroundFollowSystemColor picks the themed background resource; otherwise the background
                // becomes transparent.
                if (vBlankView.mBackgroundFollowSystemColor) {
                    vBlankView.setBackgroundColor(ResUtils.getColor2(vBlankView.contextBridge, R.color.torviria_vblank_background_color_vos5_0));
                } else {
                    vBlankView.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case 1:
                // Any exception in the list item branch is caught and logged, so colours already
                // set before the failure stay in place.
                try {
                    VListItemBase item = (VListItemBase) view;
                    // Title and subtitle treat -1 as no colour resource, while the summary treats
                    // 0 that way.
                    if (item.titleView != null && item.titleColorRes != -1) {
                        item.titleView.setTextColor(item.resMap.getResources().getColor(item.titleColorRes));
                    }
                    if (item.subtitleView != null && item.subtitleColorRes != -1) {
                        item.subtitleView.setTextColor(item.resMap.getResources().getColor(item.subtitleColorRes));
                    }
                    if (item.summaryView != null && item.summaryColorRes != 0) {
                        item.summaryView.setTextColor(item.resMap.getResources().getColor(item.summaryColorRes));
                    }
                    // Only a visible arrow is updated.
                    if (item.arrowView != null && item.arrowView.getVisibility() == View.VISIBLE) {
                        loadDrawable = ResUtils.loadDrawable(item.resMap, item.arrowDrawableRes);
                        // The high-text accessibility state of the item's context, used both for
                        // the colour resource and for the symbol colour below.
                        boolean isAccessibilityEnabled = HighTextManager.getInstance().isEnabled(item.resMap);
                        // Large screens with accessibility enabled use the accessibility arrow
                        // colour and all other cases use the rom13 colour; the choice is stored on
                        // the item even in compat mode.
                        item.arrowColorRes = (item.largeScreen && isAccessibilityEnabled)
                                ? com.torviria.widget.listitem.R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0
                                : com.torviria.widget.listitem.R.color.torviria_vlistitem_arrow_color_rom13_0;
                        // A global theme skips both symbol paths and shows the plain loaded drawable.
                        if (!item.isCompatMode) {
                            // On large screens the loaded drawable is recoloured and then offered
                            // as the fallback for a font symbol drawable.
                            if (item.largeScreen) {
                                if (item.tagMap != null) {
                                    item.tagMap.clear();
                                    item.tagMap.put("ARROW_RIGHT_NORMAL", item.resMap.getResources().getColor(item.arrowColorRes));
                                }
                                VectorPathColors.apply(loadDrawable, item.tagMap, 0);
                                FontSymbolHelper fontSymbolHelper = FontSymbolHelper.getInstance();
                                IconType symbolType = IconType.VLISTITEM_ARROW;
                                ContextBridge contextBridge = item.resMap;
                                mBuilder = new ImageRequest();
                                mBuilder.id = 1074472;
                                mBuilder.iconType = symbolType;
                                mBuilder.iconStyle = IconStyle.ICON_G6;
                                mBuilder.enabled = true;
                                mBuilder.fallbackEnabled = true;
                                mBuilder.fallbackDrawable = loadDrawable;
                                Drawable loadDrawable2 = (Drawable) fontSymbolHelper.createDrawable(contextBridge, mBuilder);
                                // With accessibility enabled, the symbol's colour is replaced by
                                // the accessibility arrow colour.
                                if (isAccessibilityEnabled) {
                                    FontSymbolHelper fontSymbolHelper2 = FontSymbolHelper.getInstance();
                                    int valColor = item.resMap.getResources().getColor(com.torviria.widget.listitem.R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0);
                                    FontSymbolHelper.applySymbolColor(0, valColor, loadDrawable2);
                                }
                                item.arrowView.setImageDrawable(loadDrawable2);
                            } else {
                                Drawable tintDrawable;
                                // SRC_IN keeps the arrow's shape and fills it entirely with the
                                // arrow colour.
                                tintDrawable = ViewHelper.tint(loadDrawable, ColorStateList.valueOf(ResUtils.getColor2(item.resMap, item.arrowColorRes)), PorterDuff.Mode.SRC_IN);

                                FontSymbolHelper fontSymbolHelper3 = FontSymbolHelper.getInstance();
                                ImageView imageView = item.arrowView;
                                IconType symbolType2 = IconType.VLISTITEM_ARROW;

                                mBuilder = new ImageRequest();
                                mBuilder.id = 1074472;
                                mBuilder.iconType = symbolType2;
                                mBuilder.iconStyle = IconStyle.ICON_G6;
                                mBuilder.enabled = true;
                                mBuilder.fallbackEnabled = true;
                                mBuilder.fallbackDrawable = tintDrawable;
                                // Here the helper puts the result on the view itself, using the
                                // tinted drawable as the fallback.
                                fontSymbolHelper3.applyToView(imageView, mBuilder);
                            }
                            // This break leaves the switch from inside the try block, so the line
                            // after it runs only in compat mode.
                            break;
                        }
                        item.arrowView.setImageDrawable(loadDrawable);
                    }
                } catch (Exception e) {
                    TorviRiaLog.d("vlistitem_6.0.1.2",
                            "setViewDefaultColor failed");
                }
                break;
            case 2:
                // Page indicators have no default colours to apply.
                break;
            default:
                VRecyclerView recyclerView = (VRecyclerView) view;
                // The highlight colour is read from the recycler view's own context rather than
                // from a ContextBridge.
                recyclerView.asyncHighlightColor = ResUtils.getColor2(recyclerView.getContext(),
                        com.torviria.widget.recyclerview.R.color.torviria_vrecyclerview_item_high_light_background_rom13_5);
                break;
        }
    }
}
