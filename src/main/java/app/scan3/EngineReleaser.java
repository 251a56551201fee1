/*
 * A reusable task that destroys the shared scan engine, clears its initialised flag and logs the
 * release. The flag turns false only after destroy returns.
 */
package app.scan3;

import com.alipay.ma.analyze.api.MaEngineAPI;

public final class EngineReleaser implements Runnable {
    public static final EngineReleaser instance = new EngineReleaser();

    @Override
    public final void run() {
        MaEngineAPI maEngineAPI = EngineHolder.engine;
        EngineHolder.engine.destroy();
        EngineHolder.initialized.getAndSet(false);
        ScanLog.info("MaEngineAPIUtils", "initScanEngine.so destroyed");
    }
}
