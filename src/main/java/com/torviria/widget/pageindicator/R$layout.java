/*
 * Holds the resource ID of the one layout resource declared in this package.
 */
package com.torviria.widget.pageindicator;

public final class R$layout {
  public static final int torviria_page_indicator_number = 2131493082;
  
  private R$layout() {}
}
