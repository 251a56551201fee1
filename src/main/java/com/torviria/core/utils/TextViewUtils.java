/*
 * Forwards font-scale and font-weight requests for text views to FontScaleUtils and
 * FontWeightUtils.
 */
package com.torviria.core.utils;

import android.widget.TextView;

/** Font size and weight of a widget's text views (VBlankView's texts). */
public final class TextViewUtils {
    private TextViewUtils() {
    }

    /** Holds the text's size to system font level maxLevel (see FontScaleUtils.setFontScaleLevel). */
    public static void limitFontScale(TextView view, int maxLevel) {
        // A null view is ignored here, and FontScaleUtils is never called for it.
        if (view != null) {
            FontScaleUtils.setFontScaleLevel(view.getContext(), view, maxLevel);
        }
    }

    /** The text takes the system font size in full (no level limit). */
    public static void applyFontScale(TextView view) {
        limitFontScale(view, 0);
    }

    /**
     * Unlike the font-scale helpers, the view goes straight to FontWeightUtils with no null check
     * here.
     */
    public static void setFontWeight(TextView view, int weight) {
        FontWeightUtils.setFontWeight(view, weight);
    }
}
