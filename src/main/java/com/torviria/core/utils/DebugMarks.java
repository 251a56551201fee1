/*
 * Every method keys off ENABLED, which is fixed from TorviRiaLog.DEBUG when the class loads, so
 * later changes to that flag do not reach it.
 */
package com.torviria.core.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Component-version marks for debugging: with the log switch on, widgets show their library
 * version (a label and a colour made from it); otherwise they show nothing.
 */
public final class DebugMarks {
    public static final boolean ENABLED = TorviRiaLog.DEBUG;

    private DebugMarks() {
    }

    /** The version label, "" when the switch is off. */
    public static String label(String version) {
        // The trailing space lets callers put the label straight before other text.
        return ENABLED && version != null ? version + " " : "";
    }

    /** A colour made from a text (the same text gives the same colour). */
    public static int colorOf(String text) {
        int h = text == null ? 0 : text.hashCode();
        // Each channel takes seven bits of the hash plus 64, so it stays in 64..191. A hash of
        // 0x00123456 gives rgb(150, 116, 82), and null gives rgb(64, 64, 64).
        return Color.rgb(64 + (h & 0x7F), 64 + ((h >> 8) & 0x7F), 64 + ((h >> 16) & 0x7F));
    }

    public static Drawable mark(Drawable drawable) {
        return drawable;
    }

    public static void logVersion(View view, String version) {
        logVersion(view, version, true);
    }

    /** Logs a widget's library version when it is made. */
    public static void logVersion(View view, String version, boolean show) {
        if (ENABLED && view != null) {
            TorviRiaLog.d("TorviRiaDebugUtils", view.getClass().getSimpleName() + " " + version);
        }
    }
}
