/*
 * Each method only edits the passed params; the change takes effect once they are applied to the
 * window.
 */
package app.evmevik;

import android.os.Build;
import android.view.WindowManager;

/**
 * Display-cutout mode of a window: in portrait the window draws under the cutout at the short
 * edge, in landscape it keeps clear of it.
 */
public final class LayoutParamsHelper {

    private LayoutParamsHelper() {}

    public static void applyPortrait(WindowManager.LayoutParams params) {
        // layoutInDisplayCutoutMode exists from API 28, so on older versions the params are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    public static void applyLandscape(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
    }
}
