package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Font-weight helpers (the same rules as {@link o_2}). */
public final class FontWeightUtils {
    private FontWeightUtils() {
    }

    public static void setFontWeight(TextView view, int weight) {
        o_2.l(view, weight);
    }

    public static void setVariationWeight(TextView view, int weight) {
        o_2.l(view, weight);
    }

    public static void setFontVariationWeight(TextView view, int weight) {
        o_2.l(view, weight);
    }

    public static void setTextWeight(TextView view, int weight) {
        o_2.l(view, weight);
    }

    public static void applyDefaultWeight(TextView view) {
        o_2.l(view, 400);
    }

    public static int convertWeight(int weight) {
        return o_2.weight(weight);
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create(Typeface.DEFAULT, 700, false);
    }
}
