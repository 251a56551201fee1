/*
 * Holds int identifiers as compile-time constants: item parts such as icon, title and roots, the
 * recyclerview and dim layer group, and ids named none, singleChoice, multipleChoice, typeFloat
 * and typeImmersive.
 */
package com.torviria.widget.vlinearmenu;

public final class R$id {
    public static final int icon = 2131296791;
    public static final int item_anchorview = 2131296832;
    public static final int item_root = 2131296837;
    public static final int item_root_container = 2131296838;
    public static final int multipleChoice = 2131297022;
    public static final int none = 2131297049;
    public static final int singleChoice = 2131297292;
    public static final int title = 2131297408;
    public static final int typeFloat = 2131297499;
    public static final int typeImmersive = 2131297500;
    /**
     * The five vlinearmenuview ids share a prefix and have consecutive values.
     */
    public static final int vlinearmenuview_dim_layer = 2131297594;
    public static final int vlinearmenuview_dim_layer_left = 2131297595;
    public static final int vlinearmenuview_nested_scroll_layout = 2131297596;
    public static final int vlinearmenuview_recyclerview = 2131297597;
    public static final int vlinearmenuview_recyclerview_container = 2131297598;

    private R$id() {
    }
}
