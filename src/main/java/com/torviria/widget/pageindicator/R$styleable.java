/*
 * Pairs arrays of attribute IDs with index constants, so styled attributes can be read by
 * position. Each companion constant named Array_attr gives the position of that attribute inside
 * its array. For example, VPageIndicator_indicatorCount = 6 picks entry 6, which is 2130969304 and
 * equals R$attr.indicatorCount. An array and its index constants must change together, because
 * inserting or reordering one entry shifts every later position.
 */
package com.torviria.widget.pageindicator;

public final class R$styleable {
  public static final int VPageIndicator_customLongClickBgColor = 0;
  
  public static final int VPageIndicator_customSelectedColor = 1;
  
  public static final int VPageIndicator_customUnselectedColor = 2;
  
  public static final int VPageIndicator_followRtl = 3;
  
  /**
   * Declared without an initializer and filled once by the static block. Its 23 entries are the
   * R$attr values in ascending order, and the VPageIndicator_* constants 0 to 22 index them.
   */
  public static final int[] VPageIndicator;
  
  public static final int VPageIndicator_indicatorAnimationDuration = 4;
  
  public static final int VPageIndicator_indicatorAnimationType = 5;
  
  public static final int VPageIndicator_indicatorCount = 6;
  
  public static final int VPageIndicator_indicatorHotPaddingStartEnd = 7;
  
  public static final int VPageIndicator_indicatorHotPaddingTopBottom = 8;
  
  public static final int VPageIndicator_indicatorLongClickCorner = 9;
  
  public static final int VPageIndicator_indicatorOrientation = 10;
  
  public static final int VPageIndicator_indicatorPaddingStartEnd = 11;
  
  public static final int VPageIndicator_indicatorPaddingTopBottom = 12;
  
  public static final int VPageIndicator_indicatorRadius = 13;
  
  public static final int VPageIndicator_indicatorScaleFactor = 14;
  
  public static final int VPageIndicator_indicatorSelect = 15;
  
  public static final int VPageIndicator_indicatorSelectedColorType = 16;
  
  public static final int VPageIndicator_indicatorSpacing = 17;
  
  public static final int VPageIndicator_indicatorStrokeWidth = 18;
  
  public static final int VPageIndicator_indicatorViewPager = 19;
  
  public static final int VPageIndicator_indicatorViewPager2 = 20;
  
  public static final int VPageIndicator_themeSelectedIcon = 21;
  
  public static final int VPageIndicator_themeUnselectedIcon = 22;
  
  /**
   * Six-entry array for the VPageIndicatorNumber attributes. Entry 0 is not one of this package's
   * R$attr values. Entries 1 to 5 are the followRtl, indicatorCount, indicatorSelect,
   * indicatorViewPager and indicatorViewPager2 IDs, matching the constants below.
   */
  public static final int[] VPageIndicatorNumber = new int[] { 16842904, 2130969224, 2130969304, 2130969316, 2130969321, 2130969322 };
  
  public static final int VPageIndicatorNumber_android_textColor = 0;
  
  public static final int VPageIndicatorNumber_followRtl = 1;
  
  public static final int VPageIndicatorNumber_indicatorCount = 2;
  
  public static final int VPageIndicatorNumber_indicatorSelect = 3;
  
  public static final int VPageIndicatorNumber_indicatorViewPager = 4;
  
  public static final int VPageIndicatorNumber_indicatorViewPager2 = 5;
  
  static {
    // Runs once when the class is initialized, and the order of this list fixes the indices above.
    // For example, VPageIndicator_themeUnselectedIcon = 22 selects the last entry, 2130970060.
    VPageIndicator = new int[] { 
        2130968954, 2130968958, 2130968962, 2130969224, 2130969301, 2130969302, 2130969304, 2130969307, 2130969308, 2130969310, 
        2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969321, 
        2130969322, 2130970059, 2130970060 };
  }
  
  private R$styleable() {}
}
