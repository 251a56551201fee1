/*
 * Reads and writes int and string values in named private SharedPreferences files, using the
 * Context held by ContextManager. getPreferences opens each file once and keeps it in a static
 * map, and every getter and setter goes through it. When no Context is available nothing is
 * cached, and each call falls back to its no-preferences result.
 */
package com.alipay.android.phone.inside.log.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.inside.log.biz.ContextManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Prefs文件操作助手
 */
public class PrefUtils {

    /**
     * Keyed by preference file name and created lazily on the first lookup. It only gets entries
     * for files that were opened, so a name missing here is retried on the next call.
     */
    private static Map<String, SharedPreferences> preferenceCache;

    /**
     * Returns true whenever the preferences exist; the commit outcome does not affect the result.
     */
    public static boolean putInt2(String prefName, String key, int val) {
        boolean success = false;

        SharedPreferences preferences = getPreferences(prefName);

        if (null != preferences) {
            preferences.edit().putInt(key, val).commit();
            success = true;
        }

        return success;
    }

    public static int getInt(String prefName, String key, int defValue) {
        SharedPreferences preferences = getPreferences(prefName);

        if (null != preferences) {
            return preferences.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    private static SharedPreferences getPreferences(String prefName) {
        SharedPreferences preferences = null;
        if (preferenceCache == null) {
            preferenceCache = new HashMap<>();
        }
        if (preferenceCache.containsKey(prefName)) {
            preferences = preferenceCache.get(prefName);
        } else {
            Context context = ContextManager.getInstance().getContext();

            if (null != context) {
                preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

                preferenceCache.put(prefName, preferences);
            }
        }

        return preferences;
    }

    /**
     * The result here is commit's own return value, so false can mean no preferences or a failed
     * write.
     */
    public static boolean remove2(String prefName, String key) {
        boolean success = false;

        SharedPreferences preferences = getPreferences(prefName);

        if (null != preferences) {
            success = preferences.edit().remove(key).commit();
        }

        return success;
    }

    /**
     * As with putInt2, true means the preferences were found, not that commit succeeded.
     */
    public static boolean putString2(String prefName, String key, String val) {
        boolean success = false;

        SharedPreferences preferences = getPreferences(prefName);

        if (null != preferences) {
            preferences.edit().putString(key, val).commit();
            success = true;
        }

        return success;
    }

    public static String getString(String prefName, String key, String defValue) {
        SharedPreferences preferences = getPreferences(prefName);

        if (null != preferences) {
            return preferences.getString(key, defValue);
        } else {
            // When no preferences are available this returns null, not defValue as getInt does.
            return null;
        }
    }
}
