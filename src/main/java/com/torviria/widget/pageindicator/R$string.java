/*
 * Holds the resource IDs of two string resources used for the indicator's accessibility text.
 */
package com.torviria.widget.pageindicator;

public final class R$string {
  public static final int torviria_page_indicator_accessibility_click = 2131690471;
  
  public static final int torviria_page_indicator_accessibility_name = 2131690472;
  
  private R$string() {}
}
