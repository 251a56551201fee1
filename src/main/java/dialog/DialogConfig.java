/*
 * Holds a global switch for recolouring dialog text and a check of the ROM version system
 * property.
 */
package dialog;

import android.content.Context;
import android.os.SystemProperties;

/** Settings of the dialogs. */
public final class DialogConfig {
    /** Whether dialog texts take new colours when the night mode changes. */
    public static boolean adaptiveColor = true;

    private DialogConfig() {
    }

    /** Whether the system is the maker's ROM 15 or later. */
    public static boolean isRom15(Context context) {
        // An empty or unparsable property gives false. "15.1" gives true and "14.5" gives false.
        // The context is not used.
        String v = SystemProperties.get("ro.vivo.os.version", "");
        try {
            return !v.isEmpty() && Float.parseFloat(v) >= 15.0f;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
