package com.vivo.framework.themeicon;

/**
 * Stand-in for the maker's ROM theme-icon service (absent from stock Android): reports no system
 * icon fillet (level 0, fillet -1), so views keep their own corner radius.
 */
public final class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    private ThemeIconManager() {
    }

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public int getSystemFilletLevel() {
        return 0;
    }

    public int getSystemFillet() {
        return -1;
    }
}
