/*
 * Looks up resources by name in the system theme package and chooses between them and a widget's
 * own resource id. A lookup result of 0 always means absent, so every chooser falls back to the
 * caller's id.
 */
package com.torviria.core.utils;

import android.content.Context;

/**
 * The system's global theme resources: a widget may take a colour or drawable that the theme
 * package ("vivo") names, in place of its own; where the system has no such package the widget's
 * own resource stays.
 */
public final class GlobalThemeRes {
    private GlobalThemeRes() {
    }

    /** The id of a named resource of a package, 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type, String pkg) {
        // A null context gives 0, the same answer as a name that does not exist.
        if (context == null) {
            return 0;
        }
        try {
            // Resources.getIdentifier returns 0 for an unknown name; any exception during the
            // lookup also maps to 0.
            return context.getResources().getIdentifier(name, type, pkg);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The theme's resource when asked for and present, else the widget's own. */
    public static int pickResId(Context context, int ownResId, boolean useTheme, String name, String type, String pkg) {
        // When the widget does not follow the theme, no lookup is made at all.
        if (!useTheme) {
            return ownResId;
        }
        int id = getIdentifier(context, name, type, pkg);
        // Example: a name the theme package lacks resolves to 0, so ownResId is returned.
        return id != 0 ? id : ownResId;
    }

    /** The theme colour of that name when asked for and present, else the widget's own colour. */
    public static int pickColorResId(String name, Context context, int ownResId, boolean useTheme) {
        return pickResId(context, ownResId, useTheme, name, "color", "vivo");
    }

    /** Whether the system's global theme package is there to take resources from. */
    public static boolean isThemePresent(Context context) {
        // Presence is probed through one colour name: if that colour resolves, the package is
        // taken as installed.
        return getIdentifier(context, "window_Title_Color_light", "color", "vivo") != 0;
    }
}
