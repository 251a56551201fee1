/*
 * Exposes SystemTheme's colour state under several names. The public fields are copies made when
 * the class loads, and they are refreshed only by initSystemColor or refreshSystemColor(). Every
 * method that takes arguments forwards directly to SystemTheme, so it always sees the current
 * state. The six context-taking apply methods all make the same call.
 */
package com.torviria.core.utils;

import android.content.Context;

/** System-colour helpers under the names the widgets use (the rules are {@link SystemTheme}'s). */
public final class SystemColorUtils {
    public static boolean enabled = SystemTheme.dynamicColorOn;
    /**
     * Copied once at class load; initSystemColor does not refresh this field.
     */
    public static boolean followSystemColorDefault = SystemTheme.followColorByDefault;
    /**
     * This field and the two below are always set together to the main colour.
     */
    public static int systemColor = SystemTheme.mainColor;
    public static int systemColorRom13 = SystemTheme.mainColor;
    public static int systemPrimaryColor = SystemTheme.mainColor;

    private SystemColorUtils() {
    }

    public static void applySystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        // This method and the five below are identical calls to SystemTheme.applySystemColor.
        SystemTheme.applySystemColor(context, follow, listener, night);
    }

    public static void followSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        SystemTheme.applySystemColor(context, follow, listener, night);
    }

    public static void observeSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        SystemTheme.applySystemColor(context, follow, listener, night);
    }

    public static void updateSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        SystemTheme.applySystemColor(context, follow, listener, night);
    }

    public static void setSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        SystemTheme.applySystemColor(context, follow, listener, night);
    }

    public static void refreshSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        SystemTheme.applySystemColor(context, follow, listener, night);
    }

    /** Re-reads the system colour state into the fields. */
    public static void refreshSystemColor() {
        initSystemColor();
    }

    public static void initSystemColor() {
        // SystemTheme is re-read before copying, so the fields reflect the system's present state.
        SystemTheme.readSystemTheme();
        enabled = SystemTheme.dynamicColorOn;
        systemColor = SystemTheme.mainColor;
        systemColorRom13 = SystemTheme.mainColor;
        systemPrimaryColor = SystemTheme.mainColor;
    }

    public static boolean isFollowSystem() {
        // True only when both the default-follow flag and the system colour mode are on.
        return SystemTheme.followColorByDefault && SystemTheme.isSystemColorMode();
    }

    public static int adjustNightColor(int color) {
        // The three night-colour methods are the same call to SystemTheme.nightColor.
        return SystemTheme.nightColor(color);
    }

    public static int getNightModeColor(int color) {
        return SystemTheme.nightColor(color);
    }

    public static int toNightModeColor(int color) {
        return SystemTheme.nightColor(color);
    }

    public static boolean useSecondaryColor(int[] colors) {
        // The answer comes from SystemTheme.hasNightColor on the same array.
        return SystemTheme.hasNightColor(colors);
    }

    public static int getCornerRadius(Context context, int type, boolean follow) {
        return SystemTheme.getFilletRadius(context, type, follow);
    }

    public static int getSystemPrimaryColor(Context context) {
        // This method and getDefaultBackgroundColor both return the accent colour.
        return SystemTheme.getAccentColor(context);
    }

    public static int getDefaultBackgroundColor(Context context) {
        return SystemTheme.getAccentColor(context);
    }
}
