/*
 * Holds the integer resource IDs of the custom XML attributes that the page indicator accepts, as
 * plain constants. Each value here appears, in ascending order, in R$styleable.VPageIndicator. The
 * followRtl, indicatorCount, indicatorSelect, indicatorViewPager and indicatorViewPager2 IDs also
 * appear in R$styleable.VPageIndicatorNumber.
 */
package com.torviria.widget.pageindicator;

public final class R$attr {
  public static final int customLongClickBgColor = 2130968954;
  
  public static final int customSelectedColor = 2130968958;
  
  public static final int customUnselectedColor = 2130968962;
  
  public static final int followRtl = 2130969224;
  
  public static final int indicatorAnimationDuration = 2130969301;
  
  public static final int indicatorAnimationType = 2130969302;
  
  public static final int indicatorCount = 2130969304;
  
  public static final int indicatorHotPaddingStartEnd = 2130969307;
  
  public static final int indicatorHotPaddingTopBottom = 2130969308;
  
  public static final int indicatorLongClickCorner = 2130969310;
  
  public static final int indicatorOrientation = 2130969311;
  
  public static final int indicatorPaddingStartEnd = 2130969312;
  
  public static final int indicatorPaddingTopBottom = 2130969313;
  
  public static final int indicatorRadius = 2130969314;
  
  public static final int indicatorScaleFactor = 2130969315;
  
  public static final int indicatorSelect = 2130969316;
  
  public static final int indicatorSelectedColorType = 2130969317;
  
  public static final int indicatorSpacing = 2130969319;
  
  public static final int indicatorStrokeWidth = 2130969320;
  
  public static final int indicatorViewPager = 2130969321;
  
  public static final int indicatorViewPager2 = 2130969322;
  
  public static final int themeSelectedIcon = 2130970059;
  
  public static final int themeUnselectedIcon = 2130970060;
  
  /**
   * The private constructor stops anyone from creating an instance, so callers read the static
   * fields directly.
   */
  private R$attr() {}
}
