package com.vivo.modelsdk.common.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * A missing, null or unreadable key yields TRUE, not false.
     */
    public static Boolean getBoolean(String str, JSONObject jSONObject) {
        try {
            if (jSONObject.isNull(str)) {
                return Boolean.TRUE;
            }
            return jSONObject.getBoolean(str);
        } catch (Exception unused) {
            return Boolean.TRUE;
        }
    }

    /**
     * Reads the value as a string first, so a numeric string also works; missing or unparsable
     * values give 0.
     */
    public static int getInt(String str, JSONObject jSONObject) {
        return parseInt(getString(str, jSONObject));
    }

    /**
     * Returns null for a missing key, a JSON null, or a value that is not an array.
     */
    public static JSONArray getJsonArray(String str, JSONObject jSONObject) {
        try {
            if (!jSONObject.isNull(str)) {
                return jSONObject.getJSONArray(str);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public static JSONObject getJsonObject(String str, JSONObject jSONObject) {
        try {
            if (!jSONObject.isNull(str)) {
                return jSONObject.getJSONObject(str);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Like getInt: missing or unparsable values give 0L.
     */
    public static long getLong(String str, JSONObject jSONObject) {
        return parseLong(getString(str, jSONObject));
    }

    public static String getString(String str, JSONObject jSONObject) {
        try {
            if (!jSONObject.isNull(str)) {
                return jSONObject.getString(str);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    private static int parseInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.valueOf(str).intValue();
        } catch (NumberFormatException unused) {
            return 0;
        }
    }

    private static long parseLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0L;
        }
        try {
            return Long.valueOf(str).longValue();
        } catch (NumberFormatException unused) {
            return 0L;
        }
    }
}
