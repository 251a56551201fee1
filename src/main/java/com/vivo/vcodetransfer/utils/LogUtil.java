/*
 * Logging facade that forwards each level call to VLog unchanged and returns its result. It also
 * has helpers that describe the current process and thread, and that dump a throwable's trace,
 * suppressed exceptions and direct cause as one info-level message.
 */
package com.vivo.vcodetransfer.utils;

import android.os.Process;

import vivo.util.VLog;

public final class LogUtil {

    /**
     * Puts Process.myTid, the kernel thread id, next to the Java Thread.getId in parentheses,
     * since the two are separate identifiers for the same thread.
     */
    public static String getUidPidTid() {
        return "uid: " + Process.myUid()
                + ", pid: " + Process.myPid()
                + ", tid: " + Process.myTid() + "(" + Thread.currentThread().getId() + ")";
    }

    public static int v(String tag, String msg) {
        return VLog.v(tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return VLog.v(tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        return VLog.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return VLog.d(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return VLog.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return VLog.i(tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return VLog.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return VLog.w(tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return VLog.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return VLog.e(tag, msg, tr);
    }

    public static void printStackTrace(String tag, Throwable t) {
        // Both arguments are required; either one null throws before anything is logged.
        if (tag == null || t == null) {
            throw new NullPointerException();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(t).append("\n");
        for (StackTraceElement element : t.getStackTrace()) {
            sb.append("\tat ").append(element).append("\n");
        }
        sb.append("\n");
        sb.append("Suppressed: ").append("\n");
        // Suppressed entries each get a leading tab but no newline between them, so several appear
        // on one line.
        for (Throwable suppressed : t.getSuppressed()) {
            sb.append("\t").append(suppressed);
        }
        sb.append("\n");

        // Only the immediate cause's toString is written; its stack trace and any deeper causes
        // are not walked.
        final Throwable cause = t.getCause();
        if (cause != null) {
            sb.append("Caused by: ").append("\n");
            sb.append("\t").append(cause).append("\n");
        }

        VLog.i(tag, sb.toString());
    }
}
