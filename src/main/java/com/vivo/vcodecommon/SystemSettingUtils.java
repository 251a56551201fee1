/*
 * Wraps Settings.System reads and writes so that a null resolver, an empty setting name or a
 * thrown exception never reaches the caller. Reads fall back to the caller's default, or to null,
 * and writes are skipped, with errors logged at info level. Each method makes one independent call
 * to the settings provider and keeps no state between calls.
 */
package com.vivo.vcodecommon;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

public class SystemSettingUtils {

    private static final String TAG = RuleUtil.genTag(SystemSettingUtils.class);
    /**
     * Named null that the default-less getString returns when it has nothing to read.
     */
    public static final String NULL_STRING = null;

    public static int getInt(ContentResolver cr, String name, int def) {
        if (cr == null || TextUtils.isEmpty(name)) {
            return def;
        }
        int result;
        try {
            // The platform overload returns def when the setting is absent; the catch covers other
            // failures.
            result = Settings.System.getInt(cr, name, def);
        } catch (Exception e) {
            LogUtil.i(TAG, "Setting getInt error " + e.getMessage());
            result = def;
        }
        return result;
    }

    public static long getLong(ContentResolver cr, String name, long def) {
        if (cr == null || TextUtils.isEmpty(name)) {
            return def;
        }
        long result;
        try {
            // This overload has no default and throws SettingNotFoundException when the setting is
            // absent or not a number; the catch turns that into def.
            result = Settings.System.getLong(cr, name);
        } catch (Exception e) {
            LogUtil.i(TAG, "Setting getLong error " + e.getMessage());
            result = def;
        }
        return result;
    }

    public static String getString(ContentResolver cr, String name) {
        if (cr == null || TextUtils.isEmpty(name)) {
            return NULL_STRING;
        }
        String result;
        try {
            result = Settings.System.getString(cr, name);
        } catch (Exception e) {
            LogUtil.i(TAG, "Setting getString error " + e.getMessage());
            result = NULL_STRING;
        }
        return result;
    }

    public static String getString(ContentResolver cr, String name, String dfs) {
        if (cr == null || TextUtils.isEmpty(name)) {
            return dfs;
        }
        String result;
        try {
            // Settings.System.getString returns null for an absent setting, so dfs is used only
            // when the inputs are rejected or the read throws; a missing setting still gives null.
            result = Settings.System.getString(cr, name);
        } catch (Exception e) {
            LogUtil.i(TAG, "Setting getString error " + e.getMessage());
            result = dfs;
        }
        return result;
    }

    public static void putInt(ContentResolver cr, String name, int value) {
        if (cr == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            // Write failures, such as lacking permission to change system settings, are logged and
            // dropped, so callers cannot tell whether the value was stored.
            Settings.System.putInt(cr, name, value);
        } catch (Exception e) {
            LogUtil.i(TAG, "Setting putInt error " + e.getMessage());
        }
    }

    public static void putLong(ContentResolver cr, String name, long value) {
        if (cr == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            Settings.System.putLong(cr, name, value);
        } catch (Exception e) {
            LogUtil.i(TAG, "Setting putLong error " + e.getMessage());
        }
    }

    public static void putString(ContentResolver cr, String name, String value) {
        // Unlike the numeric writers, this one also skips a null or empty value, so it cannot set
        // a setting to "".
        if (cr == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            Settings.System.putString(cr, name, value);
        } catch (Exception e) {
            LogUtil.i(TAG, "Setting putString error " + e.getMessage());
        }
    }
}
