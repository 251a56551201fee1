/*
 * Integer attribute resource ids for the common layout's custom XML attributes. The same values
 * appear, in this order, in the VCommonLayoutCoordinator styleable array.
 */
package com.torviria.widget.commonlayout;

public final class R$attr {
    public static final int vcustomVToolbarLayoutId = 2130970336;
    public static final int vtitleAddMoreSearchViewResultNestScrollId = 2130970605;
    public static final int vtitleAddMoreSearchViewResultScrollViewId = 2130970606;
    public static final int vtitleAddMoreSearchViewResultScrollViewWindowBgColorResId = 2130970607;
    public static final int vtitleAddMoreViewLayoutResId = 2130970608;
    public static final int vtitleAddMoreViewType = 2130970609;
    public static final int vtitleShowSearchMenu = 2130970611;
    public static final int vtitleType = 2130970612;

    private R$attr() {
    }
}
