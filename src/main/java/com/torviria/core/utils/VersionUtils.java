package com.torviria.core.utils;

import android.view.View;

/** Component-version marks (see {@link e_2}). */
public final class VersionUtils {
    private VersionUtils() {
    }

    public static void logVersion(View view, String version) {
        e_2.f(view, version, true);
    }

    public static void register(View view, String version, boolean show) {
        e_2.f(view, version, show);
    }

    public static void setComponentVersion(View view, String version) {
        e_2.f(view, version, true);
    }

    public static void setVersionTag(View view, String version, boolean show) {
        e_2.f(view, version, show);
    }

    public static void setViewVersion(View view, String version, boolean show) {
        e_2.f(view, version, show);
    }
}
