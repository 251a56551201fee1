/*
 * Integer ids of custom XML attributes; R$styleable groups these same values into the arrays that
 * are passed when the attributes are read.
 */
package com.torviria.core;

public final class R$attr {
    private R$attr() {
    }

    public static final int blurShareGroupId = 2130968703;
    public static final int layout_os50_blur_effect = 2130969474;
    public static final int vKeepBackground = 2130970178;
    public static final int vblurSource = 2130970304;
    public static final int vclearInnerChildBackgroundLevel = 2130970308;
    public static final int vmaterialGroupId = 2130970498;
}
