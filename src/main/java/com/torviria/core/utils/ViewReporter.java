/*
 * Forwards a widget's version and show flag unchanged to DebugMarks.logVersion.
 */
package com.torviria.core.utils;

import android.view.View;

/** Component-version marks of a widget when it is made (see {@link DebugMarks}). */
public final class ViewReporter {
    private ViewReporter() {
    }

    public static void reportView(View view, String version, boolean show) {
        DebugMarks.logVersion(view, version, show);
    }
}
