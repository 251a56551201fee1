/*
 * Converts between string-keyed param maps and JSON objects, treating null or empty input as
 * having no params instead of failing.
 */
package com.vivo.vcodeimpl.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Map helpers; params travel as JSON objects of strings. */
public final class MapUtil {
    private MapUtil() {
    }

    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        // A null map, a null key, or a key stored with a null value all give defaultValue.
        V value = map == null || key == null ? null : map.get(key);
        return value == null ? defaultValue : value;
    }

    public static JSONObject toJson(Map<String, String> params) {
        return params == null ? new JSONObject() : new JSONObject(params);
    }

    /** The params as one JSON text, "" when there are none. */
    public static String encodeParams(Map<String, String> params) {
        return params == null || params.isEmpty() ? "" : toJson(params).toString();
    }

    /**
     * Always returns a new mutable map, which is empty for null, empty or unparsable text.
     */
    public static Map<String, String> fromJson(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString keeps every value as text, so {"n":1} gives n="1".
                map.put(key, object.optString(key));
            }
        } catch (Exception ignore) {
            // not JSON: no params
        }
        return map;
    }
}
