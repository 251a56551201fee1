package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.Map;

/** Vector-drawable path colours under the names the list and tab widgets use (see {@link l_2}). */
public final class AppLog {
    private AppLog() {
    }

    public static void applyColorMap(Drawable drawable, Map colors, int mode) {
        l_2.f(drawable, colors, mode);
    }

    public static void tintDrawable(Drawable drawable, Map colors, int mode) {
        l_2.f(drawable, colors, mode);
    }
}
