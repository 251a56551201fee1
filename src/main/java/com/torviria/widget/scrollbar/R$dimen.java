/*
 * Holds integer identifiers for the fast-scroll dimension resources: touch-target sizes, popup
 * margins, sizes, padding and text size, and thumb length. Most fields are assigned in the static
 * block, once, at class initialization. Those fields are not constant variables in the Java sense,
 * so code needing a constant expression, such as a switch label, can use only the inline ones.
 */
package com.torviria.widget.scrollbar;

public final class R$dimen {
    public static final int vfastscroll_min_touch_target_scrollbar_size_rom13_5;
    public static final int vfastscroll_min_touch_target_scrollbar_size_vos7_0 = 2131167355;
    public static final int vfastscroll_min_touch_target_size_rom13_5;
    public static final int vfastscroll_min_touch_target_size_vos7_0 = 2131167357;
    public static final int vfastscroll_popupview_margin_end;
    public static final int vfastscroll_popupview_minheight_size_rom13_5;
    public static final int vfastscroll_popupview_minheight_size_vos7_0 = 2131167360;
    public static final int vfastscroll_popupview_minwidth_size;
    public static final int vfastscroll_popupview_minwidth_size_vos7_0 = 2131167362;
    public static final int vfastscroll_popupview_start_end_padding_rom13_5;
    public static final int vfastscroll_popupview_start_end_padding_vos7_0 = 2131167364;
    public static final int vfastscroll_popupview_text_margin_right;
    public static final int vfastscroll_popupview_text_size_rom13_5;
    public static final int vfastscroll_popupview_text_size_vos7_0 = 2131167367;
    public static final int vfastscroll_thumbview_activated_length_rom13_5;
    public static final int vfastscroll_thumbview_activated_length_vos7_0 = 2131167369;

    static {
        // Runs once when the class is first initialized. Every field set here is read only after
        // this block, never as an inlined constant.
        vfastscroll_min_touch_target_scrollbar_size_rom13_5 = 2131167354;
        vfastscroll_min_touch_target_size_rom13_5 = 2131167356;
        vfastscroll_popupview_margin_end = 2131167358;
        vfastscroll_popupview_minheight_size_rom13_5 = 2131167359;
        vfastscroll_popupview_minwidth_size = 2131167361;
        vfastscroll_popupview_start_end_padding_rom13_5 = 2131167363;
        vfastscroll_popupview_text_margin_right = 2131167365;
        vfastscroll_popupview_text_size_rom13_5 = 2131167366;
        vfastscroll_thumbview_activated_length_rom13_5 = 2131167368;
    }

    /**
     * Private, so the class is never instantiated.
     */
    private R$dimen() {
    }
}
