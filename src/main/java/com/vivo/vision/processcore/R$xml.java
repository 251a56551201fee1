/*
 * Assigns integer identifiers to XML resources, one constant per file name, for use with Android's
 * resource lookup. Because they are literal constants, their values are inlined into calling
 * classes at compile time.
 */
package com.vivo.vision.processcore;

public final class R$xml {
    /**
     * Private, so no instance can exist.
     */
    private R$xml() {
    }

    public static final int accessibility_service_config = 2131886080;
    /**
     * Values skip 2131886081 after accessibility_service_config, so the fifteen identifiers are
     * not contiguous; look each one up by name.
     */
    public static final int file_provider_paths = 2131886082;
    public static final int torviria_vbadage_drawable_default_rom13_5 = 2131886083;
    public static final int torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 = 2131886084;
    public static final int torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 = 2131886085;
    public static final int torviria_vbadage_drawable_type_important_rom13_5 = 2131886086;
    public static final int torviria_vbadage_drawable_type_normal_rom13_5 = 2131886087;
    public static final int resmap_isolate = 2131886088;
    public static final int resmap_scroller_isolate = 2131886089;
    public static final int standalone_badge = 2131886090;
    public static final int standalone_badge_gravity_bottom_end = 2131886091;
    public static final int standalone_badge_gravity_bottom_start = 2131886092;
    public static final int standalone_badge_gravity_top_start = 2131886093;
    public static final int standalone_badge_offset = 2131886094;
    public static final int upgrade_file_paths = 2131886095;
}
