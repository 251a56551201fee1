/*
 * Sends library log output to VLog with a shared prefix on every tag, so all entries can be
 * filtered together. error, info, debug and debugWithError replace a null message with an empty
 * string, while the two warn methods always use fixed tags.
 */
package com.vivo.upgradelibrary.common.log;

import vivo.util.VLog;

public final class UpgradeLog {

    private static final String TAG_PREFIX = "icupgrade_v: ";

    public static void error(String tag, String msg) {
        VLog.e(TAG_PREFIX + tag, msg == null ? "" : msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        VLog.e(TAG_PREFIX + tag, msg == null ? "" : msg, t);
    }

    public static void info(String tag, String msg) {
        VLog.i(TAG_PREFIX + tag, msg == null ? "" : msg);
    }

    public static void debug(String tag, String msg) {
        VLog.d(TAG_PREFIX + tag, msg == null ? "" : msg);
    }

    public static void debugWithError(String tag, String msg, Exception e) {
        VLog.d(TAG_PREFIX + tag, msg == null ? "" : msg, e);
    }

    /**
     * Unlike the other levels, msg is passed on without the null check.
     */
    public static void warn(String msg) {
        VLog.w(TAG_PREFIX + "VivoThemeUtil", msg);
    }

    public static void warnSniUnusable(Exception e) {
        VLog.w(TAG_PREFIX + "TlsSniSocketFactory", "SNI not useable", e);
    }
}
