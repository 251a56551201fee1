/*
 * Holds one toolbar element's collapse settings and its current progress, and derives interpolated
 * sizes, scales and a pivot from that progress. The collapse code writes progress as the bar's raw
 * fraction and reads back interpolate, getScale and getPivot. Every derived value goes through
 * getProgressValue, which turns the signed fraction into 0..1. An unset or stretched bar therefore
 * counts as fully expanded.
 */
package app.marquee;

import android.view.View;
import android.widget.TextView;

/**
 * How one toolbar element (title, subtitle, logo, menu item) follows the collapsing app bar: its
 * sizes expanded and collapsed, and where the collapse stands. progress is the collapse fraction
 * the bar reports: 0 expanded, -1 collapsed (positive while the bar is stretched), -9999 unset.
 * Sizes are in sizeUnit (a TypedValue unit; -9999 unset); -9999 entries of a size pair are unset.
 */
public class CollapsingItem {
    /**
     * Marks fields and array entries that are not set. Checks use exact equality, so only this
     * exact value counts as unset.
     */
    public static final float UNSET = -9999f;

    public View view;
    /** Collapsing is on for the element. */
    public boolean enabled;
    public boolean scaleEnabled;
    public float progress = UNSET;
    public int sizeUnit = (int) UNSET;
    /** 2 is the long-title animation of the collapsing layout. */
    public int collapseMode;
    /** 2 is the marquee mode: the text scrolls while it is scaled. */
    public int mode;
    public int moveMode;
    public int maskAlignment;
    public int itemType;
    public int collapseState;
    public int collapseOffset;
    public int screenHeight;
    public int firstChooseMax;
    /** The subtitle follows the title: it fades out as the title collapses instead of moving. */
    public boolean followMainTitle;
    /** Vertical travel of the title (long-title animation) and of the subtitle (other modes). */
    public int offsetY;
    public int verticalOffset;
    /** The title's text ellipsized at the collapsed size, drawn while the two cross-fade. */
    public CharSequence collapsedText;

    public float[] expandedSize, collapsedSize;
    public float expandedTextSize = UNSET, collapsedTextSize = UNSET, marqueeTextSize = UNSET;
    public float[] expandedTextSizes, collapsedTextSizes;
    public float expandedSubtitleSize = UNSET, collapsedSubtitleSize = UNSET;
    public float expandedSymbolSize = UNSET, collapsedSymbolSize = UNSET;
    public float[] iconWidthHeight, targetIconWidthHeight;
    public float[] startValues, bgStartValues;
    public int endValues = (int) UNSET;

    /**
     * The raw fraction, which can be UNSET or positive, unlike getProgressValue.
     */
    public float getFraction() {
        return progress;
    }

    /** How far the element has collapsed, 0 (expanded, or unset) to 1 (collapsed). */
    public float getProgressValue() {
        // For example, -0.25 gives 0.25, a stretched 0.3 gives 0, and -1.2 is clamped to 1.
        return progress == UNSET ? 0f : Math.max(0f, Math.min(1f, -progress));
    }

    public boolean isCollapsedState() {
        // True only once progress reaches -1 or below.
        return getProgressValue() >= 1f;
    }

    public boolean isExpandedState() {
        // Also true while progress is unset or the bar is stretched.
        return getProgressValue() <= 0f;
    }

