/*
 * Attribute id arrays for obtainStyledAttributes, each paired with index constants that give one
 * attribute's position in its array. For example, VBlurLinearLayout_vmaterialGroupId = 1 selects
 * the second entry of VBlurLinearLayout.
 */
package com.torviria.core;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * The index constants below must match the positions in this array; reordering the array
     * without them would read the wrong attribute.
     */
    public static final int[] VBlurLinearLayout = {2130970304, 2130970498};
    public static final int VBlurLinearLayout_LayoutParams_vKeepBackground = 0;
    public static final int VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel = 1;
    public static final int VBlurLinearLayout_vblurSource = 0;
    public static final int VBlurLinearLayout_vmaterialGroupId = 1;
    public static final int[] VBlurLinearLayout_LayoutParams = {2130970178, 2130970308};
    public static final int[] VBlurRelativeLayout = {2130968703};
    public static final int VBlurRelativeLayout_blurShareGroupId = 0;
    public static final int[] VBlurRelativeLayout_Layout = {2130969474};
    public static final int VBlurRelativeLayout_Layout_layout_os50_blur_effect = 0;
}
