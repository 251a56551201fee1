package com.torviria.core.utils;

import android.view.View;

/** Component-version marks of a widget when it is made (see {@link e_2}). */
public final class ViewReporter {
    private ViewReporter() {
    }

    public static void reportView(View view, String version, boolean show) {
        e_2.f(view, version, show);
    }
}