    public boolean isCollapseEnabled() {
        return enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public boolean isMarqueeMode() {
        return mode == 2;
    }

    public boolean isTextEnabled() {
        // Both text sizes must be set; a TextView with only one of them is treated as non-text.
        return view instanceof TextView && expandedTextSize != UNSET && collapsedTextSize != UNSET;
    }

    /** The title moves vertically only in the long-title animation. */
    public boolean isOffsetDisabled() {
        return collapseMode != 2;
    }

    public int getOffsetRange() {
        return offsetY;
    }

    public boolean hasCollapsedTextSizes() {
        return collapsedTextSizes != null && collapsedTextSizes.length > 0;
    }

    public CharSequence getCollapsedText() {
        return collapsedText;
    }

    public float[] getStartValues() {
        return startValues;
    }

    public void setExpandedWidthHeight(float[] size) {
        expandedSize = size;
    }

    public void setCollapsedWidthHeight(float[] size) {
        collapsedSize = size;
    }

    public void setExpandedIconSize(float[] size) {
        iconWidthHeight = size;
    }

    public void setCollapsedIconSize(float[] size) {
        targetIconWidthHeight = size;
    }

    /**
     * Each entry moved from its expanded to its collapsed value by the collapse progress, rounded
     * to whole pixels when round is set. An unset entry on either side stays unset.
     */
    public float[] interpolate(float[] expanded, float[] collapsed, boolean round) {
        // Null arrays give a two-entry unset pair, the width/height shape the dispatcher reads.
        if (expanded == null || collapsed == null) {
            return new float[]{UNSET, UNSET};
        }
        float t = getProgressValue();
        // The shorter array sets the length, and extra entries of the longer one are dropped.
        float[] out = new float[Math.min(expanded.length, collapsed.length)];
        for (int i = 0; i < out.length; i++) {
            if (expanded[i] == UNSET || collapsed[i] == UNSET) {
                out[i] = UNSET;
            } else {
                // For example, expanded 100 and collapsed 60 at progress 0.25 give 100 + (-40 *
                // 0.25) = 90.
                float v = expanded[i] + (collapsed[i] - expanded[i]) * t;
                out[i] = round ? Math.round(v) : v;
            }
        }
        return out;
    }

    public float[] getLerpIconWidthHeight(float[] expanded, float[] collapsed, boolean round) {
        return interpolate(expanded, collapsed, round);
    }

    /** The scale from the expanded size to the current one: 1 expanded, collapsed/expanded at the end. */
    private float ratio(float expanded, float collapsed) {
        // A non-positive expanded size avoids the division and means no scaling.
        if (expanded == UNSET || collapsed == UNSET || expanded <= 0f) {
            return 1f;
        }
        // For example, expanded 20 and collapsed 14 at progress 0.5 give 1 + (0.7 - 1) * 0.5 =
        // 0.85.
        return 1f + (collapsed / expanded - 1f) * getProgressValue();
    }

    private static float first(float[] values) {
        return values == null || values.length == 0 ? UNSET : values[0];
    }

    public float getLerpTextSizeScaleRadio() {
        // Either array being set switches to the arrays. If the other array is null, first gives
        // UNSET and the ratio stays 1.
        if (expandedTextSizes != null || collapsedTextSizes != null) {
            return ratio(first(expandedTextSizes), first(collapsedTextSizes));
        }
        return ratio(expandedTextSize, collapsedTextSize);
    }

    public float getLerpIconScale() {
        return ratio(first(iconWidthHeight), first(targetIconWidthHeight));
    }

    public float getLerpSymbolFontSize() {
        if (expandedSymbolSize == UNSET || collapsedSymbolSize == UNSET) {
            // When either size is unset, the expanded size is returned as it is, and it may itself
            // be UNSET.
            return expandedSymbolSize;
        }
        return expandedSymbolSize + (collapsedSymbolSize - expandedSymbolSize) * getProgressValue();
    }

    /** The element's current scale: by its text sizes, else its icon sizes, else its width. */
    public float getScale() {
        if (!scaleEnabled && !enabled) {
            return 1f;
        }
        // Text sizes take precedence over icon sizes, and icon sizes over the width pair. Only the
        // first entry of each pair (the width) is compared.
        if (expandedTextSizes != null || expandedTextSize != UNSET) {
            return getLerpTextSizeScaleRadio();
        }
        if (iconWidthHeight != null) {
            return getLerpIconScale();
        }
        return ratio(first(expandedSize), first(collapsedSize));
    }

    /** Scaling keeps the element's start edge and vertical centre in place. */
    public float[] getPivot() {
        if (view == null) {
            return new float[]{0f, 0f};
        }
        // In right-to-left layout the start edge is the right edge, so the pivot x is the view's
        // width.
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return new float[]{rtl ? view.getWidth() : 0f, view.getHeight() / 2f};
    }

    public float[] getPivotXY() {
        return getPivot();
    }
}
