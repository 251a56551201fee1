/*
 * Integer view ids, held as static constants in a class that is never instantiated. The
 * tag_child_view_* entries are the keys VBlurLinearLayout passes to FontScaleUtils.setTag to mark
 * its descendants with a clear-material flag and with the layout's current blur alpha.
 */
package com.torviria.core;

public final class R$id {
    private R$id() {
    }

    public static final int fromDefault = 2131296735;
    public static final int fromTorviRia = 2131296736;
    public static final int keep_background = 2131296859;
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131297106;
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131297107;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131297108;
    public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 2131297109;
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131297110;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131297111;
    public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 2131297112;
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131297113;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131297114;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131297115;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131297116;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131297117;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131297118;
    /**
     * Key for a boolean tag: true when a descendant should clear its material under a blurred
     * parent, false when it should keep it.
     */
    public static final int tag_child_view_clear_material = 2131297360;
    /**
     * Key for a float tag holding the parent layout's blurAlpha, written to children whenever that
     * alpha changes.
     */
    public static final int tag_child_view_material_blur_alpha = 2131297361;
    public static final int tag_child_view_show_divider = 2131297362;
    public static final int tag_last_set_fontlevel_curfontlimit = 2131297363;
    public static final int tag_last_set_fontlevel_curtextsize = 2131297364;
    public static final int tag_last_set_fontlevel_curtotextsize = 2131297365;
}
