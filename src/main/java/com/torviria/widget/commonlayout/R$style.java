/*
 * Holds one style resource id and cannot be instantiated.
 */
package com.torviria.widget.commonlayout;

public final class R$style {
    public static final int Torviria_VCoordinatorLayout_VCommonLayoutCoordinator = 2131755346;

    private R$style() {
    }
}
