/*
 * Holds two drawable resource identifiers as compile-time constants in a holder class that cannot
 * be instantiated.
 */
package com.torviria.widget.vlinearmenu;

public final class R$drawable {
    public static final int torviria_vlinearmenu_background_rom13_5 = 2131231338;
    public static final int torviria_vlinearmenu_icon_more_rom13_5 = 2131231339;

    private R$drawable() {
    }
}
