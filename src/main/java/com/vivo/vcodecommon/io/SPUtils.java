/*
 * Null-tolerant helpers around SharedPreferences. The typed getters fall back to a default. Typed
 * writes go through apply or commit, and there are helpers for flushing, clearing and removing
 * keys. moveSPData performs a one-time migration of an old SharedPreferences file into an
 * MMKV-backed MmkvSlimWrapper. It runs only with memory optimization on and, after the version
 * gate, is guarded by a completion flag stored in the destination under the caller's key.
 */
package com.vivo.vcodecommon.io;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import mmkv.MmkvSlimWrapper;
import prefs.SpDefaultsHolder;
import sdk.SdkVersionHolder;
import strings.StringUtils;

import java.util.Map;

public class SPUtils {

    /**
     * 获取 boolean 永久存储配置
     */
    public static boolean getBoolean(SharedPreferences preferences, String key, boolean def) {
        if (preferences == null) {
            return def;
        }
        return preferences.getBoolean(key, def);
    }

    /**
     * 获取 Int 永久存储配置
     */
    public static int getInt(SharedPreferences preferences, String key, int def) {
        if (preferences == null) {
            return def;
        }
        return preferences.getInt(key, def);
    }

    /**
     * 获取 Long 永久存储配置
     */
    public static long getLong(SharedPreferences preferences, String key, long def) {
        if (preferences == null) {
            return def;
        }
        return preferences.getLong(key, def);
    }

    /**
     * 获取 String 永久存储配置
     */
    public static String getString(SharedPreferences preferences, String key, String def) {
        if (preferences == null) {
            return def;
        }
        return preferences.getString(key, def);
    }

    /**
     * 存储配置
     */
    public static void apply(SharedPreferences preferences, String key, Object value) {
        if (preferences == null || key == null || value == null) {
            return;
        }

        // Each branch opens its own editor and applies asynchronously; any other type, such as
        // Double or a Set, throws IllegalArgumentException instead of being ignored.
        if (value instanceof Integer) {
            preferences.edit().putInt(key, (int) value).apply();
        } else if (value instanceof Long) {
            preferences.edit().putLong(key, (long) value).apply();
        } else if (value instanceof String) {
            preferences.edit().putString(key, (String) value).apply();
        } else if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Float) {
            preferences.edit().putFloat(key, (float) value).apply();
        } else {
            throw new IllegalArgumentException(StringUtils.concatWithValue("Unknown type! value = ", value));
        }
    }

    /**
     * 立即存储配置
     */
    @SuppressLint("ApplySharedPref")
    public static void commit(SharedPreferences preferences, String key, Object value) {

        if (preferences == null || key == null || value == null) {
            return;
        }

        // Same type rules as apply, but commit writes synchronously on the calling thread.
        if (value instanceof Integer) {
            preferences.edit().putInt(key, (int) value).commit();
        } else if (value instanceof Long) {
            preferences.edit().putLong(key, (long) value).commit();
        } else if (value instanceof String) {
            preferences.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Float) {
            preferences.edit().putFloat(key, (float) value).commit();
        } else {
            throw new IllegalArgumentException(StringUtils.concatWithValue("Unknown type! value = ", value));
        }
    }

    /**
     * 清除全部配置
     */
    @SuppressLint("ApplySharedPref")
    /** Writes pending changes of preferences to storage now. */
    public static void sync(Context context, SharedPreferences preferences) {
        // A MmkvSlimWrapper is flushed through afterOperation(true); any other instance gets an
        // empty edit committed synchronously.
        if (preferences instanceof MmkvSlimWrapper) {
            ((MmkvSlimWrapper) preferences).afterOperation(true);
        } else if (preferences != null) {
            preferences.edit().commit();
        }
    }

    public static boolean clearAll(SharedPreferences preferences) {
        if (preferences == null) {
            return false;
        }

        // Clears synchronously; the result reports only that preferences was non-null, not whether
        // the commit succeeded.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        return true;
    }

    public static void removeKey(SharedPreferences preferences, String key) {
        if (preferences == null || key == null) {
            return;
        }

        // Removal is applied asynchronously.
        preferences.edit().remove(key).apply();
    }

    /**
     * 应用内存优化时将使用mmkv，需要将老SP数据转移到mmkv
     */
    public static void moveSPData(Context context, SharedPreferences dstPreferences, String oldSPName, String key) {
        if (!SystemUtil.isMemoryOptimization(context)) {
            //内存开关开启后，必须确保已经将老sp的版本转移
            return;
        }

        // A stored sdk_version below 2438 skips migration and leaves the stored version unchanged;
        // a missing one reads as this SDK's version, so the first run records it and migrates.
        if (SpDefaultsHolder.prefs.getLong("sdk_version", SdkVersionHolder.sdkVersion) < 2438L) {
            return;
        }

        // Rewritten on every call that passes the gate, so the stored version tracks the running
        // SDK.
        SpDefaultsHolder.prefs.edit().putLong("sdk_version", SdkVersionHolder.sdkVersion).apply();

        //判断出是不是已经做出完成标识了
        boolean isMove = getBoolean(dstPreferences, key, false);

        // The flag is read from the destination, so a completed migration is skipped on later
        // calls.
        if (!isMove) {
            long start = System.currentTimeMillis();
            SharedPreferences prefers = context.getSharedPreferences(oldSPName, Context.MODE_PRIVATE);
            Map<String, ?> mapValues = prefers.getAll();
            // An empty old file returns without setting the flag, so the check repeats on the next
            // call.
            if (mapValues == null || mapValues.size() == 0) {
                return;
            }

            LogUtil.i("_V_VCodeSp", " move sp ");
            if (TestUtil.isInnerTestMode()) {
                LogUtil.d("_V_VCodeSp", oldSPName + " update " + key);
            }

            // dstPreferences must be a MmkvSlimWrapper here or the cast throws ClassCastException.
            MmkvSlimWrapper mmkvSlim = (MmkvSlimWrapper) dstPreferences;
            synchronized (mmkvSlim) {
                mmkvSlim.mmkv.n(prefers);
                mmkvSlim.afterOperation(true);
            }
            //move old data,clear old data
            prefers.edit().clear().apply();

            // 写入完成标识
            synchronized (mmkvSlim) {
                // The old data is cleared before this flag is written, so if the process stops in
                // between, the next call finds the old file empty and returns without recopying or
                // setting the flag.
                mmkvSlim.mmkv.m(key, true);
                mmkvSlim.afterOperation(true);
            }

            if (TestUtil.isInnerTestMode()) {
                // Timing is measured and logged only in inner test mode.
                long consume = System.currentTimeMillis() - start;
                LogUtil.d("_V_VCodeSp", " move time is " + consume);
            }

        }
    }
}
