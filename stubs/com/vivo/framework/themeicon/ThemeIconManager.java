package com.vivo.framework.themeicon;

/**
 * Stand-in for the maker's ROM theme service (com.vivo.framework.themeicon.ThemeIconManager), which
 * gives the system's primary and secondary theme colours. A stock phone and Robolectric have no
 * system palette; the callers ask only when the ROM's system colour mode is on, and here both
 * colours are the app's own blue.
 */
public final class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    private ThemeIconManager() {
    }

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public int getSystemPrimaryColor() {
        return 0xFF456FFF;
    }

    public int getSystemSecondaryColor() {
        return 0xFF8FA8FF;
    }
}
