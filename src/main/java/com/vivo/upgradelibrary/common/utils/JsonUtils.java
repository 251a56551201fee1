/*
 * Reads values from an org.json object without throwing; it returns null or 0 when a key is
 * missing, null or unreadable.
 */
package com.vivo.upgradelibrary.common.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public final class JsonUtils {
    /**
     * Parses the string form as a decimal integer, so "12" or a JSON number 12 gives 12, while
     * "1.5", an empty string or a missing key gives 0.
     */
    public static int getInt(String key, JSONObject jSONObject) {
        String string = getString(key, jSONObject);
        if (!TextUtils.isEmpty(string)) {
            try {
                return Integer.valueOf(string).intValue();
            } catch (NumberFormatException unused) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * A missing key, a JSON null or any exception, a null object included, gives null; non-string
     * values come back in string form.
     */
    public static String getString(String key, JSONObject jSONObject) {
        try {
            if (jSONObject.isNull(key)) {
                return null;
            }
            return jSONObject.getString(key);
        } catch (Exception unused) {
            return null;
        }
    }
}
