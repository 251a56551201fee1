/*
 * Holds int identifiers for the menu's dimension resources: overall widths and heights, stroke
 * widths, corner radii, elevations, item sizes, margins and paddings, popup offsets and widths,
 * and tablet pad limits. Each field is a compile-time constant, so classes that reference one copy
 * its value when they are compiled. Most fields share one name prefix and end in a suffix such as
 * rom13_5 or vos5_0; the class only names these values and holds no logic that chooses among them.
 */
package com.torviria.widget.vlinearmenu;

public final class R$dimen {
    /**
     * Three width entries named small, medium and large, each available only with the rom16_0
     * suffix.
     */
    public static final int torviria_large_vlinearmenu_width_rom16_0 = 2131166489;
    public static final int torviria_medium_vlinearmenu_width_rom16_0 = 2131166490;
    public static final int torviria_small_vlinearmenu_width_rom16_0 = 2131166589;
    /**
     * Stroke widths come in five suffixed variants with no vos6_0 width, although R$color has a
     * vos6_0 stroke color, so code that pairs the two by suffix cannot assume a match.
     */
    public static final int torviria_vlinearmenu_background_stroke_width_rom13_5 = 2131166740;
    public static final int torviria_vlinearmenu_background_stroke_width_rom15_0 = 2131166741;
    public static final int torviria_vlinearmenu_background_stroke_width_rom16_0 = 2131166742;
    public static final int torviria_vlinearmenu_background_stroke_width_vos5_0 = 2131166743;
    public static final int torviria_vlinearmenu_background_stroke_width_vos7_0 = 2131166744;
    /**
     * Corner radii are spelled imersive and leve0 to leve3 as shown; references must use these
     * exact spellings, because a name that differs by one letter does not exist.
     */
    public static final int torviria_vlinearmenu_corner_radius_imersive_rom13_5 = 2131166745;
    public static final int torviria_vlinearmenu_corner_radius_imersive_vos5_0 = 2131166746;
    public static final int torviria_vlinearmenu_corner_radius_imersive_vos6_0 = 2131166747;
    public static final int torviria_vlinearmenu_corner_radius_leve0_rom13_5 = 2131166748;
    public static final int torviria_vlinearmenu_corner_radius_leve1_rom13_5 = 2131166749;
    public static final int torviria_vlinearmenu_corner_radius_leve2_rom13_5 = 2131166750;
    public static final int torviria_vlinearmenu_corner_radius_leve3_rom13_5 = 2131166751;
    /**
     * These dropdown offsets are separate horizontal and vertical entries, distinct from the pop_
     * offset entries further down.
     */
    public static final int torviria_vlinearmenu_default_adaptersystembar_height_rom13_5 = 2131166752;
    public static final int torviria_vlinearmenu_default_dropdown_offsethor_24dpicon_rom13_5 = 2131166753;
    public static final int torviria_vlinearmenu_default_dropdown_offsetver_24dpicon_rom13_5 = 2131166754;
    public static final int torviria_vlinearmenu_elevation_rom13_5 = 2131166755;
    public static final int torviria_vlinearmenu_elevation_vos5_0 = 2131166756;
    /**
     * Heights are spelled immesive here, unlike the immersive spelling used by the item fields
     * below, so a search for one spelling misses the other.
     */
    public static final int torviria_vlinearmenu_height_immesive_landstyle_rom13_5 = 2131166757;
    public static final int torviria_vlinearmenu_height_immesive_rom13_5 = 2131166758;
    public static final int torviria_vlinearmenu_height_immesive_vos5_0 = 2131166759;
    public static final int torviria_vlinearmenu_height_immesive_vos6_0 = 2131166760;
    public static final int torviria_vlinearmenu_height_rom13_5 = 2131166761;
    /**
     * Elevation has a rom13_5 and a vos5_0 entry, plus a separate immersive elevation that exists
     * only as rom16_0.
     */
    public static final int torviria_vlinearmenu_immersive_elevation_rom16_0 = 2131166762;
    public static final int torviria_vlinearmenu_item_dim_layer_width_rom13_5 = 2131166763;
    public static final int torviria_vlinearmenu_item_end_padding_end_rom13_5 = 2131166764;
    public static final int torviria_vlinearmenu_item_first_padding_start_rom13_5 = 2131166765;
    /**
     * Item heights come in plain, immersive and save_clip forms, all with the rom13_5 suffix.
     */
    public static final int torviria_vlinearmenu_item_height_immersive_rom13_5 = 2131166766;
    public static final int torviria_vlinearmenu_item_height_rom13_5 = 2131166767;
    public static final int torviria_vlinearmenu_item_height_save_clip_rom13_5 = 2131166768;
    /**
     * Immersive icon sizes exist for four suffixes, while the plain item icon size has only
     * rom13_5.
     */
    public static final int torviria_vlinearmenu_item_icon_size_immersive_rom13_5 = 2131166769;
    public static final int torviria_vlinearmenu_item_icon_size_immersive_rom16_0 = 2131166770;
    public static final int torviria_vlinearmenu_item_icon_size_immersive_vos5_0 = 2131166771;
    public static final int torviria_vlinearmenu_item_icon_size_immersive_vos7_0 = 2131166772;
    public static final int torviria_vlinearmenu_item_icon_size_rom13_5 = 2131166773;
    public static final int torviria_vlinearmenu_item_margin_bottom_immersive_rom16_0 = 2131166774;
    public static final int torviria_vlinearmenu_item_margin_left_right_immersive_rom16_0 = 2131166775;
    public static final int torviria_vlinearmenu_item_paddingstartend_rom13_5 = 2131166776;
    public static final int torviria_vlinearmenu_item_paddingstartend_vos5_0 = 2131166777;
    public static final int torviria_vlinearmenu_item_right_type_button_minsize_rom13_5 = 2131166778;
    public static final int torviria_vlinearmenu_item_right_type_title_right_padding_rom13_5 = 2131166779;
    public static final int torviria_vlinearmenu_item_space_rom13_5 = 2131166780;
    public static final int torviria_vlinearmenu_item_text_size_rom13_5 = 2131166781;
    public static final int torviria_vlinearmenu_item_text_size_vos5_0 = 2131166782;
    public static final int torviria_vlinearmenu_item_text_size_vos6_0 = 2131166783;
    /**
     * Top margins come in float and immersive forms for items and titles; the float form has only
     * rom13_5, and the immersive form has rom13_5, vos5_0 and vos6_0.
     */
    public static final int torviria_vlinearmenu_item_title_top_margin_float_rom13_5 = 2131166784;
    public static final int torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5 = 2131166785;
    public static final int torviria_vlinearmenu_item_title_top_margin_immersive_vos5_0 = 2131166786;
    public static final int torviria_vlinearmenu_item_title_top_margin_immersive_vos6_0 = 2131166787;
    public static final int torviria_vlinearmenu_item_top_margin_float_rom13_5 = 2131166788;
    public static final int torviria_vlinearmenu_item_top_margin_immersive_rom13_5 = 2131166789;
    public static final int torviria_vlinearmenu_item_top_margin_immersive_vos5_0 = 2131166790;
    public static final int torviria_vlinearmenu_item_top_margin_immersive_vos6_0 = 2131166791;
    public static final int torviria_vlinearmenu_margin_bottom_rom13_5 = 2131166792;
    public static final int torviria_vlinearmenu_menuitem_minwidth_rom13_5 = 2131166793;
    public static final int torviria_vlinearmenu_padtablet_item_icon_size_rom12_0 = 2131166794;
    /**
     * Popup entries cover horizontal and vertical offsets, an icon size, and item minimum and
     * maximum widths, each only with the rom13_5 suffix.
     */
    public static final int torviria_vlinearmenu_pop_horizontalOffset_rom13_5 = 2131166795;
    public static final int torviria_vlinearmenu_pop_item_icon_size_rom13_5 = 2131166796;
    public static final int torviria_vlinearmenu_pop_item_maxWidth_rom13_5 = 2131166797;
    public static final int torviria_vlinearmenu_pop_item_minWidth_rom13_5 = 2131166798;
    public static final int torviria_vlinearmenu_pop_verticalOffset_rom13_5 = 2131166799;
    public static final int torviria_vlinearmenu_stroke_corner_fillet_rom13_5 = 2131166800;
    public static final int torviria_vlinearmenu_stroke_corner_radius_rom13_5 = 2131166801;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5 = 2131166802;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0 = 2131166803;
    /**
     * Tablet pad entries repeat the height, immersive height, width, menu item minimum width and
     * stroke width stems under their own identifiers.
     */
    public static final int torviria_vlinearmenu_tabletpad_height_immesive_rom13_5 = 2131166804;
    public static final int torviria_vlinearmenu_tabletpad_height_rom13_5 = 2131166805;
    /**
     * These two maximum width fields start with originui_ instead of the prefix the rest use,
     * while the 7 variant keeps the usual prefix; references must spell each prefix exactly.
     */
    public static final int originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5 = 2131166806;
    public static final int originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5 = 2131166807;
    public static final int torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5 = 2131166808;
    public static final int torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5 = 2131166809;
    public static final int torviria_vlinearmenu_tabletpad_width_immesive_rom13_5 = 2131166810;
    public static final int torviria_vlinearmenu_width_immesive_rom13_5 = 2131166811;
    public static final int torviria_vlinearmenu_width_rom13_5 = 2131166812;

    private R$dimen() {
    }
}
