/*
 * Holds two int animation resource identifiers as compile-time constants, inside a holder class
 * that cannot be instantiated.
 */
package com.torviria.widget.vlinearmenu;

public final class R$anim {
    public static final int torviria_vlinearmenu_anim_layout_touch_down_interpolator_rom13_5 = 2130772055;
    public static final int torviria_vlinearmenu_anim_layout_touch_up_interpolator_rom13_5 = 2130772056;

    private R$anim() {
    }
}
