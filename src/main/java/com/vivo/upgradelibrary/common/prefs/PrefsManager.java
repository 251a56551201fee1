/*
 * Provides one shared store of key-value settings, backed by the app's private shared-preferences
 * file, for the upgrade library. The store is built lazily through a holder class, using the
 * context that ModuleBridgeManager holds. Each save method opens its own editor and writes through
 * commitEditor. Callers that want several keys in one write can take edit(), put the values and
 * pass the editor to commitEditor. The getters throw a RuntimeException if the backing preferences
 * were never set.
 */
package com.vivo.upgradelibrary.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

import java.util.Set;

public final class PrefsManager {

    /**
     * Wraps a single SharedPreferences instance. The constructor is private, so the only instance
     * is the one PrefsHolder builds.
     */
    public static final class PrefsImpl {
        private SharedPreferences preference;
        private boolean useApply = false;

        private PrefsImpl() {
            // The bridge must already hold a context here, since the preferences are opened from
            // it during construction.
            Context appContext = ModuleBridgeManager.getInstance().getContext();
            // The file name is a fixed, non-empty literal, so this branch runs on construction and
            // selects apply for later writes.
            if (!TextUtils.isEmpty("vivo_upgrade_prefs")) {
                Logger.info("SharedPreferenceManager", "init sp");
                useApply = true;
                preference = appContext.getSharedPreferences("vivo_upgrade_prefs", Context.MODE_PRIVATE);
            }
            Logger.info("SharedPreferenceManager", "construct SharePreferenceImpl");
        }

        public final SharedPreferences.Editor edit() {
            return preference.edit();
        }

        /**
         * With useApply set, writes go through apply, which updates memory at once and writes to
         * disk in the background. Otherwise commit writes synchronously. A null editor is ignored.
         */
        public final void commitEditor(SharedPreferences.Editor editor) {
            if (editor != null) {
                if (useApply) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            }
        }

        /**
         * Each save opens and commits its own editor, so saving three keys costs three separate
         * writes. Batch them through edit and commitEditor instead.
         */
        public final void saveInt(String key, int value) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putInt(key, value);
            commitEditor(editor);
        }

        public final void saveLong(String key, long value) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putLong(key, value);
            commitEditor(editor);
        }

        public final void saveString(String key, String value) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(key, value);
            commitEditor(editor);
        }

        public final void saveBoolean(String key, boolean value) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(key, value);
            commitEditor(editor);
        }

        public final boolean contains(String key) {
            return preference.contains(key);
        }

        /**
         * The getters check the preferences reference and throw a RuntimeException when it is
         * null, instead of returning the default.
         */
        public final int getInt(String key, int defaultValue) {
            SharedPreferences sp = this.preference;
            if (sp != null) {
                return sp.getInt(key, defaultValue);
            }
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }

        public final String getString(String key, String defaultValue) {
            SharedPreferences sp = this.preference;
            if (sp != null) {
                return sp.getString(key, defaultValue);
            }
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }

        /**
         * Returns null when the key is absent, because the default passed in is null.
         */
        public final Set<String> getStringSet(String key) {
            SharedPreferences sp = this.preference;
            if (sp != null) {
                return sp.getStringSet(key, null);
            }
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }

        public final boolean getBoolean(String key, boolean defaultValue) {
            SharedPreferences sp = this.preference;
            if (sp != null) {
                return sp.getBoolean(key, defaultValue);
            }
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }

        /**
         * Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
         * key without contains.
         */
        public final long getLong(String key) {
            SharedPreferences sp = this.preference;
            if (sp != null) {
                return sp.getLong(key, -1L);
            }
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
    }

    public static PrefsImpl getInstance() {
        return PrefsHolder.get();
    }

    /**
     * The JVM initializes this class on the first get() call. That creates exactly one PrefsImpl,
     * without explicit locking.
     */
    public static final class PrefsHolder {
        private static PrefsImpl instance = new PrefsImpl();

        public static PrefsImpl get() {
            return instance;
        }
    }
}
