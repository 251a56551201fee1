/*
 * Color resource ids for divider defaults. VDivider chooses one by system type and version, and
 * uses the rom15 entry for VOS 7 too.
 */
package com.torviria.widget.dividerline;

public final class R$color {
    public static final int torviria_divider_default_rom13_0 = 2131100453;
    public static final int torviria_divider_default_rom15_0 = 2131100454;
    public static final int torviria_divider_default_vos5_0 = 2131100455;
    public static final int torviria_divider_default_vos6_0 = 2131100456;

    private R$color() {
    }
}
