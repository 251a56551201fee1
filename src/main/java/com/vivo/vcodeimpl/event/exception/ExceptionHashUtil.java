/*
 * Turns an exception into a stable fingerprint and into a readable dump. computeHash2 follows the
 * cause chain down to the innermost throwable and builds its text through buildStackTrace. Each
 * frame is cut by trimFrameLocation, and UidRecord contents are collapsed. computeHash3 then
 * HMAC-SHA256 hashes that text with a fixed key through CryptoUtil, falling back to DEFAULT_HASH.
 * toDetailedString builds a fuller, unhashed description of one throwable and does not share this
 * path.
 */
package com.vivo.vcodeimpl.event.exception;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.security.CryptoUtil;

public class ExceptionHashUtil {
    private static final String logTag = RuleUtil.genTag(ExceptionHashUtil.class);

    /**
     * Fallback returned for null input or an empty hash result, so the hash methods never return
     * null.
     */
    private static final String DEFAULT_HASH = "00000000000000000000000000000000";

    /**
     * An empty string is not rejected here; only null takes the fallback branch.
     */
    public static String computeHash3(String traceContent) {
        if (traceContent == null) {
            LogUtil.e(logTag, "invalid parameter in computeHash(String)");

            return DEFAULT_HASH;
        }

        String result = CryptoUtil.hmacSha256("GHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz", traceContent);

        if(!TextUtils.isEmpty(result)) {
            return result;
        } else {
            return DEFAULT_HASH;
        }
    }

    public static String computeHash2(Throwable e) {
        if(e == null) {
            LogUtil.e(logTag, "invalid parameter in computeHash(Throwable)");

            return DEFAULT_HASH;
        }

        // Trimming keeps only the file and line part of each frame, so only those positions and
        // the message line feed the hash.
        String traceContent = buildStackTrace(e, true);

        return computeHash3(traceContent);
    }

    /**
     * Recurses through getCause, so only the deepest cause's text is used. Example: a
     * RuntimeException wrapping an IOException yields the IOException's text alone.
     */
    private static String buildStackTrace(Throwable e, boolean trim) {
        if (e == null) {
            return null;
        }
        Throwable cause = e.getCause();
        if (cause != null) {
            return buildStackTrace(cause, trim);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(e);
        builder.append("\n");

        StackTraceElement[] stackTraceElements = e.getStackTrace();
        for (StackTraceElement ste : stackTraceElements) {
            String localizedMsg = ste.toString();
            //去掉位置前的类名和方法名
            if (trim) {
                localizedMsg = trimFrameLocation(localizedMsg);
            }
            builder.append(localizedMsg);
            builder.append("\n");
        }
        String msg = builder.toString();

        if (trim) {
            //记录HASH时，去掉UidRecord的内容
            msg = msg.replaceAll("UidRecord\\{.*\\}", "UidRecord{...}");
        }

        return msg;
    }



    /**
     * Keeps the text from the first "(" onward, so "a.B.run(B.java:42)" becomes "(B.java:42)".
     * Input without "(" or null input is returned unchanged.
     */
    private static String trimFrameLocation(String desc) {
        String result = desc;
        if (result != null) {
            final int off = "(".length() - 1;
            final int start = result.indexOf("(");
            if (start != -1) {
                result = result.substring(start + off);
                result = result.trim();
            }
        }

        return result;
    }
    /**
     * Returns null for null input.
     */
    public static String toDetailedString(Throwable e) {
        if(e == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(e);
        builder.append("\n");
        StackTraceElement[] stackTrace = e.getStackTrace();

        for( StackTraceElement stackTraceElement : stackTrace) {
            builder.append("\tat ");
            builder.append(stackTraceElement);
            builder.append("\n");
        }

        //处理被抑制的异常
        if(e.getSuppressed().length>0) {
            builder.append("\n");
            builder.append("Suppressed: ");
            builder.append("\n");

            // Suppressed entries use their toString only, and no newline separates them.
            for( Throwable t : e.getSuppressed()) {
                builder.append("\t");
                builder.append(t);
            }
        }

        // Only the direct cause's toString is added; its frames and deeper causes are left out.
        Throwable cause = e.getCause();
        if(cause != null) {
            builder.append("\n");
            builder.append("Caused by: ");
            builder.append("\n");
            builder.append("\t");
            builder.append(cause);
            builder.append("\n");

        }

        return builder.toString();
    }
}
