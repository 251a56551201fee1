/*
 * Forwards to DebugMarks.logVersion. logVersion and setComponentVersion always pass show = true,
 * and the other methods pass the caller's flag.
 */
package com.torviria.core.utils;

import android.view.View;

/** Component-version marks (see {@link DebugMarks}). */
public final class VersionUtils {
    private VersionUtils() {
    }

    public static void logVersion(View view, String version) {
        DebugMarks.logVersion(view, version, true);
    }

    public static void register(View view, String version, boolean show) {
        DebugMarks.logVersion(view, version, show);
    }

    public static void setComponentVersion(View view, String version) {
        DebugMarks.logVersion(view, version, true);
    }

    public static void setVersionTag(View view, String version, boolean show) {
        DebugMarks.logVersion(view, version, show);
    }

    public static void setViewVersion(View view, String version, boolean show) {
        DebugMarks.logVersion(view, version, show);
    }
}
