/*
 * Chooses tablet layouts from the configuration's smallest width, which does not change on
 * rotation, so a phone in landscape still gets the small layout.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Layout choices of the widget library by screen size. */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** The large-screen (tablet) layout: smallest screen width of 600dp or more. */
    public static boolean useLargeScreenLayout(Context context) {
        // Example: 599dp gives false and 600dp gives true.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
