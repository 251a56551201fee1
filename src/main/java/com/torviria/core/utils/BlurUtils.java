/*
 * Static front for background blur: requests, clears and support checks forward to MaterialBlur,
 * and alpha is set straight on the view's background. The ROM-only entry points report no effect.
 * Both blur request methods share one path into MaterialBlur.requestBlur and differ only in the
 * source value.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;
import java.util.HashMap;

import blur.BlurResultListener;

/** Background blur under the names the tab and coordinator layouts use (see {@link MaterialBlur}). */
public final class BlurUtils {
    /**
     * Copied from MaterialBlur once, when this class initialises. Later changes to MaterialBlur's
     * flags are not seen here, and assigning these fields does not change MaterialBlur.
     */
    public static boolean blurEnabled = MaterialBlur.viewBlurEnabled;
    public static boolean globalBlurEnabled = MaterialBlur.globalBlurEnabled;
    /** Blur for views (the app's switch, MaterialBlur.viewBlurEnabled). */
    public static boolean viewBlurEnabled = MaterialBlur.viewBlurEnabled;
    /** Blur states the ROM keeps per view (none here). */
    public static final HashMap<Object, Object> blurStateCache = new HashMap<>();
    /** Version of the ROM's material (space) blur feature; 0 without it. */
    public static int spaceFeatureVersion;
    /** The ROM view's setMaterialCustomized methods (older and version-3 forms), once looked up. */
    public static Method setMaterialCustomizedMethod;
    public static Method setMaterialCustomizedV3Method;

    private BlurUtils() {
    }

    /**
     * Same test as isBlurAvailable; the no-argument isBlurSupported asks a different question, the
     * page flag.
     */
    public static boolean isBlurSupported(Context context) {
        return MaterialBlur.isSupported(context);
    }

    /**
     * clearMaterial and clearBlur are the same call.
     */
    public static void clearMaterial(View view) {
        MaterialBlur.clearMaterial(view);
    }

    public static void setBlur(View view, int materialType, Object params, boolean forceUpdate, boolean enabled,
                               boolean globalTheme, boolean keepAlpha, int nightMode, BlurResultListener listener) {
        // Always passes source 0; use setBlurEffect to pass another source.
        MaterialBlur.requestBlur(view, materialType, params, forceUpdate, enabled, globalTheme, keepAlpha, nightMode, 0, listener);
    }

    /** The alpha of a view's blurred background (its background's alpha where it has no blur). */
    public static void setBlurAlpha(View view, float alpha) {
        if (view != null && view.getBackground() != null) {
            // Clamps to 0..1, then scales to 0..255 with rounding: 0.5 gives 128, 1.4 gives 255
            // and -0.2 gives 0.
            view.getBackground().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    /** Blur on globally: supported and switched on (see MaterialBlur.isGlobalBlurOn). */
    public static boolean isGlobalBlurEnabled(Context context) {
        return MaterialBlur.isGlobalBlurOn(context);
    }

    /** Whether blur for pages is supported (the app's flag, see MaterialBlur.pageBlurEnabled). */
    public static boolean isBlurSupported() {
        return MaterialBlur.isPageBlurEnabled();
    }

    /** Whether the renderer can blur here (see MaterialBlur.isSupported). */
    public static boolean isBlurAvailable(Context context) {
        // Same check as isBlurSupported(Context).
        return MaterialBlur.isSupported(context);
    }

    /** Reads the ROM's blur settings for context (there are none without the maker's ROM). */
    public static void init(Context context) {
    }

    /** Turns the ROM's blur effect on for view; false where it is not there (stock Android). */
    public static boolean enableBlurEffect(View view, int mode, int contentType) {
        // Needs both the renderer check and a ROM feature version above 0, and no method here
        // raises spaceFeatureVersion from its default 0. A null view throws here, since its
        // context is read first.
        return isBlurAvailable(view.getContext()) && spaceFeatureVersion > 0;
    }

    /** Clears a view's blur (see MaterialBlur.clearMaterial). */
    public static void clearBlur(View view) {
        MaterialBlur.clearMaterial(view);
    }

    /** Tells the renderer that a view's blur material changed (nothing to tell without ROM blur). */
    public static void notifyMaterialChanged(View view) {
    }

    /** Rounds a view's blurred background (no ROM blur, so nothing to round). */
    public static void setCornerRadii(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
    }

    /** Asks for a blurred background of the given material; the listener hears whether it was applied. */
    public static void setBlurEffect(View view, int material, Object params, boolean forceUpdate, boolean enabled,
                                     boolean globalTheme, boolean keepAlpha, int nightMode, int source,
                                     BlurResultListener listener) {
        // Forwards every argument unchanged, source included, to the same request path that
        // setBlur uses.
        MaterialBlur.requestBlur(view, material, params, forceUpdate, enabled, globalTheme, keepAlpha, nightMode, source, listener);
    }
}
