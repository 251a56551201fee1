/*
 * Only holds the colour callback interface; SystemTheme.applySystemColor calls one of its methods
 * per call.
 */
package com.torviria.core.utils;

/** System-colour callbacks of the widget library (see {@link SystemTheme#applySystemColor}). */
public final class VThemeIconUtils {
    private VThemeIconUtils() {
    }

    /**
     * A widget that takes the system's theme colours: the day or night palette (OS 14 and later),
     * an alpha for older systems, or its own default colours when the system gives none.
     */
    public interface ISystemColorRom14 {
        void setSystemColorByDayModeRom14(int[] colors);

        void setSystemColorNightModeRom14(int[] colors);

        void setSystemColorRom13AndLess(float alpha);

        void setViewDefaultColor();

        /**
         * Both dynamic-colour callbacks do nothing by default, so a widget that ignores dynamic
         * colour need not override them; SystemTheme calls them when dynamicColorOn is set.
         */
        default void setMyDynamicColor() {
        }

        default void setMyDynamicColorNightMode() {
        }
    }
}
