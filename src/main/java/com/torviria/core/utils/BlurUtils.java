package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import blur.BlurResultListener;

/** Background blur under the names the tab and coordinator layouts use (see {@link h_2}). */
public final class BlurUtils {
    public static boolean blurEnabled = h_2.e;
    public static boolean globalBlurEnabled = h_2.d;

    private BlurUtils() {
    }

    public static boolean isBlurSupported(Context context) {
        return h_2.i(context);
    }

    public static void clearMaterial(View view) {
        h_2.a(view);
    }

    public static void setBlur(View view, int materialType, Object params, boolean forceUpdate, boolean enabled,
                               boolean globalTheme, boolean keepAlpha, int nightMode, BlurResultListener listener) {
        h_2.k(view, materialType, params, forceUpdate, enabled, globalTheme, keepAlpha, nightMode, 0, listener);
    }

    /** The alpha of a view's blurred background (its background's alpha where it has no blur). */
    public static void setBlurAlpha(View view, float alpha) {
        if (view != null && view.getBackground() != null) {
            view.getBackground().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }
}
