package com.torviria.core.utils;

import android.content.Context;

/** System-colour helpers under the names the widgets use (the rules are {@link p_2}'s). */
public final class SystemColorUtils {
    public static boolean enabled = p_2.a;
    public static boolean followSystemColorDefault = p_2.k;
    public static int systemColor = p_2.d;
    public static int systemColorRom13 = p_2.d;
    public static int systemPrimaryColor = p_2.d;

    private SystemColorUtils() {
    }

    public static void applySystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        p_2.s(context, follow, listener, night);
    }

    public static void followSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        p_2.s(context, follow, listener, night);
    }

    public static void observeSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        p_2.s(context, follow, listener, night);
    }

    public static void updateSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        p_2.s(context, follow, listener, night);
    }

    public static void setSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        p_2.s(context, follow, listener, night);
    }

    public static void refreshSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        p_2.s(context, follow, listener, night);
    }

    /** Re-reads the system colour state into the fields. */
    public static void refreshSystemColor() {
        initSystemColor();
    }

    public static void initSystemColor() {
        p_2.l();
        enabled = p_2.a;
        systemColor = p_2.d;
        systemColorRom13 = p_2.d;
        systemPrimaryColor = p_2.d;
    }

    public static boolean isFollowSystem() {
        return p_2.k && p_2.p();
    }

    public static int adjustNightColor(int color) {
        return p_2.q(color);
    }

    public static int getNightModeColor(int color) {
        return p_2.q(color);
    }

    public static int toNightModeColor(int color) {
        return p_2.q(color);
    }

    public static boolean useSecondaryColor(int[] colors) {
        return p_2.n(colors);
    }

    public static int getCornerRadius(Context context, int type, boolean follow) {
        return p_2.h(context, type, follow);
    }

    public static int getSystemPrimaryColor(Context context) {
        return p_2.k(context);
    }

    public static int getDefaultBackgroundColor(Context context) {
        return p_2.k(context);
    }
}
