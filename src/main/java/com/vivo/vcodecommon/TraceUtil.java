/*
 * Opens and closes named systrace sections; begin and end must pair on the same thread, and end
 * closes the innermost open section whatever name it is given.
 */
package com.vivo.vcodecommon;

import android.os.Trace;

/** Systrace sections around the SDK's long steps. */
public final class TraceUtil {
    private TraceUtil() {
    }

    public static void begin(String tag, String name) {
        Trace.beginSection(tag + " " + name);
    }

    public static void end(String tag, String name) {
        Trace.endSection();
    }
}
