/*
 * Two names for one operation: both methods pass their arguments unchanged to
 * VectorPathColors.apply, so either gives the same result.
 */
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.Map;

/** Vector-drawable path colours under the names the list and tab widgets use (see {@link VectorPathColors}). */
public final class AppLog {
    private AppLog() {
    }

    public static void applyColorMap(Drawable drawable, Map colors, int mode) {
        VectorPathColors.apply(drawable, colors, mode);
    }

    public static void tintDrawable(Drawable drawable, Map colors, int mode) {
        VectorPathColors.apply(drawable, colors, mode);
    }
}
