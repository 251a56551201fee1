/*
 * Holds int identifiers for the menu's color resources, one constant per field, grouped by the
 * name stems background, stroke, icon, dim layer, tablet pad and text. All are compile-time
 * constants that referencing classes copy when they are compiled.
 */
package com.torviria.widget.vlinearmenu;

public final class R$color {
    /**
     * Background and stroke entries appear once per name suffix; a caller picks a variant by
     * naming the field, because nothing here chooses between them.
     */
    public static final int torviria_vlinearmenu_background_color_card_rom15_0 = 2131100622;
    public static final int torviria_vlinearmenu_background_color_rom13_5 = 2131100623;
    public static final int torviria_vlinearmenu_background_color_rom15_0 = 2131100624;
    public static final int torviria_vlinearmenu_background_color_vos5_0 = 2131100625;
    public static final int torviria_vlinearmenu_background_stroke_color_rom13_5 = 2131100626;
    public static final int torviria_vlinearmenu_background_stroke_color_rom15_0 = 2131100627;
    public static final int torviria_vlinearmenu_background_stroke_color_rom16_0 = 2131100628;
    public static final int torviria_vlinearmenu_background_stroke_color_vos5_0 = 2131100629;
    public static final int torviria_vlinearmenu_background_stroke_color_vos6_0 = 2131100630;
    /**
     * The icon and text entries exist only with the rom13_5 and rom15_0 suffixes, while the dim
     * layer end color has only rom13_5.
     */
    public static final int torviria_vlinearmenu_icon_normal_rom13_5 = 2131100631;
    public static final int torviria_vlinearmenu_icon_normal_rom15_0 = 2131100632;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom13_5 = 2131100633;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom15_0 = 2131100634;
    public static final int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5 = 2131100635;
    public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5 = 2131100636;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 = 2131100637;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0 = 2131100638;
    public static final int torviria_vlinearmenu_text_normal_rom13_5 = 2131100639;
    public static final int torviria_vlinearmenu_text_normal_rom15_0 = 2131100640;

    private R$color() {
    }
}
