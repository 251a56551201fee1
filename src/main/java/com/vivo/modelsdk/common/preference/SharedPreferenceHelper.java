/*
 * Process-wide wrapper around one private SharedPreferences file named vivo_upgrade_prefs, opened
 * with the context held by ModuleBridgeManager. getInstance returns a single SharedPreferenceImpl
 * created lazily by the nested InstanceHolder, and every write builds an editor and routes it
 * through commitEditor. Boolean entries act as set-once flags: putBoolean can only store true and
 * getBoolean reads false for an absent key, so remove is how a flag is cleared.
 */
package com.vivo.modelsdk.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;

public final class SharedPreferenceHelper {

    public static final class SharedPreferenceImpl {

        /**
         * Chooses apply() over commit() in commitEditor; the constructor sets it to true.
         */
        private boolean useApply = false;
        private SharedPreferences preferences;

        public final void putString(String key, String value) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            commitEditor(editor);
        }

        public final String getString(String key, String defValue) {
            if (preferences == null) {
                throw new RuntimeException("SharedPreferences is not init", new Throwable());
            }

            return preferences.getString(key, defValue);
        }

        private SharedPreferenceImpl() {
            Context context = ModuleBridgeManager.getInstance().getContext();
            // The literal name is not empty, so this branch always runs, the preferences file gets
            // opened and writes use apply().
            if (!TextUtils.isEmpty("vivo_upgrade_prefs")) {
                ModelLog.debug("SharedPreferenceManager", "init sp");
                useApply = true;
                // Construction needs ModuleBridgeManager to already hold a context, or this line
                // throws.
                preferences = context.getSharedPreferences("vivo_upgrade_prefs", Context.MODE_PRIVATE);
            }

            ModelLog.debug("SharedPreferenceManager", "construct SharePreferenceImpl");
        }

        public final void putBoolean(String key) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, true);
            commitEditor(editor);
        }

        public final boolean getBoolean(String key) {
            if (preferences == null) {
                throw new RuntimeException("SharedPreferences is not init", new Throwable());
            }

            return preferences.getBoolean(key, false);
        }

        /**
         * apply() queues the disk write and returns at once, while commit() blocks and returns a
         * success flag; neither result is checked here.
         */
        private void commitEditor(SharedPreferences.Editor editor) {
            if (editor != null) {
                if (useApply) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            }
        }

        public final void remove(String key) {
            if (preferences == null) {
                throw new RuntimeException("SharedPreferences is not init", new Throwable());
            }

            SharedPreferences.Editor editor = preferences.edit();
            // Edits only when the key exists, so removing an absent key writes nothing.
            if (preferences.contains(key)) {
                editor.remove(key);
                commitEditor(editor);
            }
        }

        /**
         * The byte argument is unused; this only delegates to the private constructor.
         */
        public SharedPreferenceImpl(byte b) {
            this();
        }

    }

    public static SharedPreferenceImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {

        /**
         * Built when InstanceHolder is first loaded, on the first getInstance call, so that call
         * must come after the bridge holds its context; an exception here fails class
         * initialization.
         */
        private static SharedPreferenceImpl instance = new SharedPreferenceImpl((byte) 0);

        public static SharedPreferenceImpl getInstance() {
            return instance;
        }
    }
}
