/*
 * Holds the integer resource IDs of the indicator's color resources: selected and unselected
 * colors in black and white variants, plus a background color and a text color.
 */
package com.torviria.widget.pageindicator;

public final class R$color {
  public static final int torviria_indicatorSelectedColor_black_rom13_0 = 2131100461;
  
  public static final int torviria_indicatorSelectedColor_white_rom13_0 = 2131100462;
  
  public static final int torviria_indicatorUnselectedColor_black_rom13_0 = 2131100463;
  
  public static final int torviria_indicatorUnselectedColor_white_rom13_0 = 2131100464;
  
  public static final int torviria_vpageindicator_BackgroundColor_rom14_0 = 2131100689;
  
  public static final int torviria_vpageindicator_text_color = 2131100690;
  
  private R$color() {}
}
