/*
 * Thin static wrapper over VLog that puts a fixed marker in front of every tag and turns a null
 * message into an empty string, so callers can pass text that may be null without checking it
 * first.
 */
package com.vivo.modelsdk.common.log;

import app.compat.StringLogHelper;

import vivo.util.VLog;

public final class ModelLog {

    /**
     * Prepended to each tag: for tag "A" the logged tag is "model_upgrade_v: A".
     */
    private static final java.lang.String tagPrefix = "model_upgrade_v: ";

    public static void debug(java.lang.String s, java.lang.String s2) {
        VLog.d(StringLogHelper.appendStrings(new StringBuilder(), tagPrefix, s), s2 == null ? "" : s2);
    }

    public static void info(java.lang.String s, java.lang.String s2) {
        VLog.i(StringLogHelper.appendStrings(new StringBuilder(), tagPrefix, s), s2 == null ? "" : s2 );
    }

    public static void debug(java.lang.String s, java.lang.String s2, java.lang.Throwable th) {
        VLog.d(StringLogHelper.appendStrings(new StringBuilder(), tagPrefix, s), s2 == null ? "" : s2, th);
    }

    public static void error(String s, String s2, Throwable th) {
        VLog.e(StringLogHelper.appendStrings(new StringBuilder(), tagPrefix, s), s2 == null ? "" : s2, th);
    }

    public static void error(java.lang.String s, java.lang.String s2) {
        VLog.e(StringLogHelper.appendStrings(new StringBuilder(), tagPrefix, s), s2 == null ? "" : s2);
    }
}
