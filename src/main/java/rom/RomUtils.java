/*
 * Thin static wrappers over DeviceUtils2. The context checks defer to its ROM-16 test,
 * isAreaIndicatorEnabled simply returns isNewStyle, and isNewVersion compares the context-free
 * version with 16.0.
 */
package rom;

import android.content.Context;

import app.resources.DeviceUtils2;

/** ROM checks of the tab items and the collapsing toolbar (on the merged ROM version). */
public final class RomUtils {
    private RomUtils() {
    }

    public static float getRomVersion(Context context) {
        return DeviceUtils2.getRomVersion(context);
    }

    /** The ROM 16 look of the widgets (indicator shadow and light effect, new paddings). */
    public static boolean isNewStyle(Context context) {
        return DeviceUtils2.isRomAtLeast16(context);
    }

    /** The indicator of area tabs (tab layout area 200), which the ROM 16 look brings. */
    public static boolean isAreaIndicatorEnabled(Context context) {
        return isNewStyle(context);
    }

    /** ROM 16 or later, for callers without a context. */
    public static boolean isNewVersion() {
        // Example: a version of 15.5 gives false; 16.0 or above gives true.
        return DeviceUtils2.getRomVersion() >= 16.0f;
    }
}
