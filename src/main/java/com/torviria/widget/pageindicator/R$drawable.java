/*
 * Holds the integer resource IDs of four drawables, a selected and an unselected image in black
 * and white variants; the numbers identify resources and are not image data.
 */
package com.torviria.widget.pageindicator;

public final class R$drawable {
  public static final int torviria_vpageindicator_black_indicator_selected = 2131231372;
  
  public static final int torviria_vpageindicator_black_indicator_unselected = 2131231373;
  
  public static final int torviria_vpageindicator_white_indicator_selected = 2131231374;
  
  public static final int torviria_vpageindicator_white_indicator_unselected = 2131231375;
  
  private R$drawable() {}
}
