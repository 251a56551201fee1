/*
 * Renamed entry points onto GlobalThemeRes; each method forwards its arguments unchanged, so
 * lookups and fallbacks behave exactly as they do there.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Global theme resources under the names the tab and check-box widgets use (see {@link GlobalThemeRes}). */
public final class GlobalThemeUtils {
    private GlobalThemeUtils() {
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return GlobalThemeRes.getIdentifier(context, name, type, pkg);
    }

    public static int getResId(Context context, String name, String type, String pkg) {
        // Identical to getIdentifier: both return the raw id, or 0 when absent.
        return GlobalThemeRes.getIdentifier(context, name, type, pkg);
    }

    public static int getThemeColorResId(Context context, int ownResId, boolean useTheme, String name, String type, String pkg) {
        // Despite the name, the type is passed through, so any resource type can be chosen;
        // ownResId is kept when the lookup gives 0.
        return GlobalThemeRes.pickResId(context, ownResId, useTheme, name, type, pkg);
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        // Reports whether the theme package resolves, not any user setting.
        return GlobalThemeRes.isThemePresent(context);
    }
}
