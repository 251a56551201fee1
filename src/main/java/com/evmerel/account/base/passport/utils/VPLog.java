/*
 * Thin static pass-throughs to android.util.Log, with no filtering and no tag prefix; only Log's
 * own level rules apply, and there is no warning or verbose level.
 */
package com.evmerel.account.base.passport.utils;

import android.util.Log;

/** The passport SDK's log: each level writes to android.util.Log under the caller's tag. */
public final class VPLog {
    private VPLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
