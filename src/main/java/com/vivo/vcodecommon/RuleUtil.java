/*
 * Holds the shared limits and separators for ids, file sizes and URIs, builds log tags, and checks
 * inputs against those limits. Each isLegal check is a pure test of its argument, and
 * isLegalDataSize reuses the file-size range. toMap parses a flat "key:value&key:value" string
 * into a map and skips malformed fields instead of failing.
 */
package com.vivo.vcodecommon;

import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.HashMap;

public final class RuleUtil {

    public static final int EVENT_ID_LEN_MAX = 64;

    public static final int ID_LEN_MIN = 2;

    public static final int MODULE_ID_LEN_MAX = 10;

    public static final String PACKAGE_NAME_SUFFIX = "VCodeI";

    public static final String SEPARATOR = "/";

    public static final String METADATA_NAME_MODULE_ID = "com.vivo.vcode.moduleId";

    public static final String METADATA_NAME_NET_CONNECT = "com.vivo.vcode.netConnect";

    public static final String FILES_ROOT_NAME = "vcode";

    public static final String FIELD_SEPARATOR = "&";

    public static final String KEY_VALUE_SEPARATOR = ":";

    /**
     * 512 * 1024 = 524288 bytes, the inclusive upper bound used in isLegalFileSize.
     */
    public static final int FILE_DATA_LIMIT = 512 * 1024; // 512k

    /**
     * Exclusive lower bound, so a size of 0 is illegal.
     */
    public static final int FILE_DATA_MIN_LIMIT = 0;

    public static final int FILE_URI_LENGTH_LIMIT = 1000;

    private RuleUtil() {
    }

    public static String genTag(Class<?> clz) {
        return StringUtil.concat(PACKAGE_NAME_SUFFIX, SEPARATOR, clz.getSimpleName());
    }

    public static String genTag(Class<?> clz, String tag) {
        return StringUtil.concat(PACKAGE_NAME_SUFFIX,
                SEPARATOR, clz.getSimpleName(), SEPARATOR, tag);
    }

    public static String genTag(String tag) {
        return StringUtil.concat(PACKAGE_NAME_SUFFIX, SEPARATOR, tag);
    }

    public static boolean isLegalDataSize(byte[] data, int expectSize) {
        // The array must hold exactly expectSize bytes and that size must lie in 1..524288; for
        // example, a 1024-byte array with expectSize 1024 passes, and a null array always fails.
        return data != null && data.length == expectSize && isLegalFileSize(expectSize);
    }

    public static boolean isLegalEventId(String eventId) {
        // Accepts lengths 2 to 64 inclusive; null fails.
        return eventId != null && eventId.length() <= EVENT_ID_LEN_MAX && eventId.length() >= ID_LEN_MIN;
    }

    public static boolean isLegalFileSize(int fileSize) {
        return fileSize > FILE_DATA_MIN_LIMIT && fileSize <= FILE_DATA_LIMIT;
    }

    public static boolean isLegalFileUri(String fileUri) {
        // Length must be 1 to 999, so a 1000-character URI is rejected.
        return !TextUtils.isEmpty(fileUri) && fileUri.length() < FILE_URI_LENGTH_LIMIT;
    }

    public static boolean isLegalModuleId(String moduleId) {
        // Accepts lengths 2 to 10 inclusive.
        return moduleId != null && moduleId.length() <= MODULE_ID_LEN_MAX && moduleId.length() >= ID_LEN_MIN;
    }

    public static boolean isLegalStartTime(long start) {
        // Only zero is rejected; negative times pass.
        return start != 0;
    }

    public static HashMap<String, String> toMap(String tag, String content) {
        if (content == null) {
            return null;
        }
        // String.split drops trailing empty strings, and "" yields one empty field that is skipped
        // below, which gives an empty map.
        String[] fields = content.split(FIELD_SEPARATOR);
        HashMap<String, String> fieldMap = new HashMap<String, String>(fields.length);
        for (String field : fields) {
            if (TextUtils.isEmpty(field)) {
                continue;
            }
            // Limit 2 splits only on the first colon, so "c:2:3" gives key "c" and value "2:3".
            String[] kv = field.split(KEY_VALUE_SEPARATOR, 2);
            String key;
            String value;
            // Fields with no colon, an empty key or an empty value are logged and skipped; for
            // example, "a:1&b:&c:2" yields {a=1, c=2}.
            if (kv.length != 2 || TextUtils.isEmpty(key = kv[0]) || TextUtils.isEmpty(value = kv[1])) {
                LogUtil.e(tag == null ? "unknow" : tag, "toMap error, skip for field ->" + field);
                continue;
            }
            // A repeated key overwrites the earlier value.
            fieldMap.put(key, value);
        }
        return fieldMap;
    }
}
