/*
 * Lists the custom attribute identifiers that R$styleable.VLinearMenuView places at positions 5
 * through 28, one constant per attribute. Each is a compile-time constant, so a class that reads
 * it copies the value when it is compiled and sees a changed value only after it is rebuilt.
 */
package com.torviria.widget.vlinearmenu;

public final class R$attr {
    public static final int canSelect = 2130968745;
    public static final int cornerRadius = 2130968932;
    public static final int filletEnable = 2130969190;
    public static final int icon_only_itemLayout = 2130969285;
    public static final int iconmore = 2130969288;
    public static final int isLinearMenuViewFitSystemBarHeight = 2130969337;
    public static final int isUseLandStyleWhenOrientationLand = 2130969344;
    public static final int maxFontLevel = 2130969579;
    public static final int menuChoiceMode = 2130969588;
    public static final int menuItemIconTint = 2130969590;
    public static final int menuItemTitleTint = 2130969591;
    public static final int paddingEnd = 2130969664;
    public static final int paddingStart = 2130969667;
    public static final int pop_Background = 2130969696;
    public static final int pop_horizontalOffset = 2130969697;
    public static final int pop_itemTextAppearance = 2130969698;
    public static final int pop_maxPopWidth = 2130969699;
    public static final int pop_minPopWidth = 2130969700;
    public static final int pop_verticalOffset = 2130969701;
    public static final int title_buttom_itemLayout = 2130970097;
    public static final int title_right_itemLayout = 2130970098;
    public static final int vIsCardStyle = 2130970167;
    public static final int vLinearMenuType = 2130970183;
    public static final int vitemSpace = 2130970393;

    /**
     * The private constructor is the only one, so the class cannot be instantiated and serves only
     * as a holder of static constants.
     */
    private R$attr() {
    }
}
