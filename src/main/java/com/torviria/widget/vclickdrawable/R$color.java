/*
 * Holds integer resource ids for the click drawable's colours: plain backgrounds, card backgrounds
 * in dark and light variants, the click and default card backgrounds, and item highlight
 * backgrounds. Each suffix marks a separate variant of the same colour, and which variant applies
 * is decided by whatever code reads these ids. The ids run consecutively, each one higher than the
 * line before.
 */
package com.torviria.widget.vclickdrawable;

public final class R$color {
    public static final int torviria_vclickdrawable_background_rom13_5 = 2131100534;
    public static final int torviria_vclickdrawable_background_rom15_0 = 2131100535;
    public static final int torviria_vclickdrawable_background_vos5 = 2131100536;
    public static final int torviria_vclickdrawable_background_vos6 = 2131100537;
    public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 2131100538;
    public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 2131100539;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 2131100540;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 2131100541;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 2131100542;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 2131100543;
    public static final int torviria_vclickdrawable_card_click_background = 2131100544;
    public static final int torviria_vclickdrawable_card_click_background_global_theme = 2131100545;
    public static final int torviria_vclickdrawable_card_default_background = 2131100546;
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 2131100547;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 2131100548;

    /**
     * The private constructor stops instances being made, so the fields are reached statically.
     */
    private R$color() {
    }
}
