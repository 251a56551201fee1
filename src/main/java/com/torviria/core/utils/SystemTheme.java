/*
 * Keeps the system theme state that widgets read, all in public static fields, and turns it into
 * colours and corner radii. applySystemColor gives a listener exactly one callback. Dynamic colour
 * comes first, then the widget's own defaults, and otherwise a four-entry palette built from
 * mainColor, with nightColor in entry 3. getFilletRadius and pickByFilletLevel call
 * readSystemTheme first, so filletRadius always matches the current filletLevel. None of the
 * fields are synchronized, and a write to any of them takes effect on the next call of any method
 * here.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * The system's theme colour and corner (fillet) settings for the widget library. The system
 * colour palette is a feature of the maker's ROM; where the ROM gives none (as here), widgets that
 * follow it take their own default colours, and corners take the standard level.
 */
public final class SystemTheme {
    /** Whether the system's dynamic colour is on. */
    public static boolean dynamicColorOn;
    /** The system colour mode, -1 when the system has none. */
    public static int colorMode = -1;
    /** The system's main colour, -1 when the system has none. */
    public static int mainColor = -1;
    /** The system's theme colour array (read by {@link #readSystemTheme()}), null when the system has none. */
    public static int[] themeColors;
    /** The system corner level (0 small .. 3 large), read by {@link #readSystemTheme()}. */
    public static int filletLevel = 1;
    /** The corner radius of that level in px, read by {@link #readSystemTheme()}. */
    public static int filletRadius;
    /** Whether widgets follow the system colour by default. */
    public static boolean followColorByDefault = true;
    /** Whether widgets follow the system corners by default. */
    public static boolean followFilletByDefault = true;

    /** Corner radius of each level, in dp. */
    private static final int[] LEVEL_RADIUS_DP = {3, 8, 11, 15};

    /**
     * Only static members; no instances.
     */
    private SystemTheme() {
    }

    /** Reads the system's theme settings: here the corner radius of the corner level (the ROM's colours are not available). */
    public static void readSystemTheme() {
        // A level outside 0..3 falls back to level 1 so the array index is always valid; for
        // example, filletLevel 5 gives 8 dp.
        int level = filletLevel < 0 || filletLevel >= LEVEL_RADIUS_DP.length ? 1 : filletLevel;
        // Uses the system resources' density rather than a context's; at density 2.75, 8 dp gives
        // round(22.0) = 22 px.
        filletRadius = Math.round(LEVEL_RADIUS_DP[level] * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Whether the system colour mode is on (a system palette can be had). */
    public static boolean isSystemColorMode() {
        // Both values must be set; -1 in either one means the system has no palette.
        return colorMode != -1 && mainColor != -1;
    }

    /**
     * Hands a widget its colours: the system palette when it follows the system and the system has
     * one, else its defaults.
     */
    public static void applySystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int nightMode) {
        // With no listener there is nothing to call, and none of the state is read.
        if (listener == null) {
            return;
        }
        // Dynamic colour wins over the palette. The night callback needs both a night-mode context
        // and nightMode == 1; any other nightMode gets the day callback.
        if (follow && dynamicColorOn) {
            if (isNight(context) && nightMode == 1) {
                listener.setMyDynamicColorNightMode();
            } else {
                listener.setMyDynamicColor();
            }
            return;
        }
        // A widget that does not follow, or a system without colour mode, gets its defaults.
        if (!follow || !isSystemColorMode()) {
            listener.setViewDefaultColor();
            return;
        }
        // Entries 0 to 2 carry the same main colour and entry 3 the lightened night variant, which
        // hasNightColor checks for.
        int[] palette = {mainColor, mainColor, mainColor, nightColor(mainColor)};
        // The palette is the same by day and by night; only the callback differs.
        if (isNight(context)) {
            listener.setSystemColorNightModeRom14(palette);
        } else {
            listener.setSystemColorByDayModeRom14(palette);
        }
    }

    /** The corner radius in px for a widget type (101 small, 102 medium, 103 large controls). */
    public static int getFilletRadius(Context context, int type, boolean follow) {
        // Refreshes the shared filletRadius as a side effect.
        readSystemTheme();
        // A following widget takes the level clamped to 0..3, and any other widget takes level 1.
        // Type 103 adds 4 dp: level 2 with type 103 gives 15 dp, which is 45 px at density 3.
        int level = follow ? Math.max(0, Math.min(3, filletLevel)) : 1;
        int dp = LEVEL_RADIUS_DP[level] + (type == 103 ? 4 : 0);
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Picks the resource for the system corner level (0, 1, 2, 3). */
    public static int pickByFilletLevel(int small, int normal, int large, int extraLarge) {
        readSystemTheme();
        // Any level other than 0, 2 or 3, including negatives, gives the normal resource.
        switch (filletLevel) {
            case 0:
                return small;
            case 2:
                return large;
            case 3:
                return extraLarge;
            default:
                return normal;
        }
    }

    /** The default accent colour of a context's theme. */
    public static int getAccentColor(Context context) {
        // A system main colour wins over the theme's accent attribute.
        if (isSystemColorMode()) {
            return mainColor;
        }
        // The TypedArray is recycled in finally, so it is released even when getColor throws.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.parseColor("#579CF8"));
        } finally {
            a.recycle();
        }
    }

    /** Whether a palette has its night entry (index 3). */
    public static boolean hasNightColor(int[] colors) {
        // A zero entry counts as missing, so a fully transparent night colour is treated as
        // absent.
        return colors != null && colors.length > 3 && colors[3] != 0;
    }

    /** The night variant of a colour: the same hue, lightened by a fifth. */
    public static int nightColor(int color) {
        // Only the HSV value changes, clamped at 1: a value of 0.5 becomes 0.7 and 0.9 becomes
        // 1.0. Hue, saturation and alpha stay the same.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] + 0.2f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The colour as the dimmed (pressed) palette gives it: 30% darker. */
    public static int dimmedColor(int color) {
        // Each channel is scaled by 0.7 and truncated, so 200 becomes 140 and 255 becomes 178.
        // Alpha is kept.
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.7f), (int) (Color.green(color) * 0.7f), (int) (Color.blue(color) * 0.7f));
    }

    private static boolean isNight(Context context) {
        // A null context counts as day mode.
        return context != null && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
