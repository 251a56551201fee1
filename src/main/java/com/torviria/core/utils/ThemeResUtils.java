package com.torviria.core.utils;

import android.content.Context;

/** Global theme resources under the names the toolbar uses (see {@link i_2}). */
public final class ThemeResUtils {
    private ThemeResUtils() {
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return i_2.c(context, name, type, pkg);
    }

    public static int getGlobalIdentifier(Context context, int ownResId, boolean useTheme, String name, String type, String pkg) {
        return i_2.b(context, ownResId, useTheme, name, type, pkg);
    }

    public static int getGlobalThemeResId(Context context, int ownResId, boolean useTheme, String name, String type, String pkg) {
        return i_2.b(context, ownResId, useTheme, name, type, pkg);
    }

    public static int getIdentifierOrDefault(String name, Context context, int ownResId, boolean useTheme) {
        return i_2.d(name, context, ownResId, useTheme);
    }
}
