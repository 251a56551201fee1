/*
 * Static helpers and two shared radius fields. g and h are plain statics without a lock, so
 * whichever layout sets them last wins for every reader.
 */
package com.google.gson.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

import app.lazy.LazyValue;
import app.lazy.SynchronizedLazy;

import kotlin.jvm.functions.Function0;

/**
 * Outlined helpers of the minified build that its callers reach under this name: a lazy value,
 * and the dp and night-mode helpers of the widgets.
 */
public final class m_2 {
    /** Corner radius (px) of the button-style tabs at the row's two ends (VTabLayout sets it). */
    public static int g;
    /** Corner radius (px) of the button-style tabs between the ends (VTabLayout sets it). */
    public static int h;

    private m_2() {
    }

    /** A lazy value that runs its initializer once, under a lock. */
    public static LazyValue U(Function0 initializer) {
        // Each call returns a new lazy; its initializer runs at most once per returned value, even
        // across threads.
        return new SynchronizedLazy(initializer);
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int G(float dp) {
        // Uses the system display metrics, not a context's. Example: 4 dp at density 2.75 gives
        // 11.0 + 0.5, truncated to 11; 3 dp gives 8.25 + 0.5, truncated to 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /** Whether the context shows the night theme. */
    public static boolean v0(Context context) {
        // The mask drops the other uiMode bits before comparing, so UNDEFINED and NO both count as
        // day.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
