/*
 * Reads the system's night-mode flag and sets dark handling per view. isNightMode reads the system
 * Resources configuration rather than an activity's. setNightComposeMode looks up
 * View.setNightMode(int) by reflection on every call and does nothing when the method is absent.
 * applyNightMode uses the platform's forced-dark switch.
 */
package theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Night mode of the system, and the maker's per-view night mode (View.setNightMode on its ROM;
 * other devices have none and keep the view as it is).
 */
public final class NightModeHelper {

    private NightModeHelper() {}

    public static boolean isNightMode() {
        // uiMode packs several fields, and the mask keeps only the night bits, so
        // UI_MODE_NIGHT_UNDEFINED counts as not night.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setNightComposeMode(int mode, View view) {
        if (view == null) {
            return;
        }
        try {
            // getMethod finds only public methods, so a method that is not public also falls into
            // the catch.
            Method setNightMode = View.class.getMethod("setNightMode", int.class);
            setNightMode.invoke(view, mode);
        } catch (ReflectiveOperationException e) {
            // Not the maker's ROM: the view has no night mode of its own.
        }
    }

    /**
     * Whether the system's forced dark may recolour the view (Android 10 and later); the main
     * screen passes false for its tab bar, which keeps its own colours in both modes.
     */
    public static void applyNightMode(Context context, boolean forceDarkAllowed, View view) {
        // setForceDarkAllowed exists only from API 29, so older devices skip the call, as does a
        // null view.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(forceDarkAllowed);
        }
    }
}
