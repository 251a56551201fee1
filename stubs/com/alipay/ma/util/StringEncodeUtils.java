package com.alipay.ma.util;

import com.google.zxing.common.StringUtils;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the scan engine's charset guess on a code's payload bytes; hands on to ZXing's.
 * UTF-8 is named "UTF8", as the scanner's callers compare it.
 */
public final class StringEncodeUtils {
    private StringEncodeUtils() {
    }

    /**
     * Java name of the charset the bytes are most likely in, or null when none is found. The flag
     * (false at every call) selects nothing here.
     */
    public static String getStringEncode(byte[] bytes, boolean flag) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        String name = StringUtils.guessEncoding(bytes, null);
        if (name == null) {
            return null;
        }
        if (StandardCharsets.UTF_8.name().equalsIgnoreCase(name)) {
            return "UTF8";
        }
        return name;
    }
}
