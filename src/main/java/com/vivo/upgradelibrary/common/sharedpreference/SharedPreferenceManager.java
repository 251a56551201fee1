/*
 * Gives the upgrade library one shared wrapper around the SharedPreferences file
 * "vivo_upgrade_prefs". The wrapper is created lazily through a holder class on the first
 * getPreferences call. Its constructor opens the file with the context from ModuleBridge, so the
 * bridge must already hold a context by then. Writers build an editor and commit synchronously,
 * while readers return a default value when the preferences were never opened.
 */
package com.vivo.upgradelibrary.common.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

import java.util.Set;

/**
 * 用于对SharedPreference进行统一管理
 */
public final class SharedPreferenceManager {

    /**
     * SharedPreference 单例持有类
     */
    public static final class SharedPreferenceHolder {
        /**
         * Built when SharedPreferenceHolder is first initialized; an exception in the constructor,
         * such as one from a null context, surfaces at that point as a class initialization error.
         */
        private static SharedPreferenceManager.SharedPreferenceImpl instance =
            new SharedPreferenceManager.SharedPreferenceImpl();

        public static SharedPreferenceManager.SharedPreferenceImpl getInstance() {
            return instance;
        }
    }

    /**
     * 取得SharedPreference内容
     *
     * @return SharedPreference
     */
    public static SharedPreferenceManager.SharedPreferenceImpl getPreferences() {
        return SharedPreferenceManager.SharedPreferenceHolder.getInstance();
    }

    /**
     * SharedPreference实现类
     */
    public static final class SharedPreferenceImpl {

        /**
         * Null until init runs. The getters check for null, but contains, edit and the put methods
         * use it directly.
         */
        private SharedPreferences prefs;

        /**
         * 构造函数
         */
        private SharedPreferenceImpl() {
            // Opens the file during construction, so every caller of getPreferences receives an
            // instance that is already opened.
            init(ModuleBridge.getInstance().getContext());
            UpgradeLog.debug("SharedPreferenceManager", ("construct SharePreferenceImpl"));
        }

        /**
         * 是否包含指定键
         *
         * @param key 键
         * @return 是否包含
         */
        public final boolean contains(String key) {
            return prefs.contains(key);
        }

        /**
         * 编辑SharedPreference
         *
         * @return Editor
         */
        public final SharedPreferences.Editor edit() {
            return prefs.edit();
        }

        /**
         * 根据键添加Boolean类型数
         *
         * @param key   键
         * @param value 值
         */
        public final void putBoolean(String key, boolean value) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            // commit blocks until the value is written, and its boolean result is not checked.
            editor.commit();
        }

        /**
         * 保存忽略天数
         *
         * @param value 传入数
         */
        public final void putIgnoreDays(int value) {
            SharedPreferences.Editor editor = prefs.edit();
            // Stored under a fixed key, unlike putBoolean and putLong, which take the key from the
            // caller.
            editor.putInt(
                "vivo_upgrade_pref_normal_mode_ignore_by_days", value);
            editor.commit();
        }

        /**
         * 根据键添加Long类型数
         *
         * @param key   key
         * @param value 值
         */
        public final void putLong(String key, long value) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.commit();
        }

        /**
         * 根据键取得Int类型数
         *
         * @param key          key
         * @param defaultValue 默认值
         * @return Int値
         */
        public final int getInt(int defaultValue, String key) {
            // The parameters are in the order default, then key, which is the reverse of
            // getBoolean.
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getInt(key, defaultValue);
        }

        /**
         * 根据键取得Boolean类型数
         *
         * @param key          key
         * @param defaultValue 默认值
         */
        public final boolean getBoolean(String key, boolean defaultValue) {
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getBoolean(key, defaultValue);
        }

        /**
         * 根据键取得Long类型数，默认-1
         *
         * @param key key
         */
        public final long getLong(String key) {
            if (prefs == null) {
                return -1L;
            }
            // -1 marks a missing value, so callers can't tell a missing value apart from a stored
            // -1.
            return prefs.getLong(key, -1L);
        }

        /**
         * 取得忽略的版本号
         */
        public final Set getIgnoreVercodes() {
            if (prefs == null) {
                return null;
            }
            // Returns null both when prefs is unset and when the key was never written.
            return prefs.getStringSet("vivo_upgrade_dialog_ignore_vercodes", null);
        }

        /**
         * 初始化SharedPreferences
         * @param context 上下文
         */
        public final void init(Context context) {
            if (TextUtils.isEmpty("vivo_upgrade_prefs")) {
                return;
            }
            UpgradeLog.debug("SharedPreferenceManager", "init sp");
            // MODE_PRIVATE limits the file to this app. Calling init again points prefs at the
            // same named file.
            prefs = context.getSharedPreferences("vivo_upgrade_prefs", Context.MODE_PRIVATE);
        }

        /**
         * 取得引入方法
         *
         * @return 升级引入方式
         */
        public final String getSetupWay() {
            if (prefs == null) {
                return "";
            }
            // Returns an empty string both when the key is absent and when prefs is unset.
            return prefs.getString("vivo_upgrade_setup_way", "");
        }
    }
}
