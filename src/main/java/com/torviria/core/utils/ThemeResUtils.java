/*
 * Each method forwards to GlobalThemeRes without changing the result. getGlobalIdentifier and
 * getGlobalThemeResId are identical, and both call pickResId. getIdentifierOrDefault calls
 * pickColorResId, with the name moved to the first argument.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Global theme resources under the names the toolbar uses (see {@link GlobalThemeRes}). */
public final class ThemeResUtils {
    private ThemeResUtils() {
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return GlobalThemeRes.getIdentifier(context, name, type, pkg);
    }

    public static int getGlobalIdentifier(Context context, int ownResId, boolean useTheme, String name, String type, String pkg) {
        return GlobalThemeRes.pickResId(context, ownResId, useTheme, name, type, pkg);
    }

    public static int getGlobalThemeResId(Context context, int ownResId, boolean useTheme, String name, String type, String pkg) {
        return GlobalThemeRes.pickResId(context, ownResId, useTheme, name, type, pkg);
    }

    /**
     * Takes the name first, unlike the other methods here, and matches pickColorResId's argument
     * order.
     */
    public static int getIdentifierOrDefault(String name, Context context, int ownResId, boolean useTheme) {
        return GlobalThemeRes.pickColorResId(name, context, ownResId, useTheme);
    }
}
