/*
 * Static helpers with plain answers: free space in the app's files directory, a system property
 * read with a fallback, a whole-string IPv4 match, and a close that ignores null and IOException.
 */
package com.vivo.modelsdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import system.property.SystemPropertyReader;

/** Storage, region and stream helpers of the model SDK. */
public final class IoUtils {
    /** A model package is unpacked beside its zip, so downloads need this much room to start. */
    private static final long MIN_FREE_BYTES = 200L * 1024 * 1024;
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private IoUtils() {
    }

    public static boolean hasEnoughSpace(Context context) {
        File dir = context.getFilesDir();
        // A null files directory counts as too little room; the minimum is 209,715,200 bytes.
        return dir != null && dir.getUsableSpace() >= MIN_FREE_BYTES;
    }

    /** True on the maker's overseas builds. */
    public static boolean isOverseas() {
        // A missing property reads as "no", so only the exact lowercase "yes" counts.
        return "yes".equals(SystemPropertyReader.getPropertyOrDefault("ro.vivo.product.overseas", "no"));
    }

    public static boolean isValidIp(String ip) {
        return !TextUtils.isEmpty(ip) && IPV4.matcher(ip).matches();
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
