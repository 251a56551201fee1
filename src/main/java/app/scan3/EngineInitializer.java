/*
 * Runnable that initialises the engine held in EngineHolder with the given context and sets its
 * sub-scan type to DEFAULT, then raises EngineHolder.initialized. It then logs whether the native
 * library loaded. When ScanLog debugging is on, it routes engine logging to a ScanEngineLogger.
 * The engine is read from EngineHolder on every run, not captured at construction.
 */
package app.scan3;

import android.content.Context;

import com.alipay.ma.MaLogger;
import com.alipay.ma.analyze.api.MaEngineAPI;
import com.alipay.ma.EngineType;

/**
 * Sets up the shared engine on the heavy-worker thread and marks it initialized (the minified
 * build's merged runnable app.tabs.BackgroundTask, its kind 7, which stays out of the build).
 */
public final class EngineInitializer implements Runnable {
    public final Context appContext;

    public EngineInitializer(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final void run() {
        MaEngineAPI engine = EngineHolder.engine;
        engine.init(appContext, null);
        engine.setSubScanType(EngineType.DEFAULT);
        // Set only after init and sub-type succeed, so a throw above leaves the engine marked
        // uninitialised.
        EngineHolder.initialized.getAndSet(true);
        ScanLog.info("MaEngineAPIUtils", "initScanEngine.so loaded = " + MaEngineAPI.sEngineSoLoaded);
        if (ScanLog.debugEnabled) {
            MaLogger.registerLogger(new ScanEngineLogger());
        }
    }
}
