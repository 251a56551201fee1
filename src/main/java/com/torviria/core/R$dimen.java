/*
 * Ids of two divider height resources; VBlurLinearLayout picks one by the device's ROM level.
 */
package com.torviria.core;

public final class R$dimen {
    private R$dimen() {
    }

    public static final int torviria_vblur_linearlayout_divider_height_rom13_0 = 2131166631;
    public static final int torviria_vblur_linearlayout_divider_height_rom15_0 = 2131166632;
}
