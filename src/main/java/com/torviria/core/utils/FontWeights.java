/*
 * Turns weights, possibly written in tens, into CSS weights and applies them to text views on top
 * of each view's current typeface.
 */
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.os.SystemProperties;
import android.widget.TextView;

/**
 * Font weights of the widget library's texts. A weight below 100 is given in tens (55 = 550).
 */
public final class FontWeights {
    private FontWeights() {
    }

    /** The weight in CSS units (1..1000). */
    public static int weight(int w) {
        // Only 1..99 is read as tens: 55 becomes 550, while 100 stays 100; 0 and negative values
        // are not scaled and are left to the clamp.
        int v = w > 0 && w < 100 ? w * 10 : w;
        // Example: -5 or 0 gives 1, and 1500 gives 1000.
        return Math.max(1, Math.min(1000, v));
    }

    /** Sets a text view's font weight. */
    public static void setWeight(TextView view, int w) {
        if (view == null) {
            return;
        }
        // The view's own typeface is the base so its family is kept; a view without one falls back
        // to Typeface.DEFAULT.
        Typeface base = view.getTypeface() == null ? Typeface.DEFAULT : view.getTypeface();
        // Italic is copied from the base, so a weight change never drops the slant.
        view.setTypeface(Typeface.create(base, weight(w), base.isItalic()));
    }

    /** The weight of a dialog's or list's normal button text (medium). */
    public static void setMediumWeight(TextView view) {
        // 65 is tens shorthand and is applied as 650.
        setWeight(view, 65);
    }

    /** The weight of an emphasised button text. */
    public static void setEmphasisWeight(TextView view) {
        // 70 is applied as 700.
        setWeight(view, 70);
    }

    /** Whether the system sets a font size of its own (scaled weights). */
    public static boolean hasSystemFontSize() {
        // The "" default makes an unset property read as false; any non-empty value reads as true.
        return !SystemProperties.get("persist.system.vivo.fontsize", "").isEmpty();
    }
}
