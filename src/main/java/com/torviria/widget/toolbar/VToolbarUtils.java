/*
 * Static helpers for a toolbar widget: they find menu item views through a tag, move children
 * between view groups, derive colors, and choose dimension, color, style and font settings. Most
 * romMerge* methods read state from a VToolbar, such as its context, ROM version, theme style id,
 * responsive InsetsConfig, heading level and land-style flag. They branch on
 * CoroutineLauncher.isVos(), ROM or OS version, device type and large-font mode to pick a resource
 * id. The id is then returned, resolved to pixels through ResUtils, or pushed into a view or
 * CollapsingItem. Menu lookups depend on every item view carrying its ToolbarMenuItem under one
 * tag key. Shared mutable state is isRomApp here plus the feature-support cache fields on
 * CoroutineLauncher; both are filled lazily on first use.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

import app.marquee.CollapsingItem;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.ThemeResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ValueUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import feature.CoroutineLauncher;
import skill.client.ReflectionUtils;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import app.evmevik.GridSpec;
import app.evmevik.InsetsConfig;
import utils.Utils;
import app.belrivia.FontLimitedTextView;
import app.belrivia.ToolbarMenuItem;
import app.belrivia.ToolbarTitleView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class VToolbarUtils {
    /**
     * The three DISABLE_PLUS_TYPE values select how generateStateListColorsByColor derives its
     * second color. 0 keeps the RGB and sets 30% alpha, 1 blends the color 30% toward white, -1
     * scales each channel to 30%. Any other value reuses the color unchanged.
     */
    public static final int DISABLE_PLUS_TYPE_ALPHA = 0;
    public static final int DISABLE_PLUS_TYPE_DARK = -1;
    public static final int DISABLE_PLUS_TYPE_WHITE = 1;
    public static int MARQUEEN_LOOPERCOUNT = -1;
    /**
     * Thresholds compared against toolbar ROM versions in the non-isVos branches: 13.5 is the
     * upper bound of the 13.0–13.5 band in romMergeTitleCenter and romMergeTitleHighLight, and 14
     * is the cut-over for several size and color choices.
     */
    public static final float OS_13_5_START = 13.5f;
    public static final float OS_14_START = 14;
    /**
     * Despite its name this holds 5, and it is compared with DeviceUtils2.getOsVersion under
     * isVos() to choose between the vos6_0 and vos5_0 dimension and color sets. For example, an OS
     * version of 5.0 selects vos6_0 and 4.9 selects vos5_0.
     */
    public static final float VOS_14_START = 5f;
    public static final float VOS_15_START = 6.0f;
    /**
     * Lazily computed and boxed so that null means "not yet checked". The private
     * romMergeMenuView_canMarqueen sets it once to whether ReflectionUtils.findMethod failed to
     * find a no-arg startMarquee on TextView. It is then reused for the life of the process.
     */
    public static Boolean isRomApp;

    /**
     * The index and params are used only when a real move happens. If the child is already under
     * this group it keeps its current slot and layout params.
     */
    public static void addChild(View viewGroup, View child, int index, ViewGroup.LayoutParams params) {
        if (!(viewGroup instanceof ViewGroup)) {
            return;
        }
        if (child.getParent() == viewGroup) {
            return;
        }
        // Detaching first is required because ViewGroup.addView throws IllegalStateException when
        // the child still has a parent. removeChild does nothing for a parentless child.
        removeChild(child);
        ((ViewGroup) viewGroup).addView(child, index, params);
    }

    /// 颜色加深 0 < ratio < 1
    public static int colorPlusDark(int color, float ratio) {
        // Scales each RGB channel by ratio, so ratio is the fraction kept, not the amount removed.
        // Alpha is preserved and the products are truncated. Example: 0xFF808080 with 0.30 gives
        // 128 × 0.30 = 38.4, truncated to 38, so the result is 0xFF262626.
        int a = Color.alpha(color);
        float r = Color.red(color) * ratio;
        float g = Color.green(color) * ratio;
        float b = Color.blue(color) * ratio;
        return Color.argb(a, (int) r, (int) g, (int) b);
    }

    /// 颜色加白 0 < ratio < 1
    public static int colorPlusWhite(int color, float ratio) {
        // Linear blend of each channel toward 255, rounded, with the original alpha kept. Example:
        // red 100 with ratio 0.30 gives 100 × 0.70 + 255 × 0.30 = 146.5, which Math.round makes
        // 147.
        float r = Color.red(color) * (1 - ratio) + Color.red(Color.WHITE) * ratio;
        float g = Color.green(color) * (1 - ratio) + Color.green(Color.WHITE) * ratio;
        float b = Color.blue(color) * (1 - ratio) + Color.blue(Color.WHITE) * ratio;
        return Color.argb(Color.alpha(color), Math.round(r), Math.round(g), Math.round(b));
    }

    /**
     * Builds the derived color from checkMode, then hands the original color and the derived one
     * to FontScaleUtils.createColorStateList in the pattern color, derived, derived, derived,
     * color. Example with DISABLE_PLUS_TYPE_DARK on 0xFF3366CC: 51, 102 and 204 become 15, 30 and
     * 61, so the derived color is 0xFF0F1E3D.
     */
    public static ColorStateList generateStateListColorsByColor(int color, int checkMode) {
        int newcolor;
        if (checkMode == DISABLE_PLUS_TYPE_ALPHA) {
            newcolor = FontScaleUtils.getColorWithAlpha(0.30f, color);
        } else if (checkMode == DISABLE_PLUS_TYPE_WHITE) {
            newcolor = VToolbarUtils.colorPlusWhite(color, 0.30f);
        } else if (checkMode == DISABLE_PLUS_TYPE_DARK) {
            newcolor = VToolbarUtils.colorPlusDark(color, 0.30f);
        } else {
            newcolor = color;
        }
        // Which view state each of the five arguments binds to is decided by
        // FontScaleUtils.createColorStateList. With an unknown checkMode all five are the same
        // color.
        return FontScaleUtils.createColorStateList(color, newcolor, newcolor, newcolor, color);
    }

    /**
     * Reads the ToolbarMenuItem that the menu code stores on each item view under a fixed tag key.
     * It returns null for a null view, a view without that tag, or a tag of any other type.
     */
    public static ToolbarMenuItem getMenuItemImpl(View iv) {
        ToolbarMenuItem itemImpl = null;
        if (iv == null) {
            return null;
        }
        // The tag key must match the one used when the item view was tagged, otherwise every
        // lookup in this class returns null.
        Object val = iv.getTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
        if (val instanceof ToolbarMenuItem) {
            itemImpl = (ToolbarMenuItem) val;
        }
        return itemImpl;
    }

    /**
     * Resolves the menu row through getActionMenuViewInternal, which is the toolbar's
     * getMenuLayout. A null row gives null instead of failing in the child scan.
     */
    public static ToolbarMenuItem getMenuItemImpl(VToolbar tb, int itemID) {
        ViewGroup menuView = getActionMenuViewInternal(tb);
        if (menuView == null) {
            return null;
        }
        return getMenuItemImpl(menuView, itemID);
    }

    /**
     * Linear scan over the direct children only; menuView must not be null because getChildCount
     * is called on it directly.
     */
    public static ToolbarMenuItem getMenuItemImpl(ViewGroup menuView, int itemID) {
        ToolbarMenuItem temp = null;
        // The first child whose item id matches wins. Children without a tagged ToolbarMenuItem are
        // skipped.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            ToolbarMenuItem itemImpl = getMenuItemImpl(menuView.getChildAt(i));
            if (itemImpl != null && itemImpl.itemId == itemID) {
                temp = itemImpl;
                break;
            }
        }
        return temp;
    }

    /** The row that holds the toolbar's menu item views. */
    public static ViewGroup getActionMenuViewInternal(VToolbar tb) {
        return tb.getMenuLayout();
    }

    /**
     * Maps an item id to the view the ToolbarMenuItem holds, so the result is whatever
     * getMenuItemView returns and may differ from the tagged child itself. An unknown id gives
     * null.
     */
    public static View getMenuItemView(VToolbar view, int itemID) {
        ToolbarMenuItem itemImpl = getMenuItemImpl(view, itemID);
        if (itemImpl == null) {
            return null;
        }
        return itemImpl.getMenuItemView();
    }

    /**
     * Same as the VToolbar overload but starts from an already known menu row, skipping the
     * getMenuLayout lookup.
     */
    public static View getMenuItemView(ViewGroup menuView, int itemID) {
        ToolbarMenuItem itemImpl = getMenuItemImpl(menuView, itemID);
        if (itemImpl == null) {
            return null;
        }
        return itemImpl.getMenuItemView();
    }

    /**
     * Collects tagged items in child order and skips untagged children such as spacers. The result
     * is a new list, empty but never null when nothing matches.
     */
    public static List<ToolbarMenuItem> getCurrentMenuItems(ViewGroup md) {
        ArrayList<ToolbarMenuItem> items = new ArrayList<>();
        for (int i = 0; i < md.getChildCount(); i++) {
            ToolbarMenuItem itemImpl = getMenuItemImpl(md.getChildAt(i));
            if (itemImpl != null) {
                items.add(itemImpl);
            }
        }
        return items;
    }

    /**
     * Returns a copy, since Rect.set copies the four fields, so callers may mutate the result
     * without moving the drawable. A null drawable yields an empty 0,0,0,0 rect.
     */
    public static Rect getDrawableBounds(Drawable drawable) {
        Rect rect = new Rect();
        if (drawable == null) {
            return rect;
        }
        rect.set(drawable.getBounds());
        return rect;
    }

    /**
     * Returns {width, height}. BitmapDrawable uses the minimum size, while other drawables use
     * their intrinsic size, which can be -1 for drawables without one, such as a plain color. A
     * null drawable gives {0, 0}.
     */
    public static int[] getDrawableWidthHeight(Drawable drawable) {
        int[] widthHeight = new int[2];
        if (drawable == null) {
            return widthHeight;
        }
        boolean isBitmap = drawable instanceof BitmapDrawable;
        widthHeight[0] = isBitmap ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
        widthHeight[1] = isBitmap ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
        return widthHeight;
    }

    public static void setDrawableBounds(Drawable drawable, Rect rect) {
        if (drawable == null || rect == null) {
            return;
        }
        drawable.setBounds(rect);
    }

    /**
     * In a light theme the color named title_btn_text_defualt_normal_light is looked up with -1 as
     * the fallback id. A resolved color of 0 is treated as missing and replaced by the system
     * primary color, so a fully transparent black value also falls back. Dark themes always use
     * the system primary color.
     */
    public static int getEditBtnTintForBlueMode(Context context, boolean isLightTheme) {
        int intTint;
        if (isLightTheme) {
            int temp = ResUtils.getColor2(context, ThemeResUtils.getIdentifierOrDefault("title_btn_text_defualt_normal_light", context,
                    -1, true));
            if (temp == 0) {
                intTint = SystemColorUtils.getSystemPrimaryColor(context);
            } else {
                intTint = temp;
            }
        } else {
            intTint = SystemColorUtils.getSystemPrimaryColor(context);
        }
        return intTint;
    }

    /**
     * Gives a nonzero height only when large font is enabled and ResUtils reports Burmese. Every
     * other case, and any non-TextView, returns 0.
     */
    public static float getFontMetricsHeight(VToolbar tb, View view) {
        if (!(view instanceof TextView)) {
            //如果传入的view不是TextView，则高度为0
            return 0;
        }
        float height = 0;
        Context context = tb.getContext();
        if (DeviceUtils2.isLargeFontEnabled(context) && ResUtils.isBurmese(context)) {
            // Uses the full glyph box of the view's paint rather than ascent and descent. For
            // example, top -30 and bottom 8 give 38.
            Paint.FontMetrics fm = ((TextView) view).getPaint().getFontMetrics();
            height = fm.bottom - fm.top;
        }
        return height;
    }

    /**
     * Returns tagged items that sit before the current item's view in child order and whose order
     * value is not greater than the current item's. If currentItem.menuView is not a child,
     * indexOfChild gives -1, the loop never runs and the list is empty.
     */
    public static List<ToolbarMenuItem> getLeftMenuList(ViewGroup md, ToolbarMenuItem currentItem) {
        int current = md.indexOfChild(currentItem.menuView);
        ArrayList<ToolbarMenuItem> items = new ArrayList<>();
        for (int i = 0; i < current; i++) {
            ToolbarMenuItem itemImpl = getMenuItemImpl(md.getChildAt(i));
            if (itemImpl != null && itemImpl.order <= currentItem.order) {
                items.add(itemImpl);
            }
        }
        return items;
    }

    /**
     * Maps title types 48–61 to a dp step; the isVos column is always 2 below the other column.
     * Example: 53 gives 4 when isVos() holds and 6 otherwise. Any other type returns
     * Integer.MIN_VALUE, which callers test as "no fixed step".
     */
    private static int getMarginStep(int titleType) {
        if (titleType == 48) {
            return CoroutineLauncher.isVos() ? -10 : -8;
        } else if (titleType == 49) {
            return CoroutineLauncher.isVos() ? -6 : -4;
        } else if (titleType == 50) {
            return CoroutineLauncher.isVos() ? -2 : 0;
        } else if (titleType == 51) {
            return CoroutineLauncher.isVos() ? 0 : 2;
        } else if (titleType == 52) {
            return CoroutineLauncher.isVos() ? 2 : 4;
        } else if (titleType == 53) {
            return CoroutineLauncher.isVos() ? 4 : 6;
        } else if (titleType == 54) {
            return CoroutineLauncher.isVos() ? 6 : 8;
        } else if (titleType == 55) {
            return CoroutineLauncher.isVos() ? 12 : 14;
        } else if (titleType == 56) {
            return CoroutineLauncher.isVos() ? 14 : 16;
        } else if (titleType == 57) {
            return CoroutineLauncher.isVos() ? 17 : 19;
        } else if (titleType == 58) {
            return CoroutineLauncher.isVos() ? 20 : 22;
        } else if (titleType == 59) {
            return CoroutineLauncher.isVos() ? 74 : 76;
        } else if (titleType == 60) {
            return CoroutineLauncher.isVos() ? 100 : 102;
        } else if (titleType == 61) {
            return CoroutineLauncher.isVos() ? 202 : 204;
        }
        // Integer.MIN_VALUE is a sentinel, not a size; romMergeVToolBar_PaddingStartEnd compares
        // against it before converting, so it is never passed to dpToPx.
        return Integer.MIN_VALUE;
    }

    /**
     * Builds a fresh rounded background for a menu item. Corner radius is 100dp when
     * ReflectionUtils.isVos7Version() is true, otherwise whatever SystemColorUtils.getCornerRadius
     * returns for 102. Stroke modes 2 and 5 get only an outline in bgClr of the configured width,
     * and every other mode gets a solid fill.
     */
    public static GradientDrawable getMenuItemViewModeBg_GradientDrawable(Context context,
                                                                          @MenuViewUIMode int uiMode, ColorStateList bgClr) {
        float radius;
        if (ReflectionUtils.isVos7Version()) {
            radius = DensityUtils.dpToPx(100);
        } else {
            radius = SystemColorUtils.getCornerRadius(context, 102, true);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(radius);
        // Width and height of -1 give the GradientDrawable no intrinsic size, so the drawn size
        // comes entirely from the bounds the view assigns.
        gd.setSize(-1, -1);
        if (isUIModeNeedBg_stroke(uiMode)) {
            int strokeWidth = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0);
            gd.setStroke(strokeWidth, bgClr);
        } else {
            gd.setColor(bgClr);
        }
        return gd;
    }

    /**
     * Light themes resolve title_btn_text_defualt_normal_light, and if that name is missing they
     * fall back to the id looked up for window_Title_Color_light. Unlike
     * getEditBtnTintForBlueMode, a resolved color of 0 is returned as is. Dark themes use the
     * system primary color.
     */
    public static int getMenuTintForBlueMode(Context context, boolean isLightTheme) {
        if (isLightTheme) {
            return ResUtils.getColor2(context, ThemeResUtils.getIdentifierOrDefault("title_btn_text_defualt_normal_light", context, ThemeResUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo"), true));
        }
        return SystemColorUtils.getSystemPrimaryColor(context);
    }

    /**
     * Returns four pixel values, copied slot for slot from romMergeVToolBar_PaddingStartEnd for
     * type 62. A non-VToolbar argument yields all zeros.
     */
    public static int[] getTitleMarginDimenPx(ViewGroup group2) {
        int[] rect = new int[4];
        if (!(group2 instanceof VToolbar)) {
            return rect;
        }
        VToolbar group = ((VToolbar) group2);
        Context context = group.getContext();
        InsetsConfig deviceConfig = group.getResponsiveState();
        float romVersion = group.getRomVersion();
        int titleType = group.getTitleMarginDimenType();
        // -1 means no fixed margin. Only types 48, 50, 52, 53, 54, 55 and 56 set it, so 49, 51 and
        // others fall through. Example: type 52 fills all four slots with 28dp in pixels.
        int step = -1;
        if (titleType == 48) {
            step = DensityUtils.dpToPx(16);
        } else if (titleType == 50) {
            step = DensityUtils.dpToPx(24);
        } else if (titleType == 52) {
            step = DensityUtils.dpToPx(28);
        } else if (titleType == 53) {
            step = DensityUtils.dpToPx(30);
        } else if (titleType == 54) {
            step = DensityUtils.dpToPx(32);
        } else if (titleType == 55) {
            step = DensityUtils.dpToPx(38);
        } else if (titleType == 56) {
            step = DensityUtils.dpToPx(40);
        }
        if (step > 0) {
            rect[0] = rect[1] = rect[2] = rect[3] = step;
            return rect;
        }
        // The padding is computed for every type that reaches here, but only type 62 uses it;
        // other types leave the zeros from array creation.
        int[] padding_StartEnd = romMergeVToolBar_PaddingStartEnd(group, romVersion, deviceConfig, context);
        // Type 62 adds one fixed extra to all four slots: 15dp when isVos() holds, 18dp otherwise.
        // Example off isVos, with padding {20,20,20,20}px and 18dp resolving to 36px, the result
        // is {56,56,56,56}.
        if (CoroutineLauncher.isVos()) {
            int step2 = DensityUtils.dpToPx(15);
            if (titleType == 62) {
                rect[0] = padding_StartEnd[0] + step2;
                rect[1] = padding_StartEnd[1] + step2;
                rect[2] = padding_StartEnd[2] + step2;
                rect[3] = padding_StartEnd[3] + step2;
            }
            return rect;
        } else {
            int step2 = DensityUtils.dpToPx(18);
            if (titleType == 62) {
                rect[0] = padding_StartEnd[0] + step2;
                rect[1] = padding_StartEnd[1] + step2;
                rect[2] = padding_StartEnd[2] + step2;
                rect[3] = padding_StartEnd[3] + step2;
            }
            return rect;
        }
    }

    /**
     * Returns {title start, title end, menu start, menu end} in pixels. The value is a base
     * dimension plus either a per-type step from getMarginStep or, for types without a step, a
     * correction based on version, device type, land style and grid margin.
     */
    public static int[] romMergeVToolBar_PaddingStartEnd(VToolbar vToolbar, float romVersion, InsetsConfig deviceConfig, Context context) {
        int titleType = vToolbar.getTitleMarginDimenType();
        int tempDimenPaddingStart = -1;
        int tempDimenPaddingEnd = -1;
        int tempDimenMenuStart = -1;
        int tempDimenMenuEnd = -1;
        int gridPadding = 0;
        boolean canUseLand = vToolbar.canUseLandStyle();

        int[] paddingStartEnd = new int[4];

        {//## 获取栅格间距
            // gridConfig.margin is in dp and converted here; without a grid layout the grid
            // padding stays 0, which disables the large-font grid corrections further down.
            GridSpec gridConfig = deviceConfig.gridLayout;
            if (gridConfig != null) {
                gridPadding = DensityUtils.dpToPx(gridConfig.margin);
            }
            //4栏以上使用横屏栅格边距
            if ((deviceConfig.deviceType == 1 || deviceConfig.deviceType == 4)
                    && (deviceConfig.windowStatus & 0xf0) != 0 && gridConfig != null && gridConfig.layoutType >= 4) {
                int landEdge = vToolbar.getGridLandEdge();
                if (landEdge != 0) {
                    gridPadding = landEdge;
                }
            }
        }

        if (CoroutineLauncher.isVos()) {
            int torviria_vtoolbar_padding_start_vos;
            int torviria_vtoolbar_padding_end_vos;
            int torviria_vtoolbar_edit_start_padding_vos;
            int torviria_vtoolbar_edit_end_padding_vos;
            // getOsVersion of 5 or more selects the vos6_0 dimension set, lower values the vos5_0
            // set. Both edit padding slots share one resource in each set.
            if ((DeviceUtils2.getOsVersion(context) >= VOS_14_START)) {
                torviria_vtoolbar_padding_start_vos = R.dimen.torviria_vtoolbar_padding_start_vos6_0;
                torviria_vtoolbar_padding_end_vos = R.dimen.torviria_vtoolbar_padding_end_vos6_0;
                torviria_vtoolbar_edit_start_padding_vos = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos6_0;
                torviria_vtoolbar_edit_end_padding_vos = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos6_0;
            } else {
                torviria_vtoolbar_padding_start_vos = R.dimen.torviria_vtoolbar_padding_start_vos5_0;
                torviria_vtoolbar_padding_end_vos = R.dimen.torviria_vtoolbar_padding_end_vos5_0;
                torviria_vtoolbar_edit_start_padding_vos = R.dimen.torviria_vtoolbar_edit_padding_startend_vos5_0;
                torviria_vtoolbar_edit_end_padding_vos = R.dimen.torviria_vtoolbar_edit_padding_startend_vos5_0;
            }
            tempDimenPaddingStart = torviria_vtoolbar_padding_start_vos;
            tempDimenPaddingEnd = torviria_vtoolbar_padding_end_vos;
            tempDimenMenuStart = torviria_vtoolbar_edit_start_padding_vos;
            tempDimenMenuEnd = torviria_vtoolbar_edit_end_padding_vos;
            // For a known type all four slots get the same dp step on top of their own base.
            // Example: type 48 under isVos gives a step of -10dp, shrinking each padding by that
            // amount.
            int step = getMarginStep(titleType);
            if (step != Integer.MIN_VALUE) {
                paddingStartEnd[0] = ResUtils.getDimensionPixelSize2(context, tempDimenPaddingStart);
                paddingStartEnd[1] = ResUtils.getDimensionPixelSize2(context, tempDimenPaddingEnd);
                paddingStartEnd[2] = ResUtils.getDimensionPixelSize2(context, tempDimenMenuStart);
                paddingStartEnd[3] = ResUtils.getDimensionPixelSize2(context, tempDimenMenuEnd);
                int fixSpace = DensityUtils.dpToPx(step);
                paddingStartEnd[0] += fixSpace;
                paddingStartEnd[1] += fixSpace;
                paddingStartEnd[2] += fixSpace;
                paddingStartEnd[3] += fixSpace;
            } else {
                // Without a step the offset is 3dp in land style and 0 otherwise. Under large font
                // with a grid margin it becomes gridPadding - 26dp, which is negative when the
                // grid margin is under 26dp; for example, 24dp gives -2dp.
                int landOff = DensityUtils.dpToPxWithContext(canUseLand ? 3.0f : 0.0f, context);
                if (DeviceUtils2.isLargeFontEnabled(vToolbar.getContext()) && gridPadding != 0) {
                    landOff = gridPadding - DensityUtils.dpToPx(26);
                }
                paddingStartEnd[0] = ResUtils.getDimensionPixelSize2(context, tempDimenPaddingStart) + landOff;
                paddingStartEnd[1] = ResUtils.getDimensionPixelSize2(context, tempDimenPaddingEnd) + landOff;
                paddingStartEnd[2] = ResUtils.getDimensionPixelSize2(context, tempDimenMenuStart) + landOff;
                paddingStartEnd[3] = ResUtils.getDimensionPixelSize2(context, tempDimenMenuEnd) + landOff;
            }
        } else {
            // Off isVos the menu slots start as copies of the title start and end values, so all
            // four move together by the same fixSpace.
            tempDimenPaddingStart = R.dimen.torviria_vtoolbar_padding_start_rom13_5;
            tempDimenPaddingEnd = R.dimen.torviria_vtoolbar_padding_end_rom13_5;
            paddingStartEnd[0] = ResUtils.getDimensionPixelSize2(context, tempDimenPaddingStart);
            paddingStartEnd[1] = ResUtils.getDimensionPixelSize2(context, tempDimenPaddingEnd);
            paddingStartEnd[2] = paddingStartEnd[0];
            paddingStartEnd[3] = paddingStartEnd[1];
            // getMarginStep still checks isVos() internally, and it is false in this branch, so
            // the second column of the table applies. For example, type 50 adds 0dp here.
            int step = getMarginStep(titleType);
            if (step != Integer.MIN_VALUE) {
                int fixSpace = DensityUtils.dpToPx(step);
                paddingStartEnd[0] += fixSpace;
                paddingStartEnd[1] += fixSpace;
                paddingStartEnd[2] += fixSpace;
                paddingStartEnd[3] += fixSpace;
            } else {
                int fixSpace;

                // Chooses a reference type and uses its step. Tablets (type 2) use 53, giving 6dp.
                // A flip-feature device whose default display id is 1 uses 51 (2dp). ROM 11 and up
                // uses 50 (0dp) and ROM 3 up to 11 uses 48 (-8dp). Because the check for 3 comes
                // first, the 2.6 test only separates [2.6, 3) with 0dp from below 2.6 with -8dp.
                if (deviceConfig.deviceType == 2) {
                    fixSpace = DensityUtils.dpToPx(getMarginStep(53));
                } else if (CoroutineLauncher.hasFeature("flip") && ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getDisplayId() == 1) {
                    fixSpace = DensityUtils.dpToPx(getMarginStep(51));
                } else if (romVersion >= 11) {
                    fixSpace = DensityUtils.dpToPx(getMarginStep(50));
                } else if (romVersion >= 3) {
                    fixSpace = DensityUtils.dpToPx(getMarginStep(48));
                } else {
                    if (romVersion >= 2.6) {
                        fixSpace = DensityUtils.dpToPx(getMarginStep(50));
                    } else {
                        fixSpace = DensityUtils.dpToPx(getMarginStep(48));
                    }
                }
                // Land style adds 3dp. Large font with a grid margin replaces that with
                // gridPadding - 24dp, so the grid correction here uses 24dp where the isVos branch
                // uses 26dp.
                int land = canUseLand ? DensityUtils.dpToPx(3) : 0;
                if (DeviceUtils2.isLargeFontEnabled(vToolbar.getContext()) && gridPadding != 0) {
                    land = gridPadding - DensityUtils.dpToPx(24);
                }
                fixSpace += land;
                paddingStartEnd[0] += fixSpace;
                paddingStartEnd[1] += fixSpace;
                paddingStartEnd[2] += fixSpace;
                paddingStartEnd[3] += fixSpace;
            }
        }
        return paddingStartEnd;
    }

    /**
     * Returns {start, end} in pixels. The same offsetDp is added to both sides. The start base is
     * fixed, while the end base switches to the land-style resource when canUseLandStyle() is
     * true.
     */
    public static int[] romMergeVToolbarInternal_paddingStartEnd(VToolbar vToolbar, int offsetDp) {
        Context context = vToolbar.getContext();
        boolean canUseLandStyle = vToolbar.canUseLandStyle();
        int[] padding = new int[2];
        if (CoroutineLauncher.isVos()) {
            int start = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_vos5_0);
            float offset = offsetDp;
            padding[0] = DensityUtils.dpToPx(offset) + start;
            int end = ResUtils.getDimensionPixelSize2(context,
                    canUseLandStyle ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_vos5_0
                            : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_vos5_0);
            padding[1] = DensityUtils.dpToPx(offset) + end;
            return padding;
        }
        int start = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5);
        float offset = offsetDp;
        padding[0] = DensityUtils.dpToPx(offset) + start;
        int end = ResUtils.getDimensionPixelSize2(context,
                canUseLandStyle ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5
                        : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5);
        padding[1] = DensityUtils.dpToPx(offset) + end;
        return padding;
    }

    /**
     * isVos picks the vos7 resource from ROM 7.0 on and the vos5 resource below that. Otherwise
     * tablets (deviceType 2) and other devices each have a rom13_5 and a rom15_0 resource split by
     * DeviceUtils2.isRomBelow15. A null deviceConfig counts as a non-tablet.
     */
    public static int romMergeDividerHeight(Context context, InsetsConfig deviceConfig, float romVersion) {
        int dividerHeight = 0;
        if (CoroutineLauncher.isVos()) {
            int dimenRes = romVersion >= 7.0f ? R.dimen.torviria_vtoolbar_horizontal_divider_height_vos7_0 : R.dimen.torviria_vtoolbar_horizontal_divider_height_vos5_0;
            dividerHeight = ResUtils.getDimensionPixelSize2(context, dimenRes);
        } else {
            int dimenRes;
            if (deviceConfig != null && deviceConfig.deviceType == 2) {
                dimenRes = DeviceUtils2.isRomBelow15(romVersion) ? R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom13_5 : R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom15_0;
            } else {
                dimenRes = DeviceUtils2.isRomBelow15(romVersion) ? R.dimen.torviria_vtoolbar_horizontal_divider_height_rom13_5 : R.dimen.torviria_vtoolbar_horizontal_divider_height_rom15_0;
            }
            dividerHeight = ResUtils.getDimensionPixelSize2(context, dimenRes);
        }
        return dividerHeight;
    }

    /**
     * True only for a non-null child attached directly to this parent and not GONE. INVISIBLE
     * children still take part in layout.
     */
    public static boolean shouldLayout(ViewParent parentView, View child) {
        return child != null && child.getParent() == parentView && child.getVisibility() != View.GONE;
    }

    /**
     * Detaches a child from whatever ViewGroup currently holds it; a null child or one without a
     * ViewGroup parent is left untouched.
     */
    public static void removeChild(View child) {
        if (child == null) {
            return;
        }
        ViewParent parent = child.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(child);
    }

    public static void removeViewAccessibilityButton(View view) {
        if (view == null) {
            return;
        }
        // Replaces any delegate already set on the view with a new SilentRoleDelegate built with
        // 0.
        view.setAccessibilityDelegate(new SilentRoleDelegate(0));
    }

    /**
     * Puts newChild at oldChild's index. The index is read before the removal because removing
     * oldChild shifts later children down.
     */
    public static void replaceChild(View parent, View oldChild, View newChild, ViewGroup.LayoutParams params) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        int index = ((ViewGroup) parent).indexOfChild(oldChild);
        // A missing oldChild gives -1, which is clamped so newChild is inserted at the front
        // instead of being passed an invalid index.
        index = Math.max(0, index);
        removeChild(oldChild);
        // If newChild already belongs to parent, addChild returns early, so it keeps its current
        // position while oldChild is still removed.
        addChild(parent, newChild, index, params);
    }

    /**
     * Passes the toolbar's follow-system-color flag and material UI mode to
     * SystemColorUtils.refreshSystemColor; a null toolbar does nothing.
     */
    public static void refreshSystemColor(Context context, VToolbar vToolbar, VThemeIconUtils.ISystemColorRom14 systemColorRom14) {
        if (vToolbar == null) {
            return;
        }
        SystemColorUtils.refreshSystemColor(context, vToolbar.isFollowSystemColor(), systemColorRom14, vToolbar.getMaterialUIMode());
    }

    /**
     * Based on the default display's rotation rather than the configuration: rotations 90 and 270
     * count as landscape. It is the exact negation of isScreenOrientationPortrait.
     */
    public static boolean isScreenOrientationLand(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        return !(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    /**
     * Devices not reported as new-ROM map the five known styles to fixed vos5_0 icon colors.
     * New-ROM devices prefer rom16_0 colors under large font and otherwise rom15_0 from ROM 15. An
     * unknown style keeps the caller's id. Example: black style on a new-ROM ROM 14 device without
     * large font returns the input unchanged.
     */
    public static int romMergeNavigationIcon_Menuicon_colorResId(VToolbar vToolbar, int colorResId) {
        int codeStyle = vToolbar.getVToolbarCurThemeResId();
        float romVersion = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        if (!DeviceUtils2.isNewRomDevice(context)) {
            int temp = colorResId;
            if (codeStyle == R.style.Torviria_VToolBar_BlackStyle) {
                temp = R.color.torviria_vtoolbar_menu_icon_color_vos5_0;
            } else if (codeStyle == R.style.Torviria_VToolBar) {
                temp = R.color.torviria_vtoolbar_menu_icon_color_vos5_0;
            } else if (codeStyle == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                temp = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0;
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle) {
                temp = R.color.torviria_vtoolbar_menu_icon_color_white_style_vos5_0;
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                temp = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0;
            }
            colorResId = temp;
        } else {
            int temp = colorResId;
            if (codeStyle == R.style.Torviria_VToolBar_BlackStyle) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_rom16_0;
                } else if (!DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
                }
            } else if (codeStyle == R.style.Torviria_VToolBar) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_rom16_0;
                } else if (!DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
                }
            } else if (codeStyle == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0;
                } else if (!DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
                }
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom16_0;
                } else if (!DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
                }
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0;
                } else if (!DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
                }
            }
            colorResId = temp;
        }
        return colorResId;
    }

    /**
     * Off isVos it returns the input unchanged. On isVos it checks a system feature once, then
     * swaps in a ramless title or menu text color for the five known styles. This swap happens
     * only when the feature is supported and the input id is valid.
     */
    public static int romMergeRamLess_TextColor(VToolbar vToolbar, int colorResId) {
        if (CoroutineLauncher.isVos() == false) {
            return colorResId;
        }
        boolean isRamlessChar;
        // The answer is cached in CoroutineLauncher.rename and guarded by renchChecked, so the
        // reflective call runs at most once per process after it first succeeds.
        if (CoroutineLauncher.renchChecked) {
            isRamlessChar = CoroutineLauncher.rename;
        } else {
            // 反射查询 ramless 特性，结果缓存后复用
            try {
                // The reflected method is stored before it is invoked. If invocation throws, the
                // method stays cached but renchChecked stays false, so the next call tries invoke
                // again without repeating the lookup.
                Class<?> featureClazz = Class.forName("android.util.FtFeature");
                if (CoroutineLauncher.renmeMethod == null) {
                    CoroutineLauncher.renmeMethod = featureClazz.getDeclaredMethod("isFeatureSupport", String.class);
                    CoroutineLauncher.renmeMethod.setAccessible(true);
                }
                isRamlessChar = (Boolean) CoroutineLauncher.renmeMethod.invoke(null, "vivo.software.ramless.char");
                CoroutineLauncher.rename = isRamlessChar;
                CoroutineLauncher.renchChecked = true;
            } catch (Exception e) {
                LogUtils.error("isFeatureSupport failed: " + e.toString());
                return colorResId;
            }
        }
        if (isRamlessChar && ResUtils.isValidResId(colorResId)) {
            int temp = colorResId;
            // Black and default styles share the ramless title color, while the white styles use
            // menu text colors. Any other style keeps the input id.
            if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle) {
                temp = R.color.torviria_vtoolbar_title_text_color_ramless_vos5_0;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar) {
                temp = R.color.torviria_vtoolbar_title_text_color_ramless_vos5_0;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                temp = R.color.torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                temp = R.color.torviria_vtoolbar_menu_text_color_ramless_vos5_0;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                temp = R.color.torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0;
            }
            colorResId = temp;
        }
        return colorResId;
    }

    /**
     * Minimum height of edit-mode buttons in pixels: the vos7_0 resource when isVos() holds, the
     * rom16_0 resource otherwise.
     */
    public static int romMergeBtnView_MinHeightPx(Context context) {
        if (CoroutineLauncher.isVos()) {
            return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_editmode_button_min_height_vos7_0);
        }
        return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_editmode_button_min_height_rom16_0);
    }

    /**
     * Returns {min width, min height} in pixels. Only the height changes with version, at 7.0
     * under isVos and at 16.0 otherwise, and the width resource is the same on both sides of each
     * version split.
     */
    public static int[] romMergeMenuItemView_MinWidthHeightPx(float romVersion, Context context) {
        if (CoroutineLauncher.isVos()) {
            int[] result = new int[2];
            if (romVersion >= 7.0f) {
                result[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                result[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_height_vos7_0);
            } else {
                result[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                result[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_height_vos5_0);
            }
            return result;
        } else {
            int[] result = new int[2];
            result[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
            if (romVersion >= 16.0f) {
                result[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                result[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_height_rom16_0);
            } else {
                result[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                result[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
            }
            return result;
        }
    }

    /**
     * Sets the menu title to the max size in pixels (unit 0 is TypedValue.COMPLEX_UNIT_PX).
     * Auto-size presets of {min, max} are applied only under large font when the toolbar allows
     * auto-size. Below vos 7.0 and below ROM 16 both entries come from one resource, so the
     * presets hold two equal sizes.
     */
    @SuppressLint("RestrictedApi")
    public static void romMergeTextSize_menuItemTitle(TextView titleView, VToolbar vToolbar) {
        float romVersion = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        int[] dimenRes = new int[2];
        float[] tempLimit = new float[2];
        if (CoroutineLauncher.isVos()) {
            int minTextRes = 0, maxTextRes = 0;
            if (romVersion >= 7.0f) {
                minTextRes = R.dimen.torviria_vtoolbar_button_text_size_min_vos7;
                maxTextRes = R.dimen.torviria_vtoolbar_button_text_size_max_vos7;
            } else {
                minTextRes = maxTextRes = R.dimen.torviria_vtoolbar_button_text_size_vos6;
            }
            dimenRes[0] = minTextRes;
            dimenRes[1] = maxTextRes;
        } else {
            int minTextRes = 0, maxTextRes = 0;
            if (romVersion >= 16.0f) {
                minTextRes = R.dimen.torviria_vtoolbar_button_text_size_min_rom16_0;
                maxTextRes = R.dimen.torviria_vtoolbar_button_text_size_max_rom16_0;
            } else {
                minTextRes = maxTextRes = R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
            }
            dimenRes[0] = minTextRes;
            dimenRes[1] = maxTextRes;
        }
        tempLimit[0] = ResUtils.getDimensionPixelSize2(context, dimenRes[0]);
        tempLimit[1] = ResUtils.getDimensionPixelSize2(context, dimenRes[1]);
        FontScaleUtils.setTextSize(titleView, 0, tempLimit[1]);
        if (DeviceUtils2.isLargeFontEnabled(context) && vToolbar.isAutoSizeTextEnableByRom()) {
            FontScaleUtils.setAutoSizePresetSizes(0, titleView, tempLimit);
        }
    }

    /**
     * Weight 500 when isVos() holds and 75 otherwise; both values are passed as is to
     * FontWeightUtils.setFontWeight.
     */
    public static void romMergeTextWeight_MenuText(TextView simpleTextView) {
        if (CoroutineLauncher.isVos()) {
            FontWeightUtils.setFontWeight(simpleTextView, 500);
        } else {
            FontWeightUtils.setFontWeight(simpleTextView, 75);
        }
    }

    /**
     * Fade length in pixels for marquee menu text: the vos7_0 resource when isVos() holds, the
     * rom16_0 resource otherwise.
     */
    private static int romMergeMenuview_marqueenFadeLength(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (CoroutineLauncher.isVos()) {
            return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0);
        }
        return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0);
    }

    /**
     * Marquee is allowed only when isRomApp is true and large font is enabled. isRomApp is
     * computed on the first call and reused afterwards.
     */
    private static boolean romMergeMenuView_canMarqueen(VToolbar vToolbar) {
        if (isRomApp == null) {
            isRomApp = ReflectionUtils.findMethod(TextView.class, "startMarquee", new Class[0]) == null;
        }
        if (!ValueUtils.getBoolean(isRomApp, false)) {
            return false;
        }
        if (DeviceUtils2.isLargeFontEnabled(vToolbar.getContext())) {
            return true;
        }
        return false;
    }

    /**
     * Every path first limits the view to one line and single-line mode. The lineCount argument is
     * used only as the marquee repeat limit.
     */
    public static void romMergeMenuView_canMarqueen(VToolbar vToolbar, View itemView, int lineCount) {
        FontScaleUtils.setMaxLines(1, itemView);
        if (romMergeMenuView_canMarqueen(vToolbar) && vToolbar.isMarqueenEnableByRom()) {
            FontScaleUtils.setEllipsize(itemView, TextUtils.TruncateAt.MARQUEE);
            FontScaleUtils.setSingleLine(itemView, true);
            FontScaleUtils.setMarqueeRepeatLimit(lineCount, itemView);
            // Fade length is written only when it differs from the target, avoiding a redundant
            // setter call on each refresh.
            if (itemView.getFadingEdgeLength() != VToolbarUtils.romMergeMenuview_marqueenFadeLength(vToolbar)) {
                itemView.setFadingEdgeLength(VToolbarUtils.romMergeMenuview_marqueenFadeLength(vToolbar));
            }
        } else {
            // Non-marquee path: end ellipsis and fade length 0, clearing any fade left from an
            // earlier marquee setup on the same view.
            FontScaleUtils.setEllipsize(itemView, TextUtils.TruncateAt.END);
            FontScaleUtils.setSingleLine(itemView, true);
            itemView.setFadingEdgeLength(0);
        }
    }


    /**
     * Start inset of the title when there is no navigation view, in pixels. isVos gives 13dp on
     * vos7, the vos6_0 resource from OS version 5, and vos5_0 below. Otherwise large font gives
     * 18dp, and normal mode picks the land-style or regular rom13_5 resource from isLand.
     */
    public static int romMergeNoNavigationInsert_TitleView(float romVersion, Context context, boolean isLand) {
        if (CoroutineLauncher.isVos()) {
            if (DeviceUtils2.isVos7(context)) {
                return DensityUtils.dpToPx(13);
            } else if ((DeviceUtils2.getOsVersion(context) >= VOS_14_START)) {
                return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos6_0);
            }
            return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos5_0);
        } else {
            if (DeviceUtils2.isLargeFontEnabled(context)) {
                return DensityUtils.dpToPx(18);
            }
            return ResUtils.getDimensionPixelSize2(context, isLand ? R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_rom13_5);
        }
    }

    /**
     * Edit-mode menu padding: left and right share the edit start padding, top and bottom share
     * the menu text top/bottom padding, resolved in pixels for the active branch.
     */
    public static Rect romMergeMenuView_PaddingPx_edit(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (CoroutineLauncher.isVos()) {
            Rect padding = new Rect();
            padding.left = padding.right = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_edit_start_padding_vos5_0);
            padding.top = padding.bottom = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            return padding;
        } else {
            Rect padding = new Rect();
            padding.left = padding.right = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
            padding.top = padding.bottom = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
            return padding;
        }
    }

    /**
     * Normal-mode menu text padding, built the same way as the edit version, but left and right
     * use the menu item text start/end resource.
     */
    public static Rect romMergeMenuView_PaddingPx(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (CoroutineLauncher.isVos()) {
            Rect padding = new Rect();
            padding.left = padding.right = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_vos5_0);
            padding.top = padding.bottom = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            return padding;
        } else {
            Rect padding = new Rect();
            padding.left = padding.right = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
            padding.top = padding.bottom = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
            return padding;
        }
    }

    /**
     * Inner padding for menu items drawn with a UI-mode background. On isVos from 7.0, and on
     * non-isVos, text and icon modes have separate sets. Below vos 7.0 one set applies to every
     * mode. Mode -1 is neither text nor icon, so it gets an empty rect in the mode-dependent
     * branches.
     */
    public static Rect romMergeMenuView_UIModeBg_PaddingPx(VToolbar vToolbar, @MenuViewUIMode int uiMode) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        Rect padding = new Rect();
        if (CoroutineLauncher.isVos()) {
            if (romVersion >= 7.0f) {
                // Text is checked before icon. Modes outside -1..6 count as both in
                // isCheckUIModeIcon, so they take the text padding.
                if (isUIModeTxt(uiMode)) {
                    padding.left = padding.right = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_vos7_0);
                    padding.top = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_vos7_0);
                    padding.bottom = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_vos7_0);
                } else if (isUIModeIcon(uiMode)) {
                    padding.left = padding.right = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_vos7_0);
                    padding.top = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_vos7_0);
                    padding.bottom = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_vos7_0);
                }
            } else {
                padding.left = padding.right = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_vos5_0);
                padding.top = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_vos5_0);
                padding.bottom = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_vos5_0);
            }
        } else {
            if (isUIModeTxt(uiMode)) {
                padding.left = padding.right = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_rom14_0);
                padding.top = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_rom14_0);
                padding.bottom = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_rom14_0);
            } else if (isUIModeIcon(uiMode)) {
                padding.left = padding.right = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_rom14_0);
                padding.top = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_rom14_0);
                padding.bottom = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_rom14_0);
            }
        }
        return padding;
    }

    /**
     * Menu text line spacing extra in pixels; devices not reported as new-ROM use the vos5_0
     * value, all others the rom13_5 value.
     */
    public static int romMergeMenuView_lineSpace(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (!DeviceUtils2.isNewRomDevice(vToolbar.getContext())) {
            return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_vos5_0);
        } else {
            return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_rom13_5);
        }
    }

    /**
     * Returns {min width, min height} of the navigation view in pixels; the landstyle variant
     * below mirrors this with land-style resources.
     */
    public static int[] romMergeNavigationView_minWidthHeight(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (CoroutineLauncher.isVos()) {
            int[] dimen = new int[2];
            dimen[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_vos5_0);
            dimen[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_navigationview_minheight_vos5_0);
            return dimen;
        } else {
            int[] dimen = new int[2];
            dimen[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_rom13_5);
            dimen[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_navigationview_minheight_rom13_5);
            return dimen;
        }
    }

    public static int[] romMergeNavigationView_minWidthHeight_landstyle(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (CoroutineLauncher.isVos()) {
            int[] dimen = new int[2];
            dimen[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_vos5_0);
            dimen[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_vos5_0);
            return dimen;
        } else {
            int[] dimen = new int[2];
            dimen[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5);
            dimen[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5);
            return dimen;
        }
    }

    /**
     * Light theme uses the theme's named title button color. Without a device config it returns
     * the given resource's color. When isMenuTextColorForBlueMode holds, getMenuTintForBlueMode is
     * called with isLightTheme false, because the light case has already returned, so the result
     * is the system primary color.
     */
    public static int romMergeTextColorValue_MenuItem_BgNo(Context vToolbar, float romVersion, boolean isLightTheme, InsetsConfig deviceConfig, int colorResId) {
        if (isLightTheme) {
            return ResUtils.getColor2(vToolbar, ThemeResUtils.getIdentifierOrDefault("title_btn_text_defualt_normal_light", vToolbar, ThemeResUtils.getIdentifier(vToolbar, "window_Title_Color_light", "color", "vivo"), true));
        } else if (deviceConfig == null) {
            return ResUtils.getColor2(vToolbar, colorResId);
        }
        if (isMenuTextColorForBlueMode(romVersion, deviceConfig)) {
            return getMenuTintForBlueMode(vToolbar, isLightTheme);
        }
        return ResUtils.getColor2(vToolbar, colorResId);
    }

    /**
     * Blue menu text applies on tablets (deviceType 2), on isVos, and otherwise from ROM 14;
     * deviceConfig must not be null.
     */
    public static boolean isMenuTextColorForBlueMode(float romVersion, InsetsConfig deviceConfig) {
        if (deviceConfig.deviceType == 2) {
            return true;
        } else if (CoroutineLauncher.isVos()) {
            return true;
        }
        return romVersion >= OS_14_START;
    }

    /**
     * Devices not reported as new-ROM go through romMergeRamLess_TextColor with the caller's id.
     * New-ROM devices map the five known styles to fixed menu text colors, and any other style
     * keeps the input.
     */
    public static int romMergeTextColor_MenuItem_blackcolorResId(VToolbar vToolbar, int colorResId) {
        Context context = vToolbar.getContext();
        if (!DeviceUtils2.isNewRomDevice(context)) {
            if (vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle
                    && vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar
                    && vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle_NoNight
                    && vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_WhiteStyle) {
                vToolbar.getVToolbarCurThemeResId();
            }
            return romMergeRamLess_TextColor(vToolbar, colorResId);
        } else {
            int temp = colorResId;
            if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle) {
                temp = R.color.torviria_vtoolbar_menu_text_color_rom13_5;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar) {
                temp = R.color.torviria_vtoolbar_menu_text_color_rom13_5;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                temp = R.color.torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                temp = R.color.torviria_vtoolbar_menu_text_color_white_style_vos5_0;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                temp = R.color.torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0;
            }
            colorResId = temp;
            return colorResId;
        }
    }


    /**
     * Returns {circle color id, point color id}. Devices not reported as new-ROM always get the
     * black rom15_0 pair. Otherwise modes 0 and 2 get black pairs and -1 and 1 get white pairs,
     * each rom15_0 or rom14_0 by isRomAtLeast15. Any other mode returns {0, 0}.
     */
    public static int[] romMergeLoadingCirclePoint(Context context, float romVersion, int loadingCircleMode) {
        int[] colorResId = new int[2];
        if (!DeviceUtils2.isNewRomDevice(context)) {
            colorResId[0] = R.color.torviria_vtoolbar_circle_color_black_style_rom15_0;
            colorResId[1] = R.color.torviria_vtoolbar_point_color_black_style_rom15_0;
            return colorResId;
        }
        if (loadingCircleMode == 0) {
            colorResId[0] = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_circle_color_black_style_rom15_0 : R.color.torviria_vtoolbar_circle_color_black_style_rom14_0;
            colorResId[1] = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_point_color_black_style_rom15_0 : R.color.torviria_vtoolbar_point_color_black_style_rom14_0;
        } else if (loadingCircleMode == 2) {
            colorResId[0] = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0;
            colorResId[1] = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0;
        } else if (loadingCircleMode == -1) {
            colorResId[0] = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_circle_color_white_style_rom15_0 : R.color.torviria_vtoolbar_circle_color_white_style_rom14_0;
            colorResId[1] = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_point_color_white_style_rom15_0 : R.color.torviria_vtoolbar_point_color_white_style_rom14_0;
        } else if (loadingCircleMode == 1) {
            colorResId[0] = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0;
            colorResId[1] = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0;
        }
        return colorResId;
    }


    /**
     * Picks {min, max} title size resources, sets the max size in pixels, and applies auto-size
     * presets only under large font when the toolbar allows auto-size and uses the default title
     * size. Example off isVos: a phone with heading level 2, not land style, ROM 14 and a subtitle
     * uses the with_subtitle_rom14_0 size for both entries.
     */
    public static void romMergeTextSizeResId_titleView(VToolbar vToolbar, ToolbarTitleView titleView, boolean titleHasSubTitle) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        int[] dimenRes = new int[2];
        float[] tempLimit = new float[2];
        if (CoroutineLauncher.isVos()) {
            if (vToolbar.getHeadingLevel() == 1) {
                if (romVersion >= 7.0f) {
                    dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos7_0;
                } else {
                    dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos5_0;
                }
            } else {
                if (romVersion >= 7.0f) {
                    dimenRes[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                    dimenRes[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
                } else {
                    dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
                }
            }
        } else {
            // The tablet branch has its own first-level steps at 15 and 14. Second-level titles
            // split only at 14, and only from 14 is the subtitle variant considered.
            if (vToolbar.getResponsiveState().deviceType == 2) {
                if (vToolbar.getHeadingLevel() == 1) {
                    if (romVersion >= 15.0f) {
                        dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                    } else if (romVersion >= OS_14_START) {
                        dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                    } else {
                        dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                    }
                } else {
                    if (romVersion >= OS_14_START) {
                        dimenRes[0] = titleHasSubTitle ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                        dimenRes[1] = titleHasSubTitle ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                    } else {
                        dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                    }
                }
            } else {
                if (vToolbar.getHeadingLevel() == 1) {
                    if (romVersion >= OS_14_START) {
                        dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
                    } else {
                        dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
                    }
                } else {
                    if (vToolbar.canUseLandStyle()) {
                        if (romVersion >= 14) {
                            dimenRes[0] = titleHasSubTitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                            dimenRes[1] = titleHasSubTitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                        } else {
                            dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
                        }
                    } else {
                        // Phones from ROM 16 get a real min/max range; between 14 and 16 both
                        // entries are equal and depend on the subtitle; below 14 one rom13_5 size
                        // is used.
                        if (romVersion >= 16) {
                            dimenRes[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_rom16_0;
                            dimenRes[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_rom16_0;
                        } else if (romVersion >= 14) {
                            dimenRes[0] = titleHasSubTitle ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
                            dimenRes[1] = titleHasSubTitle ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
                        } else {
                            dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
                        }
                    }
                }
            }
        }
        tempLimit[0] = ResUtils.getDimensionPixelSize2(context, dimenRes[0]);
        tempLimit[1] = ResUtils.getDimensionPixelSize2(context, dimenRes[1]);
        FontScaleUtils.setTextSize(titleView, 0, tempLimit[1]);
        if (DeviceUtils2.isLargeFontEnabled(context) && vToolbar.isAutoSizeTextEnableByRom() && vToolbar.isUseDefaultTitleTextSize()) {
            FontScaleUtils.setAutoSizePresetSizes(0, titleView, tempLimit);
        }
    }

    /**
     * Edit-mode title size. isVos splits at 7.0. Tablets split at 14. Phones use a min/max range
     * from ROM 16, a single rom15_0 size from 15, and the rom13_5 size below that. The auto-size
     * rule is the same as for menu titles.
     */
    public static void romMergeTextSizeResId_titleView_edit(VToolbar vToolbar, FontLimitedTextView titleView) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        int[] dimenRes = new int[2];
        float[] tempLimit = new float[2];
        if (CoroutineLauncher.isVos()) {
            if (romVersion >= 7.0f) {
                dimenRes[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                dimenRes[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
            } else {
                dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
            }
        } else {
            if (vToolbar.getResponsiveState().deviceType == 2) {
                if (romVersion >= OS_14_START) {
                    dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                } else {
                    dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                }
            } else {
                if (romVersion >= 16.0f) {
                    dimenRes[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_min_rom16_0;
                    dimenRes[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_max_rom16_0;
                } else if (romVersion >= 15.0) {
                    dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom15_0;
                } else if (romVersion >= OS_14_START) {
                    dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
                } else {
                    dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
                }
            }
        }
        tempLimit[0] = ResUtils.getDimensionPixelSize2(context, dimenRes[0]);
        tempLimit[1] = ResUtils.getDimensionPixelSize2(context, dimenRes[1]);
        FontScaleUtils.setTextSize(titleView, 0, tempLimit[1]);
        if (DeviceUtils2.isLargeFontEnabled(context) && vToolbar.isAutoSizeTextEnableByRom()) {
            FontScaleUtils.setAutoSizePresetSizes(0, titleView, tempLimit);
        }
    }

    /**
     * Subtitle size: vos7 gets a min/max range. Other versions get one land-style size when land
     * style is usable, or a rom13_5 min/max range otherwise. The max is applied first, and presets
     * only under large font with auto-size allowed.
     */
    public static void romMergeTextSizeResId_subTitle(VToolbar vToolbar, FontLimitedTextView subtitleView) {
        Context context = vToolbar.getContext();
        int[] dimenRes = new int[2];
        float[] tempLimit = new float[2];
        if (ReflectionUtils.isVos7Version()) {
            dimenRes[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
            dimenRes[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
        } else {
            if (vToolbar.canUseLandStyle()) {
                dimenRes[0] = dimenRes[1] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
            } else {
                dimenRes[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
                dimenRes[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
            }
        }
        tempLimit[0] = ResUtils.getDimensionPixelSize2(context, dimenRes[0]);
        tempLimit[1] = ResUtils.getDimensionPixelSize2(context, dimenRes[1]);
        FontScaleUtils.setTextSize(subtitleView, 0, tempLimit[1]);
        if (DeviceUtils2.isLargeFontEnabled(context) && vToolbar.isAutoSizeTextEnableByRom()) {
            FontScaleUtils.setAutoSizePresetSizes(0, subtitleView, tempLimit);
        }
    }

    /**
     * Edit-mode subtitle size; the same as romMergeTextSizeResId_subTitle but without the
     * land-style case.
     */
    public static void romMergeTextSizeResId_subTitle_edit(VToolbar vToolbar, FontLimitedTextView subtitleView) {
        Context context = vToolbar.getContext();
        int[] dimenRes = new int[2];
        float[] tempLimit = new float[2];
        if (ReflectionUtils.isVos7Version()) {
            dimenRes[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
            dimenRes[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
        } else {
            dimenRes[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
            dimenRes[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
        }
        tempLimit[0] = ResUtils.getDimensionPixelSize2(context, dimenRes[0]);
        tempLimit[1] = ResUtils.getDimensionPixelSize2(context, dimenRes[1]);
        FontScaleUtils.setTextSize(subtitleView, 0, tempLimit[1]);
        if (DeviceUtils2.isLargeFontEnabled(context) && vToolbar.isAutoSizeTextEnableByRom()) {
            FontScaleUtils.setAutoSizePresetSizes(0, subtitleView, tempLimit);
        }
    }

    /**
     * isVos weights: 500 for heading level 2, 600 from ROM 7.0 for other levels, 400 below that.
     * Off isVos, headings below level 2 use variation weight 70 from ROM 14, a bold typeface on
     * 13.x, and DEFAULT_BOLD below 13.
     */
    public static void romMergeTextWeight_title(TextView titleView, VToolbar vToolbar) {
        if (CoroutineLauncher.isVos()) {
            if (vToolbar.getHeadingLevel() == 2) {
                FontWeightUtils.setFontWeight(titleView, 500);
            } else if (vToolbar.getRomVersion() >= 7.0f) {
                FontWeightUtils.setFontWeight(titleView, 600);
            } else {
                FontWeightUtils.setFontWeight(titleView, 400);
            }
        } else {
            // This branch reads the global DeviceUtils2.getRomVersion rather than the toolbar's
            // getRomVersion, so the two can choose different weights if they differ.
            float romVersion = DeviceUtils2.getRomVersion();
            if (vToolbar.getResponsiveState().deviceType == 2) {
                if (vToolbar.getHeadingLevel() == 2) {
                    if (romVersion >= 14) {
                        FontWeightUtils.setVariationWeight(titleView, 60);
                    } else {
                        // Below ROM 14 the tablet second-level weight is converted from 75 with
                        // FontWeightUtils.convertWeight before use as a variation weight.
                        FontWeightUtils.setVariationWeight(titleView, FontWeightUtils.convertWeight(75));
                    }
                } else {
                    if (romVersion >= 14.0f) {
                        FontWeightUtils.setVariationWeight(titleView, 70);
                    } else if (romVersion >= 13.0f) {
                        Typeface font = FontWeightUtils.getBoldTypeface(titleView.getContext());
                        // getBoldTypeface may return null, in which case the platform bold default
                        // is used so the title still renders bold.
                        titleView.setTypeface(font == null ? Typeface.DEFAULT_BOLD : font);
                    } else {
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            } else {
                if (vToolbar.getHeadingLevel() == 2) {
                    if (romVersion >= 14.0) {
                        FontWeightUtils.setVariationWeight(titleView, 60);
                    } else {
                        FontWeightUtils.setVariationWeight(titleView, 60);
                    }
                } else {
                    if (romVersion >= 14.0f) {
                        FontWeightUtils.setVariationWeight(titleView, 70);
                    } else if (romVersion >= 13.0f) {
                        Typeface font = FontWeightUtils.getBoldTypeface(titleView.getContext());
                        titleView.setTypeface(font == null ? Typeface.DEFAULT_BOLD : font);
                    } else {
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            }
        }
    }

    /**
     * Edit titles use setFontWeight with 500 when isVos() holds and 75 otherwise, with no version
     * or heading checks.
     */
    public static void romMergeTextWeight_title_Edit(TextView titleView, VToolbar vToolbar) {
        if (CoroutineLauncher.isVos()) {
            FontWeightUtils.setFontWeight(titleView, 500);
        } else {
            FontWeightUtils.setFontWeight(titleView, 75);
        }
    }

    /**
     * isVos uses weight 400. Tablets use setFontWeight with 60 in land style and 55 otherwise.
     * Phones use setVariationWeight with 60 or 40, so the two device kinds go through different
     * FontWeightUtils setters.
     */
    public static void romMergeTextWeight_subTitle(TextView subtitleView, VToolbar vToolbar) {
        if (CoroutineLauncher.isVos()) {
            FontWeightUtils.setFontWeight(subtitleView, 400);
        } else {
            if (vToolbar.getResponsiveState().deviceType == 2) {
                if (vToolbar.canUseLandStyle()) {
                    FontWeightUtils.setFontWeight(subtitleView, 60);
                } else {
                    FontWeightUtils.setFontWeight(subtitleView, 55);
                }
            } else {
                if (vToolbar.canUseLandStyle()) {
                    FontWeightUtils.setVariationWeight(subtitleView, 60);
                } else {
                    FontWeightUtils.setVariationWeight(subtitleView, 40);
                }
            }
        }
    }

    /**
     * Edit subtitles: setFontWeight 400 when isVos() holds, setVariationWeight 40 otherwise.
     */
    public static void romMergeTextWeight_subtitle_Edit(TextView subtitleView, VToolbar vToolbar) {
        if (CoroutineLauncher.isVos()) {
            FontWeightUtils.setFontWeight(subtitleView, 400);
        } else {
            FontWeightUtils.setVariationWeight(subtitleView, 40);
        }
    }

    /**
     * Edit mode shares the normal title color rules in full, including the global-theme step.
     */
    public static int romMergeTitle_textcolorResId_Edit(VToolbar vToolbar, int colorResId) {
        return romMergeTitle_textcolorResId(vToolbar, colorResId);
    }

    /**
     * Devices not reported as new-ROM map the style to a vos5_0 title color and pass it through
     * romMergeRamLess_TextColor, returning early, so the global-theme step below never applies to
     * them. New-ROM devices pick rom16_0 under large font, rom13_5 below ROM 15 and rom15_0
     * otherwise.
     */
    public static int romMergeTitle_textcolorResId(VToolbar vToolbar, int colorResId) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        boolean applyGlobalTheme = vToolbar.isApplyGlobalTheme();
        int codeStyle = vToolbar.getVToolbarCurThemeResId();
        if (!DeviceUtils2.isNewRomDevice(context)) {
            int temp = colorResId;
            if (codeStyle == R.style.Torviria_VToolBar_BlackStyle) {
                temp = R.color.torviria_vtoolbar_title_text_color_vos5_0;
            } else if (codeStyle == R.style.Torviria_VToolBar) {
                temp = R.color.torviria_vtoolbar_title_text_color_vos5_0;
            } else if (codeStyle == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                temp = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0;
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle) {
                temp = R.color.torviria_vtoolbar_title_text_color_white_style_vos5_0;
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                temp = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0;
            }
            colorResId = temp;
            return romMergeRamLess_TextColor(vToolbar, colorResId);
        } else {
            int temp = colorResId;
            if (codeStyle == R.style.Torviria_VToolBar_BlackStyle) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_rom16_0;
                } else if (DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_rom13_5;
                } else {
                    temp = R.color.torviria_vtoolbar_title_text_color_rom15_0;
                }
            } else if (codeStyle == R.style.Torviria_VToolBar) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_rom16_0;
                } else if (DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_rom13_5;
                } else {
                    temp = R.color.torviria_vtoolbar_title_text_color_rom15_0;
                }
            } else if (codeStyle == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0;
                } else if (DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5;
                } else {
                    temp = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
                }
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_white_style_rom16_0;
                } else if (DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_white_style_rom13_5;
                } else {
                    temp = R.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
                }
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (DeviceUtils2.isLargeFontEnabled(context)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0;
                } else if (DeviceUtils2.isRomBelow15(romVersion)) {
                    temp = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5;
                } else {
                    temp = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
                }
            }
            colorResId = temp;
        }
        // With the global theme on, the chosen id goes to ThemeResUtils.getGlobalThemeResId
        // together with the window_Title_Color_light color name.
        if (applyGlobalTheme) {
            return ThemeResUtils.getGlobalThemeResId(context, colorResId, true, "window_Title_Color_light", "color", "vivo");
        } else {
            return colorResId;
        }
    }

    /**
     * Returns a dimension resource id, not pixels. isVos always gets the land-style vos5_0 margin.
     * Otherwise tablets take priority over land style, which takes priority over the regular
     * margin.
     */
    public static int romMergeMenuItemView_MarginStartResId(Context context, float romVersion, InsetsConfig deviceConfig, boolean isCanUseLand) {
        if (CoroutineLauncher.isVos()) {
            return R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_vos5_0;
        } else {
            return deviceConfig.deviceType == 2 ? R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5 : (isCanUseLand ? R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_rom13_5 : R.dimen.torviria_vtoolbar_menu_item_margin_rom13_5);
        }
    }


    /**
     * Same priority as the item margin (tablet, then land style, then regular), using the
     * parent-margin resources, with no isVos branch.
     */
    public static int romMergeMarginStartResId_MenuMarginParent(float romVersion, InsetsConfig deviceConfig, boolean isCanUseLand) {
        return deviceConfig.deviceType == 2 ? R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5 : (isCanUseLand ? R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5 : R.dimen.torviria_vtoolbar_menu_item_margin_parent_rom13_5);
    }

    /**
     * Returns {portrait, land style, with background} icon sizes in pixels. Off isVos, rom16_0
     * sizes need a ROM strictly above 15.0, so exactly 15.0 still uses rom13_5; the
     * with-background size is always rom16_0.
     */
    public static int[] romMergeMenuItemView_iconSize_porland_bg(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        int[] dimens = new int[3];
        if (CoroutineLauncher.isVos()) {
            dimens[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_vos7_0);
            dimens[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_vos7_0);
            dimens[2] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_vos7_0);
        } else {
            double romVersion = vToolbar.getRomVersion();
            dimens[0] = ResUtils.getDimensionPixelSize2(context, romVersion > 15.0 ? R.dimen.torviria_vtoolbar_menu_item_iconsize_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5);
            dimens[1] = ResUtils.getDimensionPixelSize2(context, romVersion > 15.0 ? R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5);
            dimens[2] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_rom16_0);
        }

        return dimens;
    }


    /**
     * Each known style maps to a subtitle color. Large font picks vos7_0 or rom16_0 by
     * DeviceUtils2.isVos7. Otherwise new-ROM devices split at ROM 15, and devices not reported as
     * new-ROM always use rom15_0.
     */
    public static int romMergeSubTitle_textcolorResId(VToolbar vToolbar, int colorResId) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        boolean applyGlobalTheme = vToolbar.isApplyGlobalTheme();
        int codeStyle = vToolbar.getVToolbarCurThemeResId();
        int temp = colorResId;
        if (codeStyle == R.style.Torviria_VToolBar_BlackStyle) {
            if (DeviceUtils2.isLargeFontEnabled(context)) {
                if (DeviceUtils2.isVos7(context)) {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_vos7_0;
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_rom16_0;
                }
            } else {
                if (DeviceUtils2.isNewRomDevice(context)) {
                    if (DeviceUtils2.isRomBelow15(romVersion)) {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_rom13_5;
                    } else {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
                    }
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
                }
            }
        } else if (codeStyle == R.style.Torviria_VToolBar) {
            if (DeviceUtils2.isLargeFontEnabled(context)) {
                if (DeviceUtils2.isVos7(context)) {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_vos7_0;
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_rom16_0;
                }
            } else {
                if (DeviceUtils2.isNewRomDevice(context)) {
                    if (DeviceUtils2.isRomBelow15(romVersion)) {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_rom13_5;
                    } else {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
                    }
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
                }
            }
        } else if (codeStyle == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            if (DeviceUtils2.isLargeFontEnabled(context)) {
                if (DeviceUtils2.isVos7(context)) {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0;
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0;
                }
            } else {
                if (DeviceUtils2.isNewRomDevice(context)) {
                    if (DeviceUtils2.isRomBelow15(romVersion)) {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5;
                    } else {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
                    }
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
                }
            }
        } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle) {
            if (DeviceUtils2.isLargeFontEnabled(context)) {
                if (DeviceUtils2.isVos7(context)) {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_vos7_0;
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom16_0;
                }
            } else {
                if (DeviceUtils2.isNewRomDevice(context)) {
                    if (DeviceUtils2.isRomBelow15(romVersion)) {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5;
                    } else {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
                    }
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
                }
            }
        } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            if (DeviceUtils2.isLargeFontEnabled(context)) {
                if (DeviceUtils2.isVos7(context)) {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0;
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0;
                }
            } else {
                if (DeviceUtils2.isNewRomDevice(context)) {
                    if (DeviceUtils2.isRomBelow15(romVersion)) {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5;
                    } else {
                        temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
                    }
                } else {
                    temp = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
                }
            }
        }
        // The computed color is discarded under the global theme; the caller's id is returned
        // unchanged.
        if (applyGlobalTheme) {
            return colorResId;
        }
        return temp;
    }

    /**
     * Vertical title offset in pixels. isVos picks vos6 or vos5 by OS version 5. Otherwise
     * first-level and other titles use separate rom13_5 resources.
     */
    public static int romMergeTitleDeltaTop(Context context, float romVersion, boolean isFirstLevel) {
        if (CoroutineLauncher.isVos()) {
            return ResUtils.getDimensionPixelSize2(context, (DeviceUtils2.getOsVersion(context) >= VOS_14_START) ? R.dimen.torviria_vtoolbar_titieview_delta_veroffset_vos6 : R.dimen.torviria_vtoolbar_titieview_delta_veroffset_vos5);
        } else {
            return ResUtils.getDimensionPixelSize2(context, isFirstLevel ? R.dimen.torviria_vtoolbar_titieview_first_delta_veroffset_rom13_5 : R.dimen.torviria_vtoolbar_titieview_delta_veroffset_rom13_5);
        }
    }

    /**
     * A nonzero size is returned as given. 0 means "use the default", resolved from the tablet or
     * regular logo resource, and in that case deviceConfig must not be null.
     */
    public static int romMergeLogoViewWidthHeight(Context context, int widthHeight, InsetsConfig deviceConfig) {
        if (widthHeight == 0) {
            if (deviceConfig.deviceType == 2) {
                return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_padtablet_logo_widthheight_rom13_5);
            } else {
                return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_logo_widthheight_rom13_5);
            }
        }
        return widthHeight;
    }

    /**
     * Gap between navigation view and title in pixels. isVos steps through vos7_0 from ROM 7.0,
     * vos6_0 from OS version 5, and vos5_0 below. Otherwise the land-style or regular rom13_5
     * resource is used.
     */
    public static int romMergeMarginBetweenTitleAndNavigation(VToolbar vToolbar, boolean isCanUseLand) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        if (CoroutineLauncher.isVos()) {
            return ResUtils.getDimensionPixelSize2(context, romVersion >= 7.0 ? (R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos7_0)
                    : ((DeviceUtils2.getOsVersion(context) >= VOS_14_START) ? (R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos6_0)
                    : (R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos5_0)));
        } else {
            return ResUtils.getDimensionPixelSize2(context, isCanUseLand ? (R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5)
                    : (R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5));
        }
    }

    public static int romMergeTitleHeightDimenResId(VToolbar vToolbar, boolean isCanUseLand) {
        return romMergeTitleHeightDimenResIdInternal(vToolbar, isCanUseLand);
    }

    /**
     * Returns a dimension resource id. Custom height types 84, 60, 56, 49 and 45 win outright; any
     * other type leaves -1, which fails isValidResId and falls through to the version and device
     * rules.
     */
    public static int romMergeTitleHeightDimenResIdInternal(VToolbar vToolbar, boolean isCanUseLand) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        int type = vToolbar.getToolBarHeightCustomType();

        int temp_resId = -1;
        if (type == 84) {
            temp_resId = R.dimen.torviria_vtoolbar_default_height_rom13_5;
        } else if (type == 60) {
            temp_resId = R.dimen.torviria_vtoolbar_default_height_type_60dp_rom14_0;
        } else if (type == 56) {
            temp_resId = R.dimen.torviria_vtoolbar_default_height_type_56dp_rom14_0;
        } else if (type == 49) {
            temp_resId = R.dimen.torviria_vtoolbar_default_height_type_49dp_rom16_0;
        } else if (type == 45) {
            temp_resId = R.dimen.torviria_vtoolbar_default_height_type_45dp_rom16_0;
        }
        if (ResUtils.isValidResId(temp_resId)) {
            return temp_resId;
        }
        if (CoroutineLauncher.isVos()) {
            return romVersion >= 7.0f ? R.dimen.torviria_vtoolbar_default_height_vos7_0
                    : R.dimen.torviria_vtoolbar_default_height_vos5_0;
        }
        // Off isVos the priority is: land style, then tablet, then flip-feature display id 1, then
        // phone rules. Large font picks the rom16_0 height in both the land-style and phone paths.
        if (isCanUseLand) {
            return DeviceUtils2.isLargeFontEnabled(context) ? R.dimen.torviria_vtoolbar_default_height_rom16_0 : R.dimen.torviria_vtoolbar_landstyle_vtoolbar_height_rom13_5;
        }
        if (vToolbar.getResponsiveState().deviceType == 2) {
            return R.dimen.torviria_vtoolbar_padtablet_default_height_rom14_0;
        }
        Context context2 = vToolbar.getContext();
        if (CoroutineLauncher.hasFeature("flip") && ((WindowManager) context2.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getDisplayId() == 1) {
            return R.dimen.torviria_vtoolbar_xflip_fold_default_height_rom13_5;
        }
        // Phone steps without large font: 13 and up gives rom13_5, 12 gives rom12, 11 splits by
        // heading level, 9 gives rom9, anything lower gives rom4_5. For example, ROM 12.5 returns
        // default_height_rom12.
        return DeviceUtils2.isLargeFontEnabled(context) ? R.dimen.torviria_vtoolbar_default_height_rom16_0 : (romVersion >= 13.0
                ? R.dimen.torviria_vtoolbar_default_height_rom13_5
                : romVersion >= 12.0f ? R.dimen.torviria_vtoolbar_default_height_rom12
                : romVersion >= 11.0f ? (vToolbar.getHeadingLevel() == 1 ? R.dimen.torviria_vtoolbar_default_height_level_first_rom11_0 : R.dimen.torviria_vtoolbar_default_height_level_second_rom11_0)
                : romVersion >= 9.0f ? R.dimen.torviria_vtoolbar_default_height_rom9
                : R.dimen.torviria_vtoolbar_default_height_rom4_5);
    }


    /**
     * Always false on vos7 or tablets. Strategy 1 centers only when romVersion is at most 4.5.
     */
    public static boolean romMergeTitleCenter(Context context, float romVersion, int firstTitleHeadInsetStrategy, boolean firstTitleHasSubTitle, InsetsConfig deviceConfig) {
        if (ReflectionUtils.isVos7Version()) {
            return false;
        }
        if (deviceConfig != null && deviceConfig.deviceType == 2) {
            return false;
        }
        if (firstTitleHeadInsetStrategy == 1) {
            return !(romVersion > 4.5f);
        } else {
            // The last disjunction reduces to romVersion below 11 or at least 13, so the title is
            // centered when there is no subtitle and the ROM is below 11 or in [13, 14). Examples:
            // 12.0 gives false, 13.5 true, 10.0 true, 14.0 false.
            return !firstTitleHasSubTitle && !(romVersion >= OS_14_START)
                    && ((romVersion <= OS_13_5_START && romVersion >= 13.0f) || !(11.0 <= romVersion) || !(romVersion < 13.0f));
        }
    }

    /**
     * Edit-mode titles are centered exactly on devices reported as new-ROM.
     */
    public static boolean romMergeTitleCenter_Edit(Context context) {
        if (!DeviceUtils2.isNewRomDevice(context)) {
            return false;
        }
        return true;
    }

    /**
     * Strategy 1 highlights only for 13.0–13.5. Other strategies highlight from ROM 14 or in
     * 13.0–13.5, so for example 13.8 gives false and 14.2 gives true.
     */
    public static boolean romMergeTitleHighLight(float romVersion, int firstTitleHeadInsetStrategy) {
        return firstTitleHeadInsetStrategy == 1 ? !(romVersion >= OS_14_START) && (romVersion <= OS_13_5_START && romVersion >= 13.0f)
                : ((romVersion >= OS_14_START) || (romVersion <= OS_13_5_START && romVersion >= 13.0f));
    }

    /**
     * Font scale level for the menu: under large font 4 on vos7 and 5 elsewhere; otherwise 5 when
     * AgentUtils reports font scaling on, else 6.
     */
    public static int romMergeFontScalLevel_MenuView(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (DeviceUtils2.isLargeFontEnabled(context)) {
            return ReflectionUtils.isVos7Version() ? 4 : 5;
        } else {
            if (AgentUtils.isFontScaleOn(context)) {
                return 5;
            }
            return 6;
        }
    }

    /**
     * Only the large-font path sets the centered-subtitle level. The tablet and phone paths set
     * title, left button and right button, using 6 on tablets and 5 or 6 on phones depending on
     * AgentUtils font scaling.
     */
    public static void romMergeFontScaleLevel_edit(VToolbar vToolbar, VEditLayout editLayout) {
        if (DeviceUtils2.isLargeFontEnabled(vToolbar.getContext())) {
            editLayout.setFontScaleLevel_CenterTitle(ReflectionUtils.isVos7Version() ? 3 : 4);
            editLayout.setFontScaleLevel_CenterSubTitle(ReflectionUtils.isVos7Version() ? 3 : 4);
            editLayout.setFontScaleLevel_LeftButton(ReflectionUtils.isVos7Version() ? 4 : 5);
            editLayout.setFontScaleLevel_RightButton(ReflectionUtils.isVos7Version() ? 4 : 5);
        } else {
            if (vToolbar.getResponsiveState().deviceType == 2) {
                editLayout.setFontScaleLevel_CenterTitle(6);
                editLayout.setFontScaleLevel_LeftButton(6);
                editLayout.setFontScaleLevel_RightButton(6);
            } else {
                vToolbar.getRomVersion();
                if (AgentUtils.isFontScaleOn(vToolbar.getContext())) {
                    editLayout.setFontScaleLevel_CenterTitle(5);
                    editLayout.setFontScaleLevel_LeftButton(5);
                    editLayout.setFontScaleLevel_RightButton(5);
                } else {
                    editLayout.setFontScaleLevel_CenterTitle(6);
                    editLayout.setFontScaleLevel_LeftButton(6);
                    editLayout.setFontScaleLevel_RightButton(6);
                }
            }
        }
    }

    /**
     * Level slots 0 and 1 are set together in most paths. For heading level 1 with isTitle false
     * on a phone, only slot 0 is set to 7, so slot 1 keeps its previous level.
     */
    public static void romMergeFontScaleLevel_title(VToolbar vToolbar, boolean isTitle) {
        if (DeviceUtils2.isLargeFontEnabled(vToolbar.getContext())) {
            if (isTitle) {
                vToolbar.setFontScaleLevel(0, ReflectionUtils.isVos7Version() ? 2 : 3);
                vToolbar.setFontScaleLevel(1, ReflectionUtils.isVos7Version() ? 2 : 4);
            } else {
                vToolbar.setFontScaleLevel(0, ReflectionUtils.isVos7Version() ? 3 : 4);
                vToolbar.setFontScaleLevel(1, ReflectionUtils.isVos7Version() ? 3 : 4);
            }
        } else {
            if (vToolbar.getResponsiveState().deviceType == 2) {
                if (isTitle) {
                    vToolbar.setFontScaleLevel(0, 4);
                    vToolbar.setFontScaleLevel(1, 4);
                } else {
                    vToolbar.setFontScaleLevel(0, 7);
                    vToolbar.setFontScaleLevel(1, 7);
                }
            } else {
                vToolbar.getRomVersion();
                int headingLevel = vToolbar.getHeadingLevel();
                if (AgentUtils.isFontScaleOn(vToolbar.getContext())) {
                    if (headingLevel == 1) {
                        if (isTitle) {
                            vToolbar.setFontScaleLevel(0, 5);
                            vToolbar.setFontScaleLevel(1, 5);
                        } else {
                            vToolbar.setFontScaleLevel(0, 7);
                        }
                    } else {
                        vToolbar.setFontScaleLevel(0, 5);
                        vToolbar.setFontScaleLevel(1, 5);
                    }
                } else {
                    if (headingLevel == 1) {
                        if (isTitle) {
                            vToolbar.setFontScaleLevel(0, 5);
                            vToolbar.setFontScaleLevel(1, 5);
                        } else {
                            vToolbar.setFontScaleLevel(0, 7);
                        }
                    } else {
                        vToolbar.setFontScaleLevel(0, 6);
                        vToolbar.setFontScaleLevel(1, 6);
                    }
                }
            }
        }
    }

    /**
     * True only for a level-1 heading with a subtitle, a non-null non-tablet config, outside edit
     * mode and without large font; every other combination returns false.
     */
    public static boolean romMergeFirstTitleVerticalCenter_subTitleAppdend(VToolbar vToolbar, boolean titleHasSubTitle, boolean isEditMode) {
        if (vToolbar.getHeadingLevel() != 1) {
            return false;
        }
        if (!titleHasSubTitle) {
            return false;
        }
        InsetsConfig insetsConfig = vToolbar.getResponsiveState();
        if (insetsConfig != null && insetsConfig.deviceType != 2) {
            if (isEditMode) {
                return false;
            }
            return !DeviceUtils2.isLargeFontEnabled(vToolbar.getContext());
        }
        return false;
    }

    /**
     * Land style needs a responsive config, heading level 2, non-edit mode and the caller's
     * permission. Tablets (2), device type 8, type 16 on display id 1 and free-form windows are
     * excluded. The style is then allowed only in the top-and-bottom split states.
     */
    public static boolean romMergeLandStyle_canUseLandStyle(VToolbar vToolbar, boolean isEditMode, boolean isCanUseLand) {
        /// 1.非editmode
        /// 2.heading 是第二层
        InsetsConfig insetsConfig = vToolbar.getResponsiveState();
        if (insetsConfig == null) {
            return false;
        }
        if (vToolbar.getHeadingLevel() != 2) {
            return false;
        }
        if (isEditMode) {
            return false;
        }
        if (!isCanUseLand) {
            return false;
        }
        if (insetsConfig.deviceType == 2) {
            return false;
        }
        if (insetsConfig.deviceType == 8) {
            return false;
        }
        if (insetsConfig.deviceType == 16 && (insetsConfig.display.getDisplayId() == 1)) {
            return false;
        }
        // A free-form window (256) keeps the normal style.
        if (insetsConfig.windowStatus == 256) {
            return false;
        }
        // Split type 2 is the top-and-bottom split: full width, banded by height (2, 4, 8).
        int windowStatus = insetsConfig.windowStatus;
        int splitScreenType = windowStatus == 2 || windowStatus == 4 || windowStatus == 8 ? 2 : 0;
        return splitScreenType == 2;
    }

    /**
     * Mutates first so the edits do not reach other drawables sharing the same constant state.
     * Solid modes clear the stroke and fill with bgColor; stroke modes clear the fill and draw an
     * outline. Other modes keep their colors but still get the SRC_IN tint mode.
     */
    public static void tintViewModeBg(Context context, GradientDrawable gradientDrawable, int uiMode, ColorStateList bgColor) {
        if (gradientDrawable == null) {
            return;
        }
        gradientDrawable.mutate();
        gradientDrawable.setTintMode(PorterDuff.Mode.SRC_IN);
        if (isUIModeNeedBg_solid(uiMode)) {
            gradientDrawable.setStroke(0, Color.TRANSPARENT);
            gradientDrawable.setColor(bgColor);
        } else if (isUIModeNeedBg_stroke(uiMode)) {
            gradientDrawable.setColor(Color.TRANSPARENT);
            int strokeWidth = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0);
            gradientDrawable.setStroke(strokeWidth, bgColor);
        }
    }


    /**
     * Devices not reported as new-ROM choose between vos5_0 and vos6_0 by OS version 5, with
     * separate no-night and white variants. New-ROM devices choose rom15_0 from ROM 15 and rom13_5
     * below, defaulting to the plain rom13_5 color for unknown styles.
     */
    public static int romMergeDividerColorResId(Context context, float romVersion, int codeStyle) {
        if (!DeviceUtils2.isNewRomDevice(context)) {
            boolean is13To14 = !(DeviceUtils2.getOsVersion(context) >= VOS_14_START);
            int temp = is13To14 ? R.color.torviria_vtoolbar_divider_color_vos5_0 : R.color.torviria_vtoolbar_divider_color_vos6_0;
            if (codeStyle == R.style.Torviria_VToolBar_BlackStyle) {
                temp = is13To14 ? R.color.torviria_vtoolbar_divider_color_vos5_0 : R.color.torviria_vtoolbar_divider_color_vos6_0;
            } else if (codeStyle == R.style.Torviria_VToolBar) {
                temp = is13To14 ? R.color.torviria_vtoolbar_divider_color_vos5_0 : R.color.torviria_vtoolbar_divider_color_vos6_0;
            } else if (codeStyle == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                temp = is13To14 ? R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 : R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos6_0;
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle) {
                temp = is13To14 ? R.color.torviria_vtoolbar_divider_color_white_style_vos5_0 : R.color.torviria_vtoolbar_divider_color_white_style_vos6_0;
            } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                temp = is13To14 ? R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 : R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos6_0;
            }
            return temp;
        }
        int temp = R.color.torviria_vtoolbar_divider_color_rom13_5;
        if (codeStyle == R.style.Torviria_VToolBar_BlackStyle) {
            temp = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_divider_color_rom15_0 : R.color.torviria_vtoolbar_divider_color_rom13_5;
        } else if (codeStyle == R.style.Torviria_VToolBar) {
            temp = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_divider_color_rom15_0 : R.color.torviria_vtoolbar_divider_color_rom13_5;
        } else if (codeStyle == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            temp = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom13_5;
        } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle) {
            temp = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_divider_color_white_style_rom15_0 : R.color.torviria_vtoolbar_divider_color_white_style_rom13_5;
        } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            temp = DeviceUtils2.isRomAtLeast15(context) ? R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom13_5;
        }
        return temp;

    }

    /**
     * With a subtitle the title and subtitle offset resource is used. Without one, vos7 and
     * level-1 titles pass 0 to ResUtils.getDimensionOffset, while other levels off vos7 use the
     * no-subtitle rom13_5 offset.
     */
    public static int romMergeTitleAndSubtitle_verOffset(VToolbar vToolbar, boolean firstTitleHasSubTitle) {
        boolean firstTitleHigher = vToolbar.getHeadingLevel() == 1;
        Context context = vToolbar.getContext();
        if (ReflectionUtils.isVos7Version()) {
            return ResUtils.getDimensionOffset(context, firstTitleHasSubTitle ? R.dimen.torviria_vtoolbar_offset_title_and_subtitle_vos7_0 : 0);
        } else {
            return ResUtils.getDimensionOffset(context, firstTitleHasSubTitle ? R.dimen.torviria_vtoolbar_offset_title_and_subtitle_rom13_5 : (firstTitleHigher ? 0 : R.dimen.torviria_vtoolbar_offset_title_no_subtitle_rom13_5));
        }
    }

    /**
     * On vos7 the edit offset resource depends on whether the toolbar's ROM version reaches 7.0;
     * elsewhere 0 is passed, and the subtitle flag is not consulted in either branch.
     */
    public static int romMergeTitleAndSubtitle_verOffset_edit(VToolbar vToolbar, boolean firstTitleHasSubTitle) {
        Context context = vToolbar.getContext();
        if (ReflectionUtils.isVos7Version()) {
            return ResUtils.getDimensionOffset(context, vToolbar.getRomVersion() >= 7.0 ? R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos7_0 : R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos6_0);
        } else {
            return ResUtils.getDimensionOffset(context, 0);
        }
    }

    /**
     * 0 without a subtitle. isVos uses one offset. Otherwise level-1 headings use rom14_0 tablet
     * or phone resources from ROM 14, or rom13_5 below, while other levels use rom16_0.
     */
    public static int romMergeTitleAndSubtitle_verMargin(VToolbar vToolbar, boolean firstTitleHasSubTitle) {
        if (!firstTitleHasSubTitle) {
            return 0;
        }
        float romVersion = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        if (CoroutineLauncher.isVos()) {
            return ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_vos5_0);
        } else {
            InsetsConfig insetsConfig = vToolbar.getResponsiveState();
            return ResUtils.getDimensionPixelSize2(context, vToolbar.getHeadingLevel() == 1 ? (romVersion >= OS_14_START ? (insetsConfig.deviceType == 2 ? (R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0) : R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0) : R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5) : R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
        }
    }

    public static int romMergeTitleAndSubtitle_verMargin_edit(VToolbar vToolbar, boolean firstTitleHasSubTitle) {
        return romMergeTitleAndSubtitle_verMargin(vToolbar, firstTitleHasSubTitle);
    }

    /**
     * Expanded sizes are {min, max}, with a middle entry between them in split UI; collapsed is a
     * single size. When the toolbar expands with the collapsed size, the expanded list is
     * overwritten with the collapsed one.
     */
    public static void romMergeExpandedCollapsed_TitleView_textSize(VToolbar vToolbar, CollapsingItem collapsingItem) {
        List<Float> expandList = new ArrayList<>();
        List<Float> collapseList = new ArrayList<>();
        Context context = vToolbar.getContext();
        boolean spliteUI = vToolbar.isSpliteUI();
        if (ReflectionUtils.isVos7Version()) {
            expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_min_vos7_0));
            if (spliteUI) {
                expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0));
            }
            expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_vos7_0));

            collapseList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_vos7_0));
        } else {
            expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_min_rom16_10));
            if (spliteUI) {
                expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_rom16_10));
            }
            expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_rom16_10));

            collapseList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_rom16_0));
        }

        if (vToolbar.isExpandedUseCollapsedTextSizeTitleView()) {
            expandList.clear();
            expandList.addAll(collapseList);
        }

        float[] expandValue = toArrayFloat(expandList);
        float[] collapseValue = toArrayFloat(collapseList);
        // firstChooseMax is reset to 0 each time new sizes are stored on the item.
        collapsingItem.firstChooseMax = 0;
        collapsingItem.expandedTextSizes = expandValue;
        collapsingItem.collapsedTextSizes = collapseValue;
    }

    /**
     * Split UI allows the expanded title two lines; every other layout keeps one.
     */
    public static int romMergeExpanded_titleview_maxlines(VToolbar vToolbar) {
        if (vToolbar.isSpliteUI()) {
            return 2;
        }
        return 1;
    }

    /**
     * Stores one expanded and one collapsed subtitle size, in pixels, chosen by vos7 or rom16_0
     * resources, and resets firstChooseMax to 0.
     */
    public static void romMergeExpandedCollapsed_subTitleView_textSize(VToolbar vToolbar, CollapsingItem collapsingItem) {
        float[] textSize = new float[2];
        Context context = vToolbar.getContext();
        if (ReflectionUtils.isVos7Version()) {
            textSize[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_subtitle_text_size_vos7_0);
            textSize[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_vos7_0);
        } else {
            textSize[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_subtitle_text_size_rom16_0);
            textSize[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_rom16_0);
        }
        collapsingItem.collapsedSubtitleSize = textSize[1];
        collapsingItem.expandedSubtitleSize = textSize[0];
        collapsingItem.firstChooseMax = 0;
    }

    /**
     * Menu text sizes are always two-entry {min, max} lists for both the expanded and collapsed
     * states, unlike the title, whose collapsed list has one entry.
     */
    public static void romMergeExpandedCollapsed_menuItemView_textSize(VToolbar vToolbar, CollapsingItem collapsingItem) {
        List<Float> expandList = new ArrayList<>();
        List<Float> collapseList = new ArrayList<>();
        Context context = vToolbar.getContext();
        if (ReflectionUtils.isVos7Version()) {
            expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_vos7_0));
            expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_vos7_0));

            collapseList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_vos7_0));
            collapseList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_vos7_0));
        } else {
            expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_rom16_0));
            expandList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_rom16_0));

            collapseList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_rom16_0));
            collapseList.add((float) ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_rom16_0));
        }
        float[] expandValue = toArrayFloat(expandList);
        float[] collapseValue = toArrayFloat(collapseList);
        collapsingItem.firstChooseMax = 0;
        collapsingItem.expandedTextSizes = expandValue;
        collapsingItem.collapsedTextSizes = collapseValue;
    }

    /**
     * Each state gets a square size: the same pixel value is used for width and height.
     */
    public static void romMergeExpandedCollapsed_menuItemView_iconSize(VToolbar vToolbar, CollapsingItem collapsingItem) {
        float[] iconSizes = new float[2];
        Context context = vToolbar.getContext();
        if (ReflectionUtils.isVos7Version()) {
            iconSizes[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_vos7_0);
            iconSizes[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_vos7_0);
        } else {
            iconSizes[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_rom16_0);
            iconSizes[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_rom16_0);
        }
        collapsingItem.setExpandedIconSize(new float[]{iconSizes[0], iconSizes[0]});
        collapsingItem.setCollapsedIconSize(new float[]{iconSizes[1], iconSizes[1]});
    }

    /**
     * Logo icon sizes follow the same square pattern as menu item icons, taken from the logo view
     * resources.
     */
    public static void romMergeExpandedCollapsed_logoview_iconSize(VToolbar vToolbar, CollapsingItem collapsingItem) {
        float[] iconSizes = new float[2];
        Context context = vToolbar.getContext();
        if (ReflectionUtils.isVos7Version()) {
            iconSizes[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_vos7_0);
            iconSizes[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_vos7_0);
        } else {
            iconSizes[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_rom16_0);
            iconSizes[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_rom16_0);
        }
        collapsingItem.setExpandedIconSize(new float[]{iconSizes[0], iconSizes[0]});
        collapsingItem.setCollapsedIconSize(new float[]{iconSizes[1], iconSizes[1]});
    }

    /**
     * Logo view bounds are square per state; width and height come from one resource each for
     * expanded and collapsed.
     */
    public static void romMergeExpandedCollapsed_logoview_widthHeight(VToolbar vToolbar, CollapsingItem collapsingItem) {
        float[] iconSizes = new float[2];
        Context context = vToolbar.getContext();
        if (ReflectionUtils.isVos7Version()) {
            iconSizes[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_vos7_0);
            iconSizes[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_vos7_0);
        } else {
            iconSizes[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_rom16_0);
            iconSizes[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_rom16_0);
        }
        collapsingItem.setExpandedWidthHeight(new float[]{iconSizes[0], iconSizes[0]});
        collapsingItem.setCollapsedWidthHeight(new float[]{iconSizes[1], iconSizes[1]});
    }

    /**
     * Symbol sizes are set only under large font, scaled by FontScaleUtils.getFontSizeIfNeeded at
     * level 3 on vos7 and 4 elsewhere. In every other case both sizes stay 0.
     */
    public static void romMergeExpandedCollapsed_menuItemView_symbolFontSize(VToolbar vToolbar, CollapsingItem collapsingItem) {
        float[] symbolSize = new float[2];
        Context context = vToolbar.getContext();
        if (DeviceUtils2.isLargeFontEnabled(context)) {
            if (ReflectionUtils.isVos7Version()) {
                symbolSize[0] = FontScaleUtils.getFontSizeIfNeeded(3, context, ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_vos7_0));
                symbolSize[1] = FontScaleUtils.getFontSizeIfNeeded(3, context, ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_vos7_0));
            } else {
                symbolSize[0] = FontScaleUtils.getFontSizeIfNeeded(4, context, ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_rom16_0));
                symbolSize[1] = FontScaleUtils.getFontSizeIfNeeded(4, context, ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_rom16_0));
            }
        }
        collapsingItem.expandedSymbolSize = symbolSize[0];
        collapsingItem.collapsedSymbolSize = symbolSize[1];
    }

    /**
     * -2 equals ViewGroup.LayoutParams.WRAP_CONTENT. Text modes wrap in both directions and return
     * early. Icon modes without a background get a fixed width and height, while icon modes with
     * one wrap their width and keep a fixed height.
     */
    public static void romMergeExpandedCollapsed_menuItemView_widthHeight(VToolbar vToolbar, @MenuViewUIMode int uiMode, CollapsingItem collapsingItem) {
        Context context = vToolbar.getContext();
        float[] expandWH = new float[2];
        float[] collapseWH = new float[2];
        if (!isUIModeIcon(uiMode)) {
            expandWH[0] = -2;
            expandWH[1] = -2;
            collapseWH[0] = -2;
            collapseWH[1] = -2;
            collapsingItem.setExpandedWidthHeight(expandWH);
            collapsingItem.setCollapsedWidthHeight(collapseWH);
            return;
        }
        if (ReflectionUtils.isVos7Version()) {
            if (VToolbarUtils.isUIModeIconNoBg(uiMode)) {
                expandWH[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_vos7_0);
                expandWH[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
            } else {
                expandWH[0] = -2;
                expandWH[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
            }
        } else {
            if (VToolbarUtils.isUIModeIconNoBg(uiMode)) {
                expandWH[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_rom16_0);
                expandWH[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
            } else {
                expandWH[0] = -2;
                expandWH[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
            }
        }

        if (ReflectionUtils.isVos7Version()) {
            if (VToolbarUtils.isUIModeIconNoBg(uiMode)) {
                collapseWH[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_vos7_0);
                collapseWH[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
            } else {
                collapseWH[0] = -2;
                collapseWH[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
            }
        } else {
            if (VToolbarUtils.isUIModeIconNoBg(uiMode)) {
                collapseWH[0] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
                collapseWH[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
            } else {
                collapseWH[0] = -2;
                collapseWH[1] = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
            }
        }
        collapsingItem.setExpandedWidthHeight(expandWH);
        collapsingItem.setCollapsedWidthHeight(collapseWH);
    }

    /**
     * Copies boxed floats into a primitive array sized by Utils.sizeOf; any null element becomes
     * 0.0f through the ValueUtils default.
     */
    private static float[] toArrayFloat(List<Float> value) {
        int size = Utils.sizeOf(value);
        float[] data = new float[size];
        for (int i = 0; i < size; i++) {
            data[i] = ValueUtils.getFloat(value.get(i), 0.0f);
        }
        return data;
    }

    /**
     * Card style applies only from ROM 15 on, with the flag set and no global theme. A null
     * toolbar gives false.
     */
    public static boolean isCanCardSteyle(VToolbar vToolbar) {
        if (vToolbar != null && vToolbar.isCardStyle() && !vToolbar.isApplyGlobalTheme()) {
            return DeviceUtils2.isRomAtLeast15(vToolbar.getContext());
        }
        return false;
    }

    /**
     * Returns 0 when the toolbar does not use its OS background. Otherwise it picks a black/white
     * pair of ids by device type, ROM 15 and card style, then lets the theme style and night mode
     * choose one of the pair.
     */
    public static int romMergeBgDrawableResId(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        boolean useVToolbarOSBackground = vToolbar.isUseVToolbarOSBackground();
        boolean isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        int nightModeFlag = vToolbar.getCurrentUiMode() == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
        int codeStyle = vToolbar.getVToolbarCurThemeResId();
        InsetsConfig deviceConfig = vToolbar.getResponsiveState();
        if (!useVToolbarOSBackground) {
            return 0;
        }
        int tempBlack;
        int tempWhite;
        if (deviceConfig.deviceType == 2) {
            if (!DeviceUtils2.isRomAtLeast15(context)) {
                tempBlack = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                tempWhite = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            } else if (isCanCardSteyle(vToolbar)) {
                tempBlack = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                tempWhite = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
            } else {
                tempBlack = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                tempWhite = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            }
        } else {
            // Non-tablets under a global theme return at once with a named system resource, a
            // drawable below ROM 15 or a color from 15. The black no-night rom15_0 color is used
            // when the name does not resolve.
            if (isApplyGlobalTheme) {
                int globalResId;
                if (DeviceUtils2.isRomBelow15(romVersion)) {
                    globalResId = ThemeResUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                } else {
                    globalResId = ThemeResUtils.getIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                }
                return !ResUtils.isValidResId(globalResId) ? R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0 : globalResId;
            }

            // Below ROM 15 these are system drawables looked up by name. The validity checks
            // below replace any name that did not resolve.
            if (!DeviceUtils2.isRomAtLeast15(context)) {
                tempBlack = ThemeResUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                tempWhite = ThemeResUtils.getIdentifier(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
            } else if (isCanCardSteyle(vToolbar)) {
                tempBlack = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                tempWhite = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
            } else {
                tempBlack = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                tempWhite = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }
            if (!ResUtils.isValidResId(tempBlack)) {
                tempBlack = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            }
            if (!ResUtils.isValidResId(tempWhite)) {
                tempWhite = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }
        }
        // Final choice: black and default styles use black by day and white at night. Black
        // no-night is always black. White style is black at night and white by day. White no-night
        // is always white, and unknown styles give 0.
        if (codeStyle == R.style.Torviria_VToolBar_BlackStyle || codeStyle == R.style.Torviria_VToolBar) {
            if (nightModeFlag == 0) {
                return tempBlack;
            }
        } else if (codeStyle == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            return tempBlack;
        } else if (codeStyle == R.style.Torviria_VToolBar_WhiteStyle) {
            if (nightModeFlag != 0) {
                return tempBlack;
            }
        } else if (codeStyle != R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            return 0;
        }
        return tempWhite;
    }

    /**
     * True for -1 and every lower value. isCheckUIModeIcon treats only -1 as neither, so -2 counts
     * as both icon and text there.
     */
    public static boolean isUIModeUnKnown(@MenuViewUIMode int uiMode) {
        return uiMode <= -1;
    }

    /**
     * True for modes 1 and 2 only; the isUIModeIcon guard is redundant for them but keeps the rule
     * tied to the icon set.
     */
    public static boolean isUIModeBlueIcon(@MenuViewUIMode int uiMode) {
        if (!isUIModeIcon(uiMode)) {
            return false;
        }
        return uiMode == 1 || uiMode == 2;
    }

    public static boolean isUIModeWhiteIcon(@MenuViewUIMode int uiMode) {
        if (!isUIModeIcon(uiMode)) {
            return false;
        }
        return uiMode == 3;
    }

    public static boolean isUIModeBlackIcon(@MenuViewUIMode int uiMode) {
        if (!isUIModeIcon(uiMode)) {
            return false;
        }
        return uiMode == 0;
    }

    /**
     * The icon modes without a background are 0 and 1, and the icon modes with one are 2 and 3.
     */
    public static boolean isUIModeIconNoBg(@MenuViewUIMode int uiMode) {
        return uiMode == 0 || uiMode == 1;
    }

    /**
     * 3 and 2 are the icon modes that carry a background; isUIModeNeedBg_stroke and _solid below
     * split them further.
     */
    public static boolean isUIModeIconNeedBg(@MenuViewUIMode int uiMode) {
        return uiMode == 3 || uiMode == 2;
    }

    public static boolean isUIModeIcon(@MenuViewUIMode int uiMode) {
        return isCheckUIModeIcon(uiMode, true);
    }

    public static boolean isUIModeTxt(@MenuViewUIMode int uiMode) {
        return isCheckUIModeIcon(uiMode, false);
    }

    /**
     * True for text modes 4 and 5 only; 6 is a text mode but not blue.
     */
    public static boolean isUIModeBlueTxt(@MenuViewUIMode int uiMode) {
        if (!isCheckUIModeIcon(uiMode, false)) {
            return false;
        }
        return uiMode == 4 || uiMode == 5;
    }

    public static boolean isUIModeTxtNeedBg(@MenuViewUIMode int uiMode) {
        return uiMode == 6 || uiMode == 5;
    }

    /**
     * Stroke backgrounds are modes 2 (icon) and 5 (text); solid backgrounds are 3 (icon) and 6
     * (text); isUIModeNeedBg is the union of the four.
     */
    public static boolean isUIModeNeedBg_stroke(@MenuViewUIMode int uiMode) {
        return uiMode == 5 || uiMode == 2;
    }

    public static boolean isUIModeNeedBg_solid(@MenuViewUIMode int uiMode) {
        return uiMode == 6 || uiMode == 3;
    }

    public static boolean isUIModeNeedBg(@MenuViewUIMode int uiMode) {
        return uiMode == 5 || uiMode == 6 ||
                uiMode == 2 || uiMode == 3;
    }

    /**
     * -1 is neither icon nor text. 4–6 are text and 0–3 are icon. Any other value, such as 7 or
     * -2, returns true for both questions.
     */
    private static boolean isCheckUIModeIcon(@MenuViewUIMode int uiMode, boolean isIcon) {
        if (uiMode == -1) {
            return false;
        }
        if (uiMode == 4 || uiMode == 5 || uiMode == 6) {
            return !isIcon;
        } else if (uiMode == 0 || uiMode == 1 || uiMode == 2 || uiMode == 3) {
            return isIcon;
        }
        return true;
    }

    /**
     * View group UI 0 is the button mode and 1 the VCheckBox mode; any other value matches
     * neither.
     */
    public static boolean isViewGropUIModeBtn(int viewGropUI) {
        return viewGropUI == 0;
    }

    public static boolean isViewGropUIModeVCheckBox(int viewGropUI) {
        return viewGropUI == 1;
    }

    /**
     * Marker annotation with source retention, so the compiler drops it; it declares no members
     * and does not restrict the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisablePlusType {}
}
