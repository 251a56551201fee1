/*
 * Produces a crash fingerprint and a readable text form of a throwable. computeHash(Throwable)
 * walks to the deepest cause and renders its toString and frames, cutting each frame to its
 * parenthesized location part. That text is hashed with HMAC-SHA256 via CryptoUtil. Both hash
 * methods fall back to the fixed zero string on null input or an empty digest. describeThrowable
 * is separate and formats one level of suppressed and cause entries.
 */
package com.vivo.vcodeimpl.event.exception;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.security.CryptoUtil;

public class ThrowableHash {
    private static final String logTag = RuleUtil.genTag(ThrowableHash.class);

    public static String computeHash(String crashTrace) {
        String result = "00000000000000000000000000000000";
        if (crashTrace == null) {
            LogUtil.e(logTag, "invalid parameter in computeHash(String)");
            return result;
        }
        String hash = CryptoUtil.hmacSha256("HMAC_KEY_PLACEHOLDER", crashTrace);
        // A null or empty digest keeps the zero fallback, so callers always get a non-empty
        // string.
        if (!TextUtils.isEmpty(hash)) {
            result = hash;
        }
        return result;
    }

    public static String computeHash(Throwable crash) {
        if (crash == null) {
            LogUtil.e(logTag, "invalid parameter in computeHash(Throwable)");
            return "00000000000000000000000000000000";
        }
        return computeHash(buildTrace(crash, true));
    }

    // Builds the trace of the root cause; with trim set, frames keep only their location part
    private static String buildTrace(Throwable crash, boolean trim) {
        if (crash == null) {
            return null;
        }
        // Recursion follows getCause to a throwable with no cause, so only the root cause's frames
        // are hashed and wrapper exceptions do not change the hash.
        Throwable cause = crash.getCause();
        if (cause != null) {
            return buildTrace(cause, trim);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(crash).append("\n");
        for (StackTraceElement e : crash.getStackTrace()) {
            String item = e.toString();
            if (trim) {
                item = trimFrame(item);
            }
            builder.append(item).append("\n");
        }
        String report = builder.toString();
        // Replacing the brace contents means differing text inside UidRecord{...} does not change
        // the hash.
        if (trim) {
            return report.replaceAll("UidRecord\\{.*\\}", "UidRecord{...}");
        }
        return report;
    }

    private static String trimFrame(String frame) {
        int idx;
        // Example: "com.a.B.run(B.java:12)" becomes "(B.java:12)", dropping class and method
        // names; a frame without "(" is returned unchanged.
        if (!(frame == null || (idx = frame.indexOf("(")) == -1)) {
            return frame.substring(idx).trim();
        }
        return frame;
    }

    public static String describeThrowable(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringBuilder info = new StringBuilder();
        info.append(throwable).append("\n");
        StackTraceElement[] elements = throwable.getStackTrace();
        for (StackTraceElement element : elements) {
            info.append("\tat ").append(element).append("\n");
        }
        // Suppressed entries are appended by toString only, with no frames or separating newlines.
        if (throwable.getSuppressed().length > 0) {
            info.append("\n").append("Suppressed: ").append("\n");
            for (Throwable throwable2 : throwable.getSuppressed()) {
                info.append("\t").append(throwable2);
            }
        }
        // Only the direct cause's toString is added, not its frames or any deeper causes.
        Throwable cause = throwable.getCause();
        if (cause != null) {
            info.append("\n").append("Caused by: ").append("\n");
            info.append("\t").append(cause).append("\n");
        }
        return info.toString();
    }
}
