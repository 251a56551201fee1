package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import blur.BlurResultListener;

/**
 * Background ("material") blur of the widget library. The blur is drawn by the maker's ROM
 * renderer, which this build does not have: it reports no blur support, so views keep their plain
 * backgrounds and each blur request is answered "not applied".
 */
public final class h_2 {
    /** Set by the app when the device supports blur: blur for pages, global, views. */
    public static boolean c;
    public static boolean d;
    public static boolean e;

    private h_2() {
    }

    /** Whether the system renderer can blur window backgrounds. */
    public static boolean i(Context context) {
        return false;
    }

    /** Whether an activity can draw under a blurred, transparent status bar. */
    public static boolean b(Activity activity) {
        return i(activity) && c;
    }

    /** Whether blur is on globally (supported and the app turned it on). */
    public static boolean g(Context context) {
        return i(context) && d;
    }

    public static boolean c() {
        return c;
    }

    /** Clears the blur material of a view (its background stays as it is). */
    public static void a(View view) {
    }

    /**
     * Asks for a blurred background on a view; the listener hears whether it was applied (it is
     * applied only where blur is supported and asked for).
     */
    public static void k(View view, int materialType, Object params, boolean forceUpdate, boolean enabled,
                         boolean globalTheme, boolean keepAlpha, int nightMode, int source, BlurResultListener listener) {
        boolean applied = enabled && view != null && g(view.getContext());
        if (listener != null) {
            listener.onBlurResult(applied);
        }
    }

    /** Applies a blur configuration to a view whose blur was applied. */
    public static void m(Object view, Object config) {
    }

    /** Joins a view to its blur material group. */
    public static void n(Object view) {
    }
}
