/*
 * Adds request parameters to a caller's map, skipping any pair whose key or value is null or
 * empty; putItem unpacks a ConfigItem into its key and value and hands them to putIfNotEmpty.
 */
package app.http;

import android.text.TextUtils;

import model.ConfigItem;

import java.util.HashMap;

/**
 * Writes the parameters of the HTTP DNS client's requests into their map: config items under
 * their own keys, and single values, each only when it has text.
 */
public final class ParamWriter {

    public final void putItem(HashMap<String, String> params, ConfigItem item) {
        // A null item adds nothing.
        if (item != null) {
            putIfNotEmpty(item.key, item.value, params);
        }
    }

    public final void putIfNotEmpty(String key, String value, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // HashMap.put replaces an earlier value under the same key; an empty value never
            // clears one.
            params.put(key, value);
        }
    }
}
