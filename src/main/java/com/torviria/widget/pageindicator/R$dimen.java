/*
 * Holds the integer resource IDs of dimension resources: the indicator's corner, height, hot
 * padding, padding, radius, spacing and stroke width, plus a text size. The values only identify
 * resources for a lookup and are not sizes, so no pixel amount can be read from them.
 */
package com.torviria.widget.pageindicator;

public final class R$dimen {
  public static final int torviria_indicator_corner_rom14_0 = 2131166479;
  
  public static final int torviria_indicator_height_rom13_0 = 2131166480;
  
  public static final int torviria_indicator_hot_padding_start_end = 2131166481;
  
  public static final int torviria_indicator_hot_padding_top_bottom = 2131166482;
  
  public static final int torviria_indicator_padding_start_end_rom14_0 = 2131166483;
  
  public static final int torviria_indicator_padding_top_bottom_rom14_0 = 2131166484;
  
  public static final int torviria_indicator_radius_rom13_0 = 2131166485;
  
  public static final int torviria_indicator_spacing_rom13_0 = 2131166486;
  
  public static final int torviria_indicator_stroke_width_rom13_0 = 2131166487;
  
  public static final int torviria_indicator_text_size = 2131166488;
  
  private R$dimen() {}
}
