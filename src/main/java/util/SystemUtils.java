/*
 * Checks whether the symbol-font engine can draw the home page's tab icons.
 */
package util;

import font.FontSymbolHelper;

/** System checks of the home page. */
public final class SystemUtils {
    private SystemUtils() {
    }

    /** The ROM has the symbol-font engine (enabled, font version above 1) that draws the tab icons. */
    public static boolean isSymbolIconSupported() {
        FontSymbolHelper helper = FontSymbolHelper.getInstance();
        // Both must hold: an enabled engine at font version 1 still gives false.
        return helper.enabled && helper.fontVersion > 1;
    }
}
