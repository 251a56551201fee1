/*
 * Groups the recycler view's attribute IDs into one array for reading styled attributes, with one
 * index constant for each entry.
 */
package com.torviria.widget.recyclerview;

public final class R$styleable {
    /**
     * Order matters because each index constant below names a position in this array. For example,
     * index 1 holds the same ID as R$attr.vVFastScrollerEnable.
     */
    public static final int[] VRecyclerView = {2130970227, 2130970248, 2130970249, 2130970250, 2130970251, 2130970252};
    public static final int VRecyclerView_vScrollClickable = 0;
    public static final int VRecyclerView_vVFastScrollerEnable = 1;
    public static final int VRecyclerView_vVFastScrollerPaddingBottom = 2;
    public static final int VRecyclerView_vVFastScrollerPaddingEnd = 3;
    public static final int VRecyclerView_vVFastScrollerPaddingStart = 4;
    public static final int VRecyclerView_vVFastScrollerPaddingTop = 5;

    private R$styleable() {
    }
}
