/*
 * Holds int identifiers for integer resources, namely down and up durations, title max line counts
 * and maximum item counts, as compile-time constants.
 */
package com.torviria.widget.vlinearmenu;

public final class R$integer {
    public static final int torviria_vlinearmenu_down_duration_rom13_5 = 2131361853;
    public static final int torviria_vlinearmenu_item_title_maxline_rom13_5 = 2131361854;
    public static final int torviria_vlinearmenu_item_title_maxline_vos5_0 = 2131361855;
    public static final int torviria_vlinearmenu_max_itemcount_rom13_5 = 2131361856;
    /**
     * The tablet pad max item count has both a rom13 and a rom13_5 entry, and they are separate
     * identifiers.
     */
    public static final int torviria_vlinearmenu_tabletpad_max_itemcount_rom13 = 2131361857;
    public static final int torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5 = 2131361858;
    public static final int torviria_vlinearmenu_up_duration_rom13_5 = 2131361859;

    private R$integer() {
    }
}
