/*
 * Sets up tracking and native loading for an application component ranked by level.
 * attachBaseContext assigns the tracker identifier and turns tracking on only when the lower-cased
 * manufacturer name lacks the checked substring. onCreate stores this object in the static
 * instance field, then loads a native library and logs any load failure instead of rethrowing it.
 */
package com.vivo.evmevik.trace;

import identifier.ConfigLoader;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import log.Logger;

public final class TraceApplication extends ComponentApplication {

    public static final ConfigLoader Companion = new ConfigLoader();

    private static final String TAG = "TraceApplication";

    /**
     * Null until onCreate runs.
     */
    public static TraceApplication instance;

    @Override
    public void attachBaseContext(Context baseContext) {
        Intrinsics.checkNotNullParameter(baseContext, "baseContext");
        super.attachBaseContext(baseContext);
        Logger.debug(TAG, "attachBaseContext: ");
        TrackerConfig.setIdentifier("A678", 128);
        if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            TrackerConfig.setTrackerEnable(false);
        } else {
            TrackerConfig.setTrackerEnable(true);
        }
    }

    @Override
    public int level() {
        // Places this component after the LEVEL_LOW default of 1000 when components are sorted by
        // ComponentLevelComparator.
        return 1003;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate: ");
        instance = this;
        // Each caught error is logged and swallowed, so onCreate completes even without the
        // library.
        try {
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            Logger.error(TAG, "load libmsaoaidsec.so UnsatisfiedLinkError error=" + e.getMessage());
        } catch (SecurityException e) {
            Logger.error(TAG, "load libmsaoaidsec.so SecurityException error=" + e.getMessage());
        } catch (NullPointerException e) {
            Logger.error(TAG, "load libmsaoaidsec.so NullPointerException error=" + e.getMessage());
        }
    }
}
