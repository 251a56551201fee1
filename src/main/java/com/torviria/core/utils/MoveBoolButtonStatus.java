/*
 * Renamed forwarders onto SystemTheme for corner radius and system colour, plus one cached field:
 * status copies SystemTheme.filletLevel when the class loads and changes only when refreshStatus
 * is called.
 */
package com.torviria.core.utils;

import android.content.Context;

/** System colour and corner state under the names the list, divider and tab widgets use. */
public final class MoveBoolButtonStatus {
    /** The system corner level, read by {@link #refreshStatus()}. */
    public static int status = SystemTheme.filletLevel;

    private MoveBoolButtonStatus() {
    }

    public static void refreshStatus() {
        SystemTheme.readSystemTheme();
        // readSystemTheme runs first so that filletLevel holds the current system value before it
        // is copied.
        status = SystemTheme.filletLevel;
    }

    public static int computeRadius(Context context, int type, boolean follow) {
        return SystemTheme.getFilletRadius(context, type, follow);
    }

    /**
     * This method and the two below are identical calls to SystemTheme.applySystemColor.
     */
    public static void addSystemColorListener(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        SystemTheme.applySystemColor(context, follow, listener, night);
    }

    public static void apply(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        SystemTheme.applySystemColor(context, follow, listener, night);
    }

    public static void runWithColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        SystemTheme.applySystemColor(context, follow, listener, night);
    }

    public static int getDefaultTextColor(Context context) {
        // Returns the accent colour, so this method and getThemeColor give the same value.
        return SystemTheme.getAccentColor(context);
    }

    public static int getThemeColor(Context context) {
        return SystemTheme.getAccentColor(context);
    }
}
