/*
 * Reads a context's window state and normalises two of its fields for layout choices.
 * calculateByContext only forwards to DarkModeHelper, so the state is built there.
 * resolveOrientation and isLandscapeWindow then work on plain ints taken from that state and never
 * touch the context.
 */
package app.responsive;

import android.content.Context;
import android.content.res.Configuration;

import app.charrange.DarkModeHelper;
import app.evmevik.InsetsConfig;

/**
 * The responsive-layout calls of the app bar: the window and device state of a context (worked
 * out by DarkModeHelper) and the reading of its orientation and window status.
 */
public final class ResponsiveHelper {
    private ResponsiveHelper() {
    }

    /** The state of the context's window (device type, window status, orientation). */
    public static InsetsConfig calculateByContext(Context context) {
        return DarkModeHelper.calculateByContext(context);
    }

    /**
     * The state's orientation, 1 portrait or 2 landscape; a state without one (0) takes the
     * system configuration's.
     */
    public static int resolveOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return orientation;
        }
        // Any other value, such as 0, takes the system-wide orientation rather than the context's.
        // A square or undefined system orientation also yields portrait (1), since only landscape
        // is passed through.
        return android.content.res.Resources.getSystem().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Whether the window status is a landscape one: full-screen landscape (16) or the width-based
     * split and free-form flags (32 to 256), which DarkModeHelper gives landscape orientation.
     */
    public static boolean isLandscapeWindow(int windowStatus) {
        // The statuses are compared one by one, not as bit flags, so a combined value such as 48
        // is false.
        return windowStatus == 16 || windowStatus == 32 || windowStatus == 64 || windowStatus == 128
                || windowStatus == 256;
    }
}
