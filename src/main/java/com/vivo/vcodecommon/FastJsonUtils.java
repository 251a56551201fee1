/*
 * Wraps fastjson so callers get null instead of an exception, and the error message is logged.
 */
package com.vivo.vcodecommon;

import com.alibaba.fastjson.JSON;
import com.vivo.vcodecommon.logcat.LogUtil;

/** JSON through fastjson; a failure gives null. */
public final class FastJsonUtils {
    private static final String TAG = RuleUtil.genTag(FastJsonUtils.class);

    private FastJsonUtils() {
    }

    public static String toJsonString(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            LogUtil.e(TAG, "toJsonString error " + e.getMessage());
            return null;
        }
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            // Callers must check for null; the exception is logged but never rethrown.
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            LogUtil.e(TAG, "parseObject error " + e.getMessage());
            return null;
        }
    }
}
