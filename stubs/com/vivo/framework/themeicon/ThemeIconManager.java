package com.vivo.framework.themeicon;

/**
 * Stand-in for the maker's ROM theme service (com.vivo.framework.themeicon.ThemeIconManager), which
 * gives the system's primary and secondary theme colours and its icon fillet. A stock phone and
 * Robolectric have no system palette; the callers ask only when the ROM's system colour mode is
 * on, and here both colours are the app's own blue. No system icon fillet is reported (level 0,
 * fillet -1), so views keep their own corner radius.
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

    public int getSystemPrimaryColor() {
        return 0xFF456FFF;
    }

    public int getSystemSecondaryColor() {
        return 0xFF8FA8FF;
    }
}
