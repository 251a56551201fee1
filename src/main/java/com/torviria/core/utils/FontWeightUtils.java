/*
 * Thin aliases for setting a text view's font weight: every setter hands the view and weight to
 * FontWeights.setWeight, so the tens shorthand, the 1..1000 clamp and the kept italic style all
 * come from there.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Font-weight helpers (the same rules as {@link FontWeights}). */
public final class FontWeightUtils {
    private FontWeightUtils() {
    }

    public static void setFontWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void setVariationWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void setFontVariationWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void setTextWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void applyDefaultWeight(TextView view) {
        // 400 is at least 100, so FontWeights.weight passes it through unchanged as the regular
        // weight.
        FontWeights.setWeight(view, 400);
    }

    public static int convertWeight(int weight) {
        return FontWeights.weight(weight);
    }

    public static Typeface getBoldTypeface(Context context) {
        // The context is not used; the typeface is always built from Typeface.DEFAULT at weight
        // 700, upright, whatever face a view has now.
        return Typeface.create(Typeface.DEFAULT, 700, false);
    }
}
