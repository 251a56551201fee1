/*
 * Integer resource IDs for two item highlight background colours, one per named ROM version; the
 * class cannot be instantiated.
 */
package com.torviria.widget.recyclerview;

public final class R$color {
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 2131100695;
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 2131100696;

    private R$color() {
    }
}
