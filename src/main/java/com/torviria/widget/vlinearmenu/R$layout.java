/*
 * Holds int identifiers for five item and container layouts: icon only, title bottom in float and
 * immersive forms, title right, and a recyclerview container. Each is a compile-time constant.
 */
package com.torviria.widget.vlinearmenu;

public final class R$layout {
    public static final int torviria_vlinearmenu_container_recyclerview_rom13_5 = 2131493092;
    public static final int torviria_vlinearmenu_icon_only_item_rom13_5 = 2131493093;
    public static final int torviria_vlinearmenu_title_bottom_item_float_rom13_5 = 2131493094;
    public static final int torviria_vlinearmenu_title_bottom_item_immersive_rom13_5 = 2131493095;
    public static final int torviria_vlinearmenu_title_right_item_rom13_5 = 2131493096;

    private R$layout() {
    }
}
