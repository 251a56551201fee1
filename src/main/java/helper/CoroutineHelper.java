/*
 * Reads one secure system setting with a default of 0, so a null activity and a missing setting
 * give the same answer as a shown navigation bar.
 */
package helper;

import android.app.Activity;
import android.provider.Settings;

/** Navigation bar state of the ROM (VBlankView's tablet margins). */
public final class CoroutineHelper {
    private CoroutineHelper() {
    }

    /**
     * The ROM's "navigation_gesture_on" setting: 0 while the navigation bar is shown, 1 with
     * gesture navigation; 0 where the setting is absent (stock Android shows its bar).
     */
    public static int getNavigationBarState(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0);
    }
}
