/*
 * Static helpers that join any number of objects into one string and parse decimal text into int
 * or long values. The parsers fall back to a caller-given default instead of throwing.
 */
package com.vivo.vcodecommon;

/**
 * 字符串相关功能处理
 */
public final class StringUtil {

    private StringUtil() {}

    /**
     * 拷贝拼接多个对象值
     *
     * @param objects 要拼接的对象
     * @return 拼接后的字符串
     */
    public static String concat(Object... objects) {
        int len = objects.length;
        if(len == 0) {
            return "";
        }

        // A single argument goes through String.valueOf, so a lone null yields "null", whereas
        // longer lists skip nulls.
        if(len == 1) {
            return String.valueOf(objects[0]);
        }

        StringBuilder b = new StringBuilder(len);
        for (Object object : objects) {
            // Nulls are dropped, so concat("a", null, 1) yields "a1".
            if(object == null) {
                continue;
            }
            b.append(object);
        }

        return b.toString();
    }

    /**
     * 安全线程拷贝拼接多个对象值
     *
     * @param objects 要拼接的对象
     * @return 拼接后的字符串
     */
    public static String concatThreadSafe(Object... objects) {
        int len = objects.length;
        if(len == 0) {
            return "";
        }

        if(len == 1) {
            return String.valueOf(objects[0]);
        }

        // Same steps and null handling as concat, but StringBuffer synchronizes each append.
        StringBuffer buffer = new StringBuffer(len);
        for (Object object : objects) {
            if(object == null) {
                continue;
            }
            buffer.append(object);
        }

        return buffer.toString();
    }

    /**
     * Returns defaultValue for null, non-numeric or out-of-range text, e.g. "12a" or "3000000000".
     */
    public static int parse2Int(String number, int defaultValue) {
        if (number != null) {
            try {
                return Integer.valueOf(number);
            } catch (NumberFormatException ignore){
            }
        }

        return defaultValue;
    }

    /**
     * Same fallback rules as parse2Int, over the long range.
     */
    public static long parse2Long(String number, long defaultValue) {
        if (number != null) {
            try {
                return Long.valueOf(number);
            } catch (NumberFormatException ignore){
            }
        }

        return defaultValue;
    }
}
