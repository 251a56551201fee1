/*
 * Ids of two divider color resources; VBlurLinearLayout picks one by the device's ROM level.
 */
package com.torviria.core;

public final class R$color {
    private R$color() {
    }

    public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 2131100532;
    public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 2131100533;
}
