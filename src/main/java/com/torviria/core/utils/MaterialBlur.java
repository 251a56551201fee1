/*
 * Answers blur queries for widgets. isSupported is always false, so every check that needs support
 * is false whatever the app's flags say, and requestBlur always tells its listener that the blur
 * was not applied. The app sets the three public flags, but they only take effect together with
 * isSupported. The methods that would change a view's material do nothing.
 */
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
public final class MaterialBlur {
    /** Set by the app when the device supports blur: blur for pages, global, views. */
    public static boolean pageBlurEnabled;
    public static boolean globalBlurEnabled;
    public static boolean viewBlurEnabled;

    private MaterialBlur() {
    }

    /** Whether the system renderer can blur window backgrounds. */
    public static boolean isSupported(Context context) {
        // Fixed false; canBlurStatusBar, isGlobalBlurOn and requestBlur all depend on it.
        return false;
    }

    /** Whether an activity can draw under a blurred, transparent status bar. */
    public static boolean canBlurStatusBar(Activity activity) {
        // Needs both renderer support and the app's page flag; with support false, this is always
        // false.
        return isSupported(activity) && pageBlurEnabled;
    }

    /** Whether blur is on globally (supported and the app turned it on). */
    public static boolean isGlobalBlurOn(Context context) {
        return isSupported(context) && globalBlurEnabled;
    }

    public static boolean isPageBlurEnabled() {
        // Returns the raw flag, without the support check that canBlurStatusBar adds.
        return pageBlurEnabled;
    }

    /** Clears the blur material of a view (its background stays as it is). */
    public static void clearMaterial(View view) {
    }

    /**
     * Asks for a blurred background on a view; the listener hears whether it was applied (it is
     * applied only where blur is supported and asked for).
     */
    public static void requestBlur(View view, int materialType, Object params, boolean forceUpdate, boolean enabled,
                         boolean globalTheme, boolean keepAlpha, int nightMode, int source, BlurResultListener listener) {
        // Only enabled, the view and the global check decide the result; the material type, params
        // and the other flags do not. The result is always false here because isGlobalBlurOn is.
        boolean applied = enabled && view != null && isGlobalBlurOn(view.getContext());
        // The listener is called synchronously, before requestBlur returns; a null listener simply
        // gets no report.
        if (listener != null) {
            listener.onBlurResult(applied);
        }
    }

    /** Applies a blur configuration to a view whose blur was applied. */
    public static void applyConfig(Object view, Object config) {
    }

    /** Joins a view to its blur material group. */
    public static void joinGroup(Object view) {
    }
}
