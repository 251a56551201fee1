/*
 * Text emptiness and blankness checks, plus a Boolean cast taken from MiscUtils.
 */
package com.torviria.core.utils;

import android.text.TextUtils;

/** Text checks of the widget library. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        // trim removes only characters up to U+0020, so "  \n" is blank but a no-break space is
        // not.
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean toBoolean(Object value, boolean def) {
        return MiscUtils.toBoolean(value, def);
    }
}
