/*
 * Holds integer identifiers for two scrollbar drawables. One is assigned inline and the other in
 * the static block at class initialization.
 */
package com.torviria.widget.scrollbar;

public final class R$drawable {
    public static final int torviria_scrollbar_handle_vertical_rom13_0 = 2131231287;
    public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0;

    static {
        torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131231288;
    }

    private R$drawable() {
    }
}
