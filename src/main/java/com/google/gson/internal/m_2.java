package com.google.gson.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

import app.lazy.LazyValue;
import app.lazy.SynchronizedLazy;

import kotlin.jvm.functions.Function0;

/**
 * Outlined helpers of the minified build that its callers reach under this name: Kotlin's
 * null checks and lazy, and the dp and night-mode helpers of the widgets.
 */
public final class m_2 {
    /** Corner radius (px) of the button-style tabs at the row's two ends (VTabLayout sets it). */
    public static int g;
    /** Corner radius (px) of the button-style tabs between the ends (VTabLayout sets it). */
    public static int h;

    private m_2() {
    }

    /** Throws when a parameter that may not be null is null. */
    public static void h(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws when an expression that may not be null is null. */
    public static void g(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Null-safe equality. */
    public static boolean b(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** A lazy value that runs its initializer once, under a lock. */
    public static LazyValue U(Function0 initializer) {
        return new SynchronizedLazy(initializer);
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int G(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /** Whether the context shows the night theme. */
    public static boolean v0(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
