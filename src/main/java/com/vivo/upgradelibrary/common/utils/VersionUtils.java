/*
 * Holds one static check of the running API level against Android 13 (TIRAMISU).
 */
package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

/** Platform version rules for the download notification. */
public final class VersionUtils {
    private VersionUtils() {
    }

    /** From Android 13 posting a notification needs the POST_NOTIFICATIONS permission. */
    public static boolean requiresForegroundServicePermission() {
        // True on API 33 and above; a device on 32 gets false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
