/*
 * Picks and holds the process-wide Context used for storage, switching to device-protected storage
 * when direct boot is in use, and moves selected shared-preference files into that storage.
 * appInit must run first: getGlobalContext returns null until then, and migrateData does nothing
 * without a context. Once a context is stored, later appInit calls return at once.
 */
package com.vivo.aisdk.fbe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.SPUtils;

import java.io.File;
import java.util.Objects;

@Keep
public class FbeCompat {
    private static final String TAG = "FbeCompat";
    private static final String IS_MIGRATED = "aisdk_fbe_migrated";
    @SuppressLint("StaticFiledLeak")
    private static volatile Context sGlobalContext;

    /**
     * Sets up the global context, using device protected storage when direct boot is used.
     *
     * @param baseContext Base Context
     */
    private static void appContextInit(Context baseContext) {
        Objects.requireNonNull(baseContext, "Context should not be null!");
        if (sGlobalContext != null) {
            return;
        }
        LogUtils.i(TAG, "FbeCompat app context init");
        // Device-protected storage APIs exist only from Android N, so older releases keep the base
        // context.
        if (!FbeUtils.isAtLeastN()) {
            LogUtils.i(TAG, "before Android N, will not compat fbe");
            setupContext(baseContext);
            return;
        }

        if (FbeUtils.isDeviceProtectedStorage(baseContext)) {
            LogUtils.i(TAG, "already compat");
            setupContext(baseContext);
            return;
        }

        boolean isDirectBoot = FbeUtils.isUseDirectBoot(baseContext);
        LogUtils.i(TAG, "isUseDirectBoot = " + isDirectBoot);
        // If creating the device-protected context returns null, the base context is used so that
        // a context is still set.
        if (isDirectBoot) {
            Context securityContext = FbeUtils.createDeviceProtectedContext(baseContext);
            LogUtils.i(TAG, "create deContext " + securityContext);
            if (securityContext != null) {
                setupContext(securityContext);
            } else {
                setupContext(baseContext);
            }
        } else {
            setupContext(baseContext);
        }
    }

    /**
     * @param baseContext Base Context
     */
    public static void appInit(Context baseContext) {
        appContextInit(baseContext);
    }

    public static Context getGlobalContext() {
        return sGlobalContext;
    }

    /**
     * Moves shared preferences into the device protected storage context once.
     */
    public static void migrateData() {
        // Runs only when the held context is already device-protected; the credential-protected
        // context of the same app is the source.
        if (getGlobalContext() != null && FbeUtils.isDeviceProtectedStorage(getGlobalContext())) {
            migrateData(getGlobalContext(), FbeUtils.createCredentialProtectedContext(getGlobalContext()));
        }
    }

    private static void migrateSharedPreferences(Context toContext, Context fromContext) {
        if (FbeUtils.isAtLeastN()) {
            LogUtils.d(TAG, "migrateSharedPreferences");
            // getDataDir and moveSharedPreferencesFrom need API 24, hence the version guard; on
            // older releases nothing moves.
            File dataDir = fromContext.getDataDir();
            File prefsDir = new File(dataDir, "shared_prefs");
            String[] oldSP = prefsDir.list((dir, name) ->
                    !TextUtils.isEmpty(name) && (name.equals("AppConfigs.xml")
                            || name.equals("vcode_impl_common.xml")
                            || name.startsWith("FNKConfigs-")));

            if (oldSP != null && oldSP.length > 0) {
                for (String spFileName : oldSP) {
                    // Strips the extension since moveSharedPreferencesFrom takes the preference
                    // name, e.g. "AppConfigs.xml" becomes "AppConfigs"; names with no dot or only
                    // a leading dot are skipped.
                    if (spFileName.lastIndexOf(".") > 0) {
                        String name = spFileName.substring(0, spFileName.lastIndexOf("."));
                        toContext.moveSharedPreferencesFrom(fromContext, name);
                    }
                }
            } else {
                LogUtils.e(TAG, "migrateSharedPreferences sp list is null or empty");
            }
        }
    }

    private static void setupContext(Context deviceProtectedStorageContext) {
        if (FbeUtils.isAtLeastN()) {
            // isDeviceProtectedStorage also needs API 24, so this log is skipped on older
            // releases.
            LogUtils.i(TAG, "setupContext " + deviceProtectedStorageContext.isDeviceProtectedStorage());
        }
        sGlobalContext = deviceProtectedStorageContext;
    }

    @SuppressLint("ApplySharedPref")
    private static void migrateData(@NonNull Context toContext, Context fromContext) {
        LogUtils.d(TAG, "FbeCompat migrateData");
        if (toContext == null || fromContext == null) {
            return;
        }
        // The flag is written even when no files were found, so migration is attempted at most
        // once while the flag stays true.
        if (SPUtils.readSp(IS_MIGRATED, false)) {
            LogUtils.d(TAG, "has already migrated");
        } else {
            migrateSharedPreferences(toContext, fromContext);
            SPUtils.writeSp(IS_MIGRATED, true);
        }
    }
}
