/*
 * Static checks for flag masks and empty text.
 */
package com.torviria.core.utils;

import android.text.TextUtils;

/** Small checks the widgets share: flag masks and empty texts. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** Whether every bit of mask is set in flags (5: scroll and enter-always, the quick return). */
    public static boolean hasFlags(int flags, int mask) {
        // Every mask bit must be present: flags 7 with mask 5 gives true, flags 1 with mask 5
        // gives false, and mask 0 always gives true.
        return (flags & mask) == mask;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
