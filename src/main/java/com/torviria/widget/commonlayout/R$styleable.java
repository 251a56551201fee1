/*
 * Index constants and the attribute array used to read the common layout coordinator's XML
 * attributes from a TypedArray.
 */
package com.torviria.widget.commonlayout;

public final class R$styleable {
    public static final int VCommonLayoutCoordinator_vcustomVToolbarLayoutId = 0;
    public static final int VCommonLayoutCoordinator_vtitleAddMoreSearchViewResultNestScrollId = 1;
    public static final int VCommonLayoutCoordinator_vtitleAddMoreSearchViewResultScrollViewId = 2;
    public static final int VCommonLayoutCoordinator_vtitleAddMoreSearchViewResultScrollViewWindowBgColorResId = 3;
    public static final int VCommonLayoutCoordinator_vtitleAddMoreViewLayoutResId = 4;
    public static final int VCommonLayoutCoordinator_vtitleAddMoreViewType = 5;
    public static final int VCommonLayoutCoordinator_vtitleShowSearchMenu = 6;
    public static final int VCommonLayoutCoordinator_vtitleType = 7;
    /**
     * Each index constant above is its attribute's position in this array. For example, index 7
     * reads the entry equal to vtitleType in R$attr, so the two must keep the same order.
     */
    public static final int[] VCommonLayoutCoordinator = {2130970336, 2130970605, 2130970606, 2130970607, 2130970608, 2130970609, 2130970611, 2130970612};

    private R$styleable() {
    }
}
