/*
 * Dimension resource ids for divider thickness: defaults per ROM or VOS version, plus foldable and
 * tablet variants for the ROM 13 and ROM 15 lines.
 */
package com.torviria.widget.dividerline;

public final class R$dimen {
    public static final int torviria_divider_default_height_rom13_0 = 2131166474;
    public static final int torviria_divider_default_height_rom15_0 = 2131166475;
    public static final int torviria_divider_default_height_vos5_0 = 2131166476;
    public static final int torviria_divider_default_height_vos6_0 = 2131166477;
    /**
     * Only the VOS 7 height has no color of its own; VDivider pairs it with the rom15 color.
     */
    public static final int torviria_divider_default_height_vos7_0 = 2131166478;
    public static final int torviria_vdividerline_height_fold_rom13_0 = 2131166708;
    public static final int torviria_vdividerline_height_fold_rom15_0 = 2131166709;
    public static final int torviria_vdividerline_height_pad_rom13_0 = 2131166710;
    public static final int torviria_vdividerline_height_pad_rom15_0 = 2131166711;

    private R$dimen() {
    }
}
