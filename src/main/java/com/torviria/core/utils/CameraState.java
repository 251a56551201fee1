/*
 * Static checks for themes and the screen. Resource and theme lookups pass through to
 * GlobalThemeRes, while the night-mode and small-screen tests read the context's current
 * configuration directly.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Theme and screen checks of the widget library. */
public final class CameraState {
    private CameraState() {
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return GlobalThemeRes.getIdentifier(context, name, type, pkg);
    }

    /**
     * getThemeColorRes and resolveThemeRes are two names for the same GlobalThemeRes.pickResId
     * call.
     */
    public static int getThemeColorRes(Context context, int ownResId, boolean useTheme, String name, String type, String pkg) {
        return GlobalThemeRes.pickResId(context, ownResId, useTheme, name, type, pkg);
    }

    public static int resolveThemeRes(Context context, int ownResId, boolean useTheme, String name, String type, String pkg) {
        return GlobalThemeRes.pickResId(context, ownResId, useTheme, name, type, pkg);
    }

    public static boolean isGlobalThemeApplied(Context context) {
        return GlobalThemeRes.isThemePresent(context);
    }

    public static boolean isThemeApplied(Context context) {
        return GlobalThemeRes.isThemePresent(context);
    }

    public static boolean isNightMode(Context context) {
        // Only the night bits of uiMode are compared, so other mode bits such as the UI type don't
        // change the answer. An undefined night setting counts as not night.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the screen is a small one (narrower than 360dp). */
    public static boolean isSmallScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp < 360;
    }
}
