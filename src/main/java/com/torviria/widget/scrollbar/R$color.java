/*
 * Holds integer identifiers for the scrollbar's color resources: thumb, fast thumb and popup text
 * variants. Fields given their value in the static block are set once when the class initializes.
 * Unlike the inline ones, they are not compile-time constants, so they cannot serve as switch case
 * labels or annotation values.
 */
package com.torviria.widget.scrollbar;

public final class R$color {
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom16_0 = 2131100698;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 2131100699;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos7_0 = 2131100700;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5;
    public static final int torviria_vscrollbar_popupView_text_color_rom16_0 = 2131100702;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 2131100706;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 2131100707;

    static {
        torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 2131100697;
        torviria_vscrollbar_popupView_text_color_rom13_5 = 2131100701;
        torviria_vscrollbar_popupView_text_color_special_rom14_0 = 2131100703;
        torviria_vscrollbar_popupView_text_color_vos6_0 = 2131100704;
        torviria_vscrollbar_thumbDrawable_color_rom13_5 = 2131100705;
    }

    /**
     * Private, so the class only ever acts as a holder of static fields.
     */
    private R$color() {
    }
}
