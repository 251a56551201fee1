/*
 * Static helpers for VToolbar that find menu item data and views in the toolbar's view tree, move
 * child views between parents, and pick resource ids, colors and pixel sizes. A menu lookup goes
 * from the toolbar to its first H1_2 child, then to that container's first B1_2 child, then to
 * each child's view tag, which holds a k.a_2. That item's field d is matched against the requested
 * id, and its field b, or else c, supplies the view. The romMerge methods choose a value from the
 * toolbar's getters or their arguments: the rom version, field b of the L1.h_2 state, the theme
 * style, night mode and land style. The class holds only two float constants, so every call works
 * out its answer again from its inputs.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.B1_2;
import androidx.appcompat.widget.H1_2;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.GlobalThemeRes;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class VToolbarBaseUtils {

    /**
     * Version thresholds compared against the float rom version. OS_14_START - 1, which is 13.0,
     * is the lower bound of the 13.0 to 13.5 range that romMergeTitleHighLight treats specially.
     */
    public static final float OS_13_5_START = 13.5f;
    public static final float OS_14_START = 14.0f;

    @Nullable
    public static k.a_2 getMenuItemImpl(View view) {
        if (view == null) {
            return null;
        }
        // Menu item data travels on each menu child as a view tag under this key. A view with no
        // such tag, or a tag of another type, gives null, and the B1_2 overloads rely on that to
        // skip unrelated children.
        Object object_rom14_0 = view.getTag(R_2.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
        if (!(object_rom14_0 instanceof k.a_2)) {
            return null;
        }
        k.a_2 itemData = (k.a_2) object_rom14_0;
        return itemData;
    }

    /**
     * The int is passed on as an item id and compared with field d of each tagged child; it is not
     * a child position. Returns null when the toolbar has no menu view or no item matches.
     */
    @Nullable
    public static View getMenuItemView(@NonNull VToolbar vToolbar, int index) {
        final k.a_2 menuItemImpl = getMenuItemImpl(vToolbar, index);
        return getViewFromMenuItemImpl(menuItemImpl);
    }

    @Nullable
    public static View getMenuItemView(B1_2 actionMenuView, int index) {
        k.a_2 menuItemImpl = getMenuItemImpl(actionMenuView, index);
        return getViewFromMenuItemImpl(menuItemImpl);
    }

    /**
     * Scans children in layout order and returns the first tagged item whose d equals itemId, so
     * with duplicate ids the earliest child wins. Untagged children are skipped, and an empty menu
     * gives null.
     */
    @Nullable
    public static k.a_2 getMenuItemImpl(@NonNull B1_2 actionMenuView, int itemId) {
        for (int i = 0; i < actionMenuView.getChildCount(); i++) {
            k.a_2 objItemData = getMenuItemImpl(actionMenuView.getChildAt(i));
            if (objItemData == null) {
                continue;
            }
            if (objItemData.d == itemId) {
                return objItemData;
            }
        }
        return null;
    }

    @Nullable
    public static k.a_2 getMenuItemImpl(@NonNull VToolbar vToolbar, int itemId) {
        // Returns null when the toolbar has no H1_2 container or the container holds no B1_2, so
        // callers need no separate check.
        B1_2 actionMenuView = getActionMenuViewInternal(vToolbar);
        if (actionMenuView == null) {
            return null;
        }
        return getMenuItemImpl(actionMenuView, itemId);
    }

    /**
     * Puts view into parent at position. If parent is not a ViewGroup the call does nothing.
     */
    public static void addChild(View parent, View view, int position, ViewGroup.LayoutParams layoutParams) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // A view already under this parent is left where it is, so position and layoutParams are
        // not applied in that case.
        if (view.getParent() == parent) {
            return;
        }
        // Detaching from any previous parent first is required, because ViewGroup.addView throws
        // when the child still has a parent.
        removeChild(view);
        ((ViewGroup) parent).addView(view, position, layoutParams);
    }

    /**
     * 在VToolbar的菜单容器中查找ActionMenuView
     */
    @Nullable
    public static B1_2 getActionMenuViewInternal(@NonNull VToolbar vToolbar) {
        // Two-level search. Only the first H1_2 direct child of the toolbar is used, and inside it
        // only the first B1_2 direct child. Deeper nesting or a second container is never
        // examined, and a miss at either level returns null.
        H1_2 actionMenuContainer = null;
        for (int i = 0; i < vToolbar.getChildCount(); i++) {
            View child = vToolbar.getChildAt(i);
            if (child instanceof H1_2) {
                actionMenuContainer = (H1_2) child;
                break;
            }
        }
        if (actionMenuContainer == null) {
            return null;
        }
        for (int i = 0; i < actionMenuContainer.getChildCount(); i++) {
            View child = actionMenuContainer.getChildAt(i);
            if (child instanceof B1_2) {
                return ((B1_2) child);
            }
        }
        return null;
    }


    /**
     * Returns a new list in child order that holds only children carrying item data. It is empty
     * when none do, and never null.
     */
    public static List<k.a_2> getCurrentMenuItems(B1_2 actionMenuView) {
        List<k.a_2> menuItemImpls = new ArrayList<>();
        for (int i = 0; i < actionMenuView.getChildCount(); i++) {
            View childAt = actionMenuView.getChildAt(i);
            k.a_2 menuItemImpl = getMenuItemImpl(childAt);
            if (menuItemImpl != null) {
                menuItemImpls.add(menuItemImpl);
            }
        }
        return menuItemImpls;
    }

    /**
     * A BitmapDrawable reports its minimum height and any other drawable its intrinsic height,
     * which Android gives as -1 when the drawable has none. drawable must not be null.
     */
    public static int getDrawableHeight(Drawable drawable) {
        return (drawable instanceof BitmapDrawable) ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
    }

    /**
     * Same choice as getDrawableHeight, but for width.
     */
    public static int getDrawableWidth(Drawable drawable) {
        return (drawable instanceof BitmapDrawable) ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
    }

    /**
     * Only menu UI modes 2 and 3 get a background: mode 2 draws a stroke in color, mode 3 fills
     * with color, and every other mode returns null. The drawable, bgRect and mode are bundled
     * into the returned j.a_2.
     */
    public static j.a_2 getMenuItemViewModeBg(Context context, float romVersion, boolean highContrastEnable, L1.h_2 responsiveState, @VToolbar.MenuViewUIMode int menuViewUIMode, ColorStateList color, Rect bgRect) {
        if (menuViewUIMode != 2 && menuViewUIMode != 3) {
            return null;
        }
        GradientDrawable itemBg = new GradientDrawable();
        // The radius is far larger than a menu item, so the corners round off fully.
        itemBg.setCornerRadius(com.google.gson.internal.m_2.G(100));
        // A size of -1 keeps the drawable without an intrinsic size, so it takes whatever bounds
        // it is given.
        itemBg.setSize(-1, -1);
        if (menuViewUIMode == 2) {
            // The stroke width is passed through the same m_2.G call as the corner radius.
            itemBg.setStroke(com.google.gson.internal.m_2.G(1.8f), color);
        } else {
            itemBg.setColor(color);
        }
        return new j.a_2(itemBg, bgRect, menuViewUIMode);
    }

    /**
     * In light mode the color is resolved from a themed resource looked up by name, with the
     * window title color id as the fallback. Otherwise m_2.j supplies it.
     */
    @ColorInt
    public static int getMenuTextColorForBlueMode(Context context, boolean isLightMode) {
        return isLightMode ? z0.d_2.f(context, GlobalThemeRes.getIdentifier("title_btn_text_defualt_normal_light", context, GlobalThemeRes.pickResId(context, "window_Title_Color_light", "color", "vivo"), true)) : com.torviria.core.utils.m_2.j(context);
    }


    /**
     * Matches an optional leading plus or minus sign followed by digits. For example, "-42" and
     * "+7" match, while "1.5" and "12a" do not.
     */
    public static boolean hasNumber(CharSequence cs) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(cs).matches();
    }

    /**
     * Blue mode applies on any rom version when state field b is 2, and otherwise only from 14.0
     * up. For example, 13.5 with b equal to 1 gives false, and 14.0 gives true.
     */
    public static boolean isMenuTextColorForBlueMode(float romVersion, L1.h_2 responsiveState) {
        return responsiveState.b == 2 || romVersion >= OS_14_START;
    }

    /**
     * Always the negation of isScreenOrientationPortrait, since both read the same m_2.v0 result.
     */
    public static boolean isScreenOrientationLand(Context context) {
        return !com.google.gson.internal.m_2.v0(context);
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        return com.google.gson.internal.m_2.v0(context);
    }

    /**
     * A null toolbar does nothing. Otherwise the toolbar's follow-system-color flag and material
     * UI mode are handed to m_2.q together with the callback.
     */
    public static void refreshSystemColor(Context context, VToolbar vToolbar, VThemeIconUtils.ISystemColorRom14 iSystemColorRom14) {
        if (vToolbar == null) {
            return;
        }
        final boolean followSystemColor = vToolbar.isFollowSystemColor();
        final int materialUIMode = vToolbar.getMaterialUIMode();
        com.torviria.core.utils.m_2.q(context, followSystemColor, iSystemColorRom14, materialUIMode);
    }

    /**
     * 把一个View从父布局中移除
     */
    public static void removeChild(View view) {
        if (view == null) {
            return;
        }
        // Only a ViewGroup parent can drop the view. A null or non-ViewGroup parent leaves the
        // call a no-op.
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(view);
    }

    /**
     * Prefers field b of the item and falls back to field c, so the result can still be null when
     * both are empty.
     */
    @Nullable
    private static View getViewFromMenuItemImpl(@Nullable k.a_2 menuItemImpl) {
        if (menuItemImpl == null) {
            return null;
        }
        if (menuItemImpl.b != null) {
            return menuItemImpl.b;
        }
        return menuItemImpl.c;
    }

    /**
     * Replaces whatever accessibility delegate the view had with a new s_2 built with 0. A null
     * view is ignored.
     */
    public static void removeViewAccessibilityButton(View parent) {
        if (parent == null) {
            return;
        }
        View.AccessibilityDelegate currentDg = new s_2(0);
        parent.setAccessibilityDelegate(currentDg);
    }

    public static void replaceChild(View parent, View oldChild, View newChild, ViewGroup.LayoutParams layoutParams) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // indexOfChild returns -1 when oldChild is not in parent, and Math.max turns that into 0,
        // so newChild is then inserted first. The index is read before removal so newChild takes
        // oldChild's slot.
        int index = Math.max(0, ((ViewGroup) parent).indexOfChild(oldChild));
        removeChild(oldChild);
        // If newChild is already in parent, addChild returns early and the layout params are not
        // applied.
        addChild(parent, newChild, index, layoutParams);
    }

    /**
     * Returns a background resource id for the toolbar, or 0 when the OS background is turned off
     * or the theme style is not one of the four listed. The two locals hold the ids used for the
     * black-style and white-style cases, and the theme and night mode decide between them at the
     * end.
     */
    public static int romMergeBgDrawableResId(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        final boolean isUseVToolbarOSBackground = vToolbar.isUseVToolbarOSBackground();
        final boolean isCardStyle = vToolbar.isCardStyle();
        final boolean isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        final int currentUiMode = vToolbar.getCurrentUiMode();
        final boolean isNightMode = currentUiMode == Configuration.UI_MODE_NIGHT_YES;
        final int vToolbarCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        final L1.h_2 responsiveState = vToolbar.getResponsiveState();

        if (!isUseVToolbarOSBackground) {
            //不使用背景，直接返回
            return 0;
        }

        int torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = 0,
                torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = 0;
        // When state field b is 2, both ids come from the pad-tablet or card-style colors with no
        // validity check. The choice depends on D2.c_2.y(romVersion) and the card style.
        if (responsiveState.b == 2) {
            if (D2.c_2.y(romVersion)) {
                //使用平板开始底色
                torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            } else {
                if (isCardStyle) {
                    torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                } else {
                    torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                    torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
                }
            }
        } else {

            // With the global theme applied, a single resource looked up by name is returned at
            // once, falling back to the local black-style color if z0.d_2.w rejects it. This skips
            // the theme-style mapping below.
            if (isApplyGlobalTheme) {
                int colorValue;
                if (D2.c_2.y(romVersion)) {
                    colorValue = GlobalThemeRes.pickResId(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                } else {
                    colorValue = GlobalThemeRes.pickResId(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                }
                boolean isValidColor = z0.d_2.w(colorValue);
                if (!isValidColor) {
                    colorValue = R_2.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                }
                return colorValue;
            }

            if (D2.c_2.y(romVersion)) {
                torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = GlobalThemeRes.pickResId(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = GlobalThemeRes.pickResId(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
            } else {
                if (isCardStyle) {
                    torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                } else {
                    torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                    torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
                }
            }
            // Each id, whether looked up by name or local, is checked separately with z0.d_2.w. A
            // rejected one is replaced by the matching local rom15_0 color, so the white-style
            // slot never borrows the black-style id.
            boolean isValidColor = z0.d_2.w(torviria_vtoolbar_background_color_black_style_nonight_rom15_0);
            if (isValidColor == false) {
                torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            }
            isValidColor = z0.d_2.w(torviria_vtoolbar_background_color_white_style_nonight_rom15_0);
            if (isValidColor == false) {
                torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = R_2.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }
        }

        int defaultBgRes = 0;
        // Themes that follow night mode swap slots: the default and BlackStyle themes use the
        // white-style id at night and the black-style id by day, while WhiteStyle does the
        // opposite. NoNight themes always use their own slot.
        if (vToolbarCurThemeResId == R_2.style.Torviria_VToolBar_BlackStyle
                || vToolbarCurThemeResId == R_2.style.Torviria_VToolBar) {
            if (isNightMode) {
                defaultBgRes = torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            } else {
                defaultBgRes = torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            }
        } else if (vToolbarCurThemeResId == R_2.style.Torviria_VToolBar_BlackStyle_NoNight) {
            defaultBgRes = torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
        } else if (vToolbarCurThemeResId == R_2.style.Torviria_VToolBar_WhiteStyle) {
            if (isNightMode) {
                defaultBgRes = torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            } else {
                defaultBgRes = torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }
        } else if (vToolbarCurThemeResId == R_2.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            defaultBgRes = torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
        }
        return defaultBgRes;
    }

    /**
     * Land style is allowed only when it is enabled and none of the following excludes it: state
     * field b is 2 or 8; b is 16 while the display id is 1; z0.d_2.A accepts field a; or field g
     * is 0 or 2. A null state also returns false.
     */
    public static boolean romMergeLandStyle_canUseLandStyle(float romVersion, boolean landStyleEnable, L1.h_2 responsiveState) {
        if (responsiveState == null) {
            return false;
        }
        if (landStyleEnable == false) {
            return false;
        }
        if (responsiveState.b == 2) {
            return false;
        }
        if (responsiveState.b == 8) {
            return false;
        }
        if (responsiveState.b == 16 && responsiveState.f.getDisplayId() == 1) {
            return false;
        }
        boolean clearLandStyle = z0.d_2.A(responsiveState.a);
        if (clearLandStyle) {
            return false;
        }
        clearLandStyle = responsiveState.g == 0 || responsiveState.g == 2;
        if (clearLandStyle) {
            return false;
        }
        return true;
    }

    /**
     * A nonzero caller value always wins. Zero falls back to the pad-tablet or phone logo
     * dimension, chosen by state field b being 2, and resolved through z0.d_2.i.
     */
    public static int romMergeLogoViewWidthHeight(Context context, int logoWidthHeight, L1.h_2 responsiveState) {
        if (logoWidthHeight != 0) {
            return logoWidthHeight;
        }
        if (responsiveState.b == 2) {
            return z0.d_2.i(context, R_2.dimen.torviria_vtoolbar_padtablet_logo_widthheight_rom13_5);
        } else {
            return z0.d_2.i(context, R_2.dimen.torviria_vtoolbar_logo_widthheight_rom13_5);
        }
    }

    /**
     * State field b equal to 2 always gives the pad-tablet margin, even in land style. Otherwise
     * landStyle picks between the land and regular margin. romVersion is not consulted.
     */
    public static int romMergeMarginStartResId_MenuMarginParent(float romVersion, L1.h_2 responsiveState, boolean landStyle) {
        if (responsiveState.b != 2) {
            if (landStyle) {
                return R_2.dimen.torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5;
            }
            return R_2.dimen.torviria_vtoolbar_menu_item_margin_parent_rom13_5;
        } else {
            return R_2.dimen.torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5;
        }
    }

    @ColorRes
    public static int romMergeNavigationIcon_Menuicon_colorResId(Context context, float romVersion, @ColorRes int colorResId) {
        // Each of four known rom13_5 ids is swapped for a rom15_0 id when D2.c_2.y(romVersion) is
        // false. Any other id, including one from the caller's own resources, passes through
        // unchanged.
        int menuIconColor = colorResId;
        if (menuIconColor == R_2.color.torviria_vtoolbar_menu_icon_color_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                menuIconColor = R_2.color.torviria_vtoolbar_menu_icon_color_rom15_0;
            }
        } else if (menuIconColor == R_2.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                menuIconColor = R_2.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
            }
        } else if (menuIconColor == R_2.color.torviria_vtoolbar_menu_icon_color_white_style_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                menuIconColor = R_2.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
            }
        } else if (menuIconColor == R_2.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                menuIconColor = R_2.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
            }
        }
        return menuIconColor;
    }

    @ColorRes
    public static int romMergeSubTitle_textcolorResId(Context context, float romVersion, boolean landStyle, @ColorRes int colorResId) {
        int subTitleColorTextResId = colorResId;
        if (subTitleColorTextResId == R_2.color.torviria_vtoolbar_subtitle_text_color_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                subTitleColorTextResId = R_2.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
            }
        } else if (subTitleColorTextResId == R_2.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                subTitleColorTextResId = R_2.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
            }
        } else if (subTitleColorTextResId == R_2.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                subTitleColorTextResId = R_2.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
            }
        } else if (subTitleColorTextResId == R_2.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                subTitleColorTextResId = R_2.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
            }
        }
        // In land style the original colorResId is returned, so the rom15_0 mapping above applies
        // only outside land style.
        if (landStyle == false) {
            return subTitleColorTextResId;
        }
        return colorResId;
    }

    public static int romMergeTextColorValue_MenuItem_BgNo(Context context, float romVersion, boolean isLightModeTextColor, L1.h_2 responsiveState, int textColorValue) {
        // Light-mode text ignores the rom version and state, and resolves the themed title button
        // color looked up by name.
        if (isLightModeTextColor) {
            final int id = GlobalThemeRes.pickResId(context, "window_Title_Color_light", "color", "vivo");
            return z0.d_2.f(context, GlobalThemeRes.getIdentifier("title_btn_text_defualt_normal_light", context, id, true));
        }

        if (responsiveState == null) {
            return z0.d_2.f(context, textColorValue);
        }

        // This point is reached only when isLightModeTextColor is false, so blue mode always goes
        // to m_2.j(context) through getMenuTextColorForBlueMode. Otherwise, as with a null state,
        // textColorValue is resolved through z0.d_2.f.
        if (isMenuTextColorForBlueMode(romVersion, responsiveState)) {
            return getMenuTextColorForBlueMode(context, isLightModeTextColor);
        } else {
            return z0.d_2.f(context, textColorValue);
        }
    }

    /**
     * Resolves textColorValue through z0.d_2.f, the same way the no-background case does outside
     * blue mode.
     */
    @ColorInt
    public static int romMergeTextColorValue_MenuItem_BgSolid(Context context, float romVersion, boolean isLightModeTextColor, L1.h_2 responsiveState, int textColorValue) {
        return z0.d_2.f(context, textColorValue);
    }

    /**
     * Stroked items always take the blue-mode text color, light or dark, whatever the rom version.
     */
    @ColorInt
    public static int romMergeTextColorValue_MenuItem_BgStroke(Context context, float romVersion, boolean isLightModeTextColor, L1.h_2 responsiveState) {
        return getMenuTextColorForBlueMode(context, isLightModeTextColor);
    }

    /**
     * Only landStyle decides the size. The non-land case reuses the regular subtitle text size.
     */
    @DimenRes
    public static int romMergeTextSizeResId_SecondSubTitle(float romVersion, boolean landStyle) {
        if (landStyle) {
            return R_2.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
        } else {
            return R_2.dimen.torviria_vtoolbar_subtitle_text_size_rom13_5;
        }
    }

    /**
     * With no subtitle the margin is 0. Heading level 1 picks a rom14_0 offset from 14.0 up, with
     * a pad-tablet variant when state field b is 2, and the rom13_5 offset below 14.0. Every other
     * heading level uses the second-title offset on any rom. The chosen id is resolved through
     * z0.d_2.i.
     */
    public static int romMergeTitleAndSubtitle_verMargin(VToolbar vToolbar, boolean hasSubtitle) {
        if (!hasSubtitle) {
            return 0;
        }
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        final L1.h_2 responsiveState = vToolbar.getResponsiveState();
        int everyLevelOffsetDpResId = 0;
        if (vToolbar.getHeadingLevel() == 1) {
            if (romVersion >= OS_14_START) {
                everyLevelOffsetDpResId = responsiveState.b == 2 ? R_2.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0 : R_2.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0;
            } else {
                everyLevelOffsetDpResId = R_2.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5;
            }
        }else{
            everyLevelOffsetDpResId = R_2.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom13_5;
        }
        return z0.d_2.i(context, everyLevelOffsetDpResId);
    }

    public static int romMergeTitleAndSubtitle_verOffset(VToolbar vToolbar, boolean hasSubtitle) {
        //默认偏移量
        int heightOffsetDp = 0;
        // Offsets before conversion: level 1 gives 0 without a subtitle and 2 with one, and other
        // levels give 1 and 2. For example, level 2 with no subtitle passes 1 to m_2.G.
        if (vToolbar.getHeadingLevel() == 1) {
            if (!hasSubtitle) {
                heightOffsetDp = 0;
            } else {
                heightOffsetDp = 2;
            }
        } else {
            if (!hasSubtitle) {
                heightOffsetDp = 1;
            } else {
                heightOffsetDp = 2;
            }
        }
        return com.google.gson.internal.m_2.G(heightOffsetDp);
    }

    /**
     * Delegates entirely to VToolbarUtils, so the result follows that class.
     */
    public static int romMergeTitleHeightDimenResId(VToolbar vToolbar, boolean hasSubtitle) {
        return VToolbarUtils.romMergeTitleHeightDimenResIdInternal(vToolbar, hasSubtitle);
    }

    public static boolean romMergeTitleHighLight(float romVersion, int headingLevel) {
        // Heading level 1 is bold only from 13.0 to 13.5 inclusive. Other levels are bold from
        // 13.0 to 13.5 and from 14.0 up. Versions between 13.5 and 14.0, such as 13.8, and those
        // below 13.0 give false for every level.
        boolean highLight = false;
        if (headingLevel == 1) {
            if (romVersion >= OS_14_START) {
                highLight = false;
            } else {
                if (romVersion <= OS_13_5_START) {
                    if (romVersion >= OS_14_START - 1) {
                        //13.0~13.5版本使用粗重字体
                        highLight = true;
                    }
                }
            }
        } else {
            if (romVersion >= OS_14_START) {
                highLight = true;
            } else if (romVersion <= OS_13_5_START) {
                if (romVersion >= OS_14_START - 1) {
                    //13.0~13.5版本使用粗重字体
                    highLight = true;
                }
            }
        }


        return highLight;
    }

    @ColorRes
    public static int romMergeTitle_textcolorResId(Context context, float romVersion, boolean needBlueMode, @ColorRes int colorResId) {
        // Same rom13_5 to rom15_0 mapping as the other color helpers, applied to the four title
        // color ids.
        int titleTextColorResId = colorResId;
        if (titleTextColorResId == R_2.color.torviria_vtoolbar_title_text_color_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                titleTextColorResId = R_2.color.torviria_vtoolbar_title_text_color_rom15_0;
            }
        } else if (titleTextColorResId == R_2.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                titleTextColorResId = R_2.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
            }
        } else if (titleTextColorResId == R_2.color.torviria_vtoolbar_title_text_color_white_style_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                titleTextColorResId = R_2.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
            }
        } else if (titleTextColorResId == R_2.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5) {
            if (D2.c_2.y(romVersion) == false) {
                titleTextColorResId = R_2.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
            }
        }
        // The RAM-less adjustment runs on the already mapped id, so it sees the rom15_0 variant
        // whenever the mapping applied.
        titleTextColorResId = VToolbarUtils.romMergeRamLess_TextColor(titleTextColorResId);

        //处理蓝色模式
        if (needBlueMode) {
            // Blue mode passes the id from the earlier steps to pickResId along with the themed
            // title color name, so the mapping still has an effect here.
            titleTextColorResId = GlobalThemeRes.pickResId(context, titleTextColorResId, needBlueMode, "window_Title_Color_light", "color", "vivo");
        }
        return titleTextColorResId;
    }


    /**
     * Returns a two-element array: index 0 is the start margin and index 1 the end margin. Land
     * style replaces only the end base dimension. Both bases are resolved through z0.d_2.i, and
     * floatMargin, passed through m_2.G, is added to each.
     */
    public static int[] romMergeVToolbarInternal_marginStartEnd(float romVersion, Context context, int floatMargin, boolean landStyle) {
        int toolbar_marginstart_base_rom13_5 = R_2.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5;
        int toolbar_marginend_base_rom13_5 = R_2.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5;

        //处理左右偏移
        if (landStyle) {
            toolbar_marginend_base_rom13_5 = R_2.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5;
        }
        toolbar_marginstart_base_rom13_5 = z0.d_2.i(context, toolbar_marginstart_base_rom13_5);
        toolbar_marginend_base_rom13_5 = z0.d_2.i(context, toolbar_marginend_base_rom13_5);
        return new int[]{
                toolbar_marginstart_base_rom13_5 + com.google.gson.internal.m_2.G((float) floatMargin)
                , toolbar_marginend_base_rom13_5+com.google.gson.internal.m_2.G((float) floatMargin)
        };
    }
}
