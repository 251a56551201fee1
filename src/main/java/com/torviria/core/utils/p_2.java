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
public final class p_2 {
    /** Whether the system's dynamic colour is on. */
    public static boolean a;
    /** The system colour mode, -1 when the system has none. */
    public static int b = -1;
    /** The system's main colour, -1 when the system has none. */
    public static int d = -1;
    /** The system's theme colour array (read by {@link #l()}), null when the system has none. */
    public static int[] g;
    /** The system corner level (0 small .. 3 large), read by {@link #l()}. */
    public static int i = 1;
    /** The corner radius of that level in px, read by {@link #l()}. */
    public static int j;
    /** Whether widgets follow the system colour by default. */
    public static boolean k = true;
    /** Whether widgets follow the system corners by default. */
    public static boolean l = true;

    /** Corner radius of each level, in dp. */
    private static final int[] LEVEL_RADIUS_DP = {3, 8, 11, 15};

    private p_2() {
    }

    /** Reads the system's corner level and its radius. */
    public static void l() {
        int level = i < 0 || i >= LEVEL_RADIUS_DP.length ? 1 : i;
        j = Math.round(LEVEL_RADIUS_DP[level] * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Whether the system colour mode is on (a system palette can be had). */
    public static boolean p() {
        return b != -1 && d != -1;
    }

    /**
     * Hands a widget its colours: the system palette when it follows the system and the system has
     * one, else its defaults.
     */
    public static void s(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int nightMode) {
        if (listener == null) {
            return;
        }
        if (follow && a) {
            if (isNight(context) && nightMode == 1) {
                listener.setMyDynamicColorNightMode();
            } else {
                listener.setMyDynamicColor();
            }
            return;
        }
        if (!follow || !p()) {
            listener.setViewDefaultColor();
            return;
        }
        int[] palette = {d, d, d, q(d)};
        if (isNight(context)) {
            listener.setSystemColorNightModeRom14(palette);
        } else {
            listener.setSystemColorByDayModeRom14(palette);
        }
    }

    /** The corner radius in px for a widget type (101 small, 102 medium, 103 large controls). */
    public static int h(Context context, int type, boolean follow) {
        l();
        int level = follow ? Math.max(0, Math.min(3, i)) : 1;
        int dp = LEVEL_RADIUS_DP[level] + (type == 103 ? 4 : 0);
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Picks the resource for the system corner level (0, 1, 2, 3). */
    public static int j(int small, int normal, int large, int extraLarge) {
        l();
        switch (i) {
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
    public static int k(Context context) {
        if (p()) {
            return d;
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.parseColor("#579CF8"));
        } finally {
            a.recycle();
        }
    }

    /** Whether a palette has its night entry (index 3). */
    public static boolean n(int[] colors) {
        return colors != null && colors.length > 3 && colors[3] != 0;
    }

    /** The night variant of a colour: the same hue, lightened by a fifth. */
    public static int q(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] + 0.2f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The colour as the dimmed (pressed) palette gives it: 30% darker. */
    public static int g(int color) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.7f), (int) (Color.green(color) * 0.7f), (int) (Color.blue(color) * 0.7f));
    }

    private static boolean isNight(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
