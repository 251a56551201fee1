/*
 * Holds the application context and package name for scanning, plus optional settings.
 */
package scan;

import android.content.Context;

import app.scan3.ScanLog;

public final class ScanEnvironment {
    public Context appContext;
    public ScanSettings settings = null;
    /**
     * This constructor does not assign the instance, but ScanSettings requires it to be non-null.
     */
    public static volatile ScanEnvironment instance;
    public String packageName;

    /**
     * Sets the scan log's global debugEnabled flag, so the last environment constructed decides it.
     */
    public ScanEnvironment(EnvironmentParams params) {
        this.appContext = params.context;
        this.packageName = params.packageName;
        // A null context in the params throws NullPointerException here.
        Context appContext = this.appContext;
        // 2 == ApplicationInfo.FLAG_DEBUGGABLE
        ScanLog.debugEnabled = (appContext.getApplicationInfo().flags & 2) != 0;
    }

    /**
     * With no stored settings, this builds a new object on each call without caching it, and that
     * throws if the shared instance is unset.
     */
    public final ScanSettings getSettings() {
        ScanSettings settings2 = this.settings;
        return settings2 != null ? settings2 : new ScanSettings();
    }

    public static final class EnvironmentParams {
        public Context context;
        public String packageName;
    }
}
