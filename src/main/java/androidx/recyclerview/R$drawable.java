/*
 * Twelve notification drawable names are bound to the consecutive values 2131231270 to 2131231281,
 * exactly as in the other R$drawable classes of this set.
 */
package androidx.recyclerview;

public final class R$drawable {
    public static final int notification_action_background = 2131231270;
    public static final int notification_bg = 2131231271;
    public static final int notification_bg_low = 2131231272;
    public static final int notification_bg_low_normal = 2131231273;
    public static final int notification_bg_low_pressed = 2131231274;
    public static final int notification_bg_normal = 2131231275;
    public static final int notification_bg_normal_pressed = 2131231276;
    public static final int notification_icon_background = 2131231277;
    public static final int notification_template_icon_bg = 2131231278;
    public static final int notification_template_icon_low_bg = 2131231279;
    public static final int notification_tile_bg = 2131231280;
    public static final int notify_panel_notification_icon_bg = 2131231281;

    /**
     * No instances: the private constructor leaves only the static constants usable.
     */
    private R$drawable() {
    }
}
