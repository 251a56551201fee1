/*
 * Integer resource IDs for the attributes this recycler view package uses, one constant each, as a
 * generated R class that cannot be instantiated.
 */
package com.torviria.widget.recyclerview;

public final class R$attr {
    public static final int vIntentStyle = 2130970163;
    public static final int vIsGridIndent = 2130970169;
    public static final int vScrollClickable = 2130970227;
    public static final int vVFastScrollerEnable = 2130970248;
    public static final int vVFastScrollerPaddingBottom = 2130970249;
    public static final int vVFastScrollerPaddingEnd = 2130970250;
    public static final int vVFastScrollerPaddingStart = 2130970251;
    public static final int vVFastScrollerPaddingTop = 2130970252;

    private R$attr() {
    }
}
