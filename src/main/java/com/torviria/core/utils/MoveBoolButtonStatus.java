package com.torviria.core.utils;

import android.content.Context;

/** System colour and corner state under the names the list, divider and tab widgets use. */
public final class MoveBoolButtonStatus {
    /** The system corner level, read by {@link #refreshStatus()}. */
    public static int status = p_2.i;

    private MoveBoolButtonStatus() {
    }

    public static void refreshStatus() {
        p_2.l();
        status = p_2.i;
    }

    public static int computeRadius(Context context, int type, boolean follow) {
        return p_2.h(context, type, follow);
    }

    public static void addSystemColorListener(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        p_2.s(context, follow, listener, night);
    }

    public static void apply(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        p_2.s(context, follow, listener, night);
    }

    public static void runWithColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 listener, int night) {
        p_2.s(context, follow, listener, night);
    }

    public static int getDefaultTextColor(Context context) {
        return p_2.k(context);
    }

    public static int getThemeColor(Context context) {
        return p_2.k(context);
    }
}
