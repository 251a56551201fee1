/*
 * Holds int identifiers for XML resources as compile-time constants that share the high part
 * 0x7f12, which Java copies into each class that reads them.
 */
package com.vivo.evmevik.docdetect;

public final class R$xml {
  /**
   * The values go from 0x7f120000 here straight to 0x7f120002 for the next constant, so no name in
   * this class maps to 0x7f120001.
   */
  public static final int accessibility_service_config = 0x7f120000;

  public static final int file_provider_paths = 0x7f120002;

  public static final int torviria_vbadage_drawable_default_rom13_5 = 0x7f120003;

  public static final int torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 = 0x7f120004;

  public static final int torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 = 0x7f120005;

  public static final int torviria_vbadage_drawable_type_important_rom13_5 = 0x7f120006;

  public static final int torviria_vbadage_drawable_type_normal_rom13_5 = 0x7f120007;

  public static final int resmap_isolate = 0x7f120008;

  public static final int resmap_scroller_isolate = 0x7f120009;

  public static final int standalone_badge = 0x7f12000a;

  public static final int standalone_badge_gravity_bottom_end = 0x7f12000b;

  public static final int standalone_badge_gravity_bottom_start = 0x7f12000c;

  public static final int standalone_badge_gravity_top_start = 0x7f12000d;

  public static final int standalone_badge_offset = 0x7f12000e;

  public static final int upgrade_file_paths = 0x7f12000f;

  /**
   * The private constructor stops instantiation of this constants-only class.
   */
  private R$xml() {}
}
