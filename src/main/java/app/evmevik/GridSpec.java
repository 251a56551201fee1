/*
 * A mutable grid record: the constructor derives pixel spacing and a first column width, and
 * getColumnSpace can recompute that width for any other window width.
 */
package app.evmevik;

import app.compat2.DensityUtils;

/**
 * The grid worked out for one window width and breakpoint: the window width in pixels, the column
 * count (layoutType: 4, 8 or 12 columns), gutter and margin in dp, and the column width and
 * spacing in pixels that the grid views read. GridIndentDelegate sets the indents it picks.
 */
public class GridSpec {
    public int windowWidth;
    public int level;
    public int layoutType;
    public int mGutter;
    public int margin;
    public int columnSpan;
    public int maxWindowWidth;
    public boolean isCardStyle;
    public int indentCard = 20;
    public int indentNormal = 24;
    public int spanSum;
    public float gridSpace;
    public float gridMargin;
    public boolean useCustomGridMargin;
    public float customGridMargin;
    public int mColumnWidth;
    public boolean mUseFixedColumnWidth;
    public int mFixedColumnWidth;

    /**
     * layoutType and spanSum both start as column; the column width comes from width, which may
     * differ from the stored windowWidth.
     */
    public GridSpec(int windowWidth, int level, int width, int column, int gutter, int margin, int columnSpan) {
        this.windowWidth = windowWidth;
        this.level = level;
        this.layoutType = column;
        this.spanSum = column;
        this.mGutter = gutter;
        this.margin = margin;
        this.columnSpan = columnSpan;
        this.gridSpace = DensityUtils.dp2px(gutter);
        this.gridMargin = DensityUtils.dp2px(margin);
        // maxWindowWidth is still 0 here, so this first width is never capped.
        this.mColumnWidth = getColumnSpace(width);
    }

    /** One column's width in pixels for a window of the given width (capped at maxWindowWidth dp when set). */
    public int getColumnSpace(int windowWidth) {
        // Zero or fewer columns give 0, which also avoids a division by zero.
        if (layoutType <= 0) {
            return 0;
        }
        int width = windowWidth;
        if (maxWindowWidth > 0) {
            width = Math.min(width, DensityUtils.dp2px(maxWindowWidth));
        }
        // If dp2px turns the margin into 48 and the gutter into 36, then 4 columns at 1080 give
        // 1080 - 96 - 108 = 876, and 876 / 4 = 219.
        int space = width - 2 * DensityUtils.dp2px(margin) - (layoutType - 1) * DensityUtils.dp2px(mGutter);
        return Math.max(space, 0) / layoutType;
    }
}
