/*
 * Reads typed values from a JSONObject without throwing. Missing, JSON-null or mismatched keys
 * give null or 0, except getBoolean, which defaults to TRUE. Numbers are read through their string
 * form and then parsed, so a stored 42 and a stored "42" both give 42.
 */
package com.vivo.modelsdk.common.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    public static Boolean getBoolean(String key, JSONObject json) {
        try {
            if (json.isNull(key)) {
                // A missing or JSON-null key counts as true, as does any exception, such as a
                // non-boolean value or a null json argument.
                return Boolean.TRUE;
            }
            return json.getBoolean(key);
        } catch (Exception unused) {
            return Boolean.TRUE;
        }
    }

    public static int getInt(String key, JSONObject json) {
        // Goes through the string form, so "12.5" fails integer parsing and gives 0, the same as
        // an absent key.
        return parseInt(getString(key, json));
    }

    public static JSONArray getJsonArray(String key, JSONObject json) {
        try {
            if (!json.isNull(key)) {
                return json.getJSONArray(key);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public static JSONObject getJsonObject(String key, JSONObject json) {
        try {
            if (!json.isNull(key)) {
                return json.getJSONObject(key);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public static long getLong(String key, JSONObject json) {
        return parseLong(getString(key, json));
    }

    public static String getString(String key, JSONObject json) {
        try {
            if (!json.isNull(key)) {
                // getString coerces non-string values, so 42 comes back as "42".
                return json.getString(key);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Values outside the int range, such as "3000000000", also throw NumberFormatException
            // and give 0.
            return Integer.valueOf(value).intValue();
        } catch (NumberFormatException unused) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.valueOf(value).longValue();
        } catch (NumberFormatException unused) {
            return 0L;
        }
    }
}
