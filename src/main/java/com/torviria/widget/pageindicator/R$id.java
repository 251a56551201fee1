/*
 * Holds integer resource IDs used as identifiers: the BLACK and WHITE variants, the fade, none,
 * scale and worm names, two orientations and three text view IDs. Code compares them only by
 * equality, and their numeric size means nothing.
 */
package com.torviria.widget.pageindicator;

public final class R$id {
  public static final int BLACK = 2131296257;
  
  public static final int WHITE = 2131296285;
  
  public static final int fade = 2131296698;
  
  public static final int horizontal = 2131296784;
  
  public static final int none = 2131297049;
  
  public static final int scale = 2131297245;
  
  public static final int tv_center = 2131297461;
  
  public static final int tv_left = 2131297466;
  
  public static final int tv_right = 2131297483;
  
  public static final int vertical = 2131297530;
  
  public static final int worm = 2131297616;
  
  private R$id() {}
}
