/*
 * Ties the VLinearMenuView attribute array to named index constants, so each constant gives the
 * position of one attribute inside that array. All values are compile-time constants, so classes
 * that read them copy the numbers when they are compiled.
 */
package com.torviria.widget.vlinearmenu;

public final class R$styleable {
    /**
     * The five android_ indices are not in alphabetical order: maxWidth is 1, maxHeight is 2,
     * minWidth is 3 and minHeight is 4, following the array positions rather than the names.
     */
    public static final int VLinearMenuView_android_background = 0;
    public static final int VLinearMenuView_android_maxHeight = 2;
    public static final int VLinearMenuView_android_maxWidth = 1;
    public static final int VLinearMenuView_android_minHeight = 4;
    public static final int VLinearMenuView_android_minWidth = 3;
    /**
     * From index 5 onward, each constant matches the position of the same-named R$attr entry; for
     * example, VLinearMenuView_vitemSpace is 28, and the array holds R$attr.vitemSpace at position
     * 28.
     */
    public static final int VLinearMenuView_canSelect = 5;
    public static final int VLinearMenuView_cornerRadius = 6;
    public static final int VLinearMenuView_filletEnable = 7;
    public static final int VLinearMenuView_icon_only_itemLayout = 8;
    public static final int VLinearMenuView_iconmore = 9;
    public static final int VLinearMenuView_isLinearMenuViewFitSystemBarHeight = 10;
    public static final int VLinearMenuView_isUseLandStyleWhenOrientationLand = 11;
    public static final int VLinearMenuView_maxFontLevel = 12;
    public static final int VLinearMenuView_menuChoiceMode = 13;
    public static final int VLinearMenuView_menuItemIconTint = 14;
    public static final int VLinearMenuView_menuItemTitleTint = 15;
    public static final int VLinearMenuView_paddingEnd = 16;
    public static final int VLinearMenuView_paddingStart = 17;
    public static final int VLinearMenuView_pop_Background = 18;
    public static final int VLinearMenuView_pop_horizontalOffset = 19;
    public static final int VLinearMenuView_pop_itemTextAppearance = 20;
    public static final int VLinearMenuView_pop_maxPopWidth = 21;
    public static final int VLinearMenuView_pop_minPopWidth = 22;
    public static final int VLinearMenuView_pop_verticalOffset = 23;
    public static final int VLinearMenuView_title_buttom_itemLayout = 24;
    public static final int VLinearMenuView_title_right_itemLayout = 25;
    public static final int VLinearMenuView_vIsCardStyle = 26;
    public static final int VLinearMenuView_vLinearMenuType = 27;
    public static final int VLinearMenuView_vitemSpace = 28;
    /**
     * Holds 29 entries, five raw numbers followed by 24 R$attr references; inserting or reordering
     * one shifts every later position, so the index constants above must change with it.
     */
    public static final int[] VLinearMenuView = {16842964, 16843039, 16843040, 16843071, 16843072, R$attr.canSelect, R$attr.cornerRadius, R$attr.filletEnable, R$attr.icon_only_itemLayout, R$attr.iconmore, R$attr.isLinearMenuViewFitSystemBarHeight, R$attr.isUseLandStyleWhenOrientationLand, R$attr.maxFontLevel, R$attr.menuChoiceMode, R$attr.menuItemIconTint, R$attr.menuItemTitleTint, R$attr.paddingEnd, R$attr.paddingStart, R$attr.pop_Background, R$attr.pop_horizontalOffset, R$attr.pop_itemTextAppearance, R$attr.pop_maxPopWidth, R$attr.pop_minPopWidth, R$attr.pop_verticalOffset, R$attr.title_buttom_itemLayout, R$attr.title_right_itemLayout, R$attr.vIsCardStyle, R$attr.vLinearMenuType, R$attr.vitemSpace};

    private R$styleable() {
    }
}
