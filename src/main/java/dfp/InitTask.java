/*
 * Worker-thread task that runs PlatformWrapper.initBackend with the manager's context and config,
 * and returns the boolean that initSdk waits for.
 */
package dfp;

import android.os.SystemClock;

import app.report.ReportTracker;
import app.report.SdkException;

import vivo.util.VLog;

public final class InitTask extends BaseTask {
    public final DfpManager manager;

    public InitTask(DfpManager dfpManager) {
        super();
        manager = dfpManager;
    }

    @Override
    public final Object call() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        VLog.i("VDFP_SDK", "call init taskID:" + taskId);
        try {
            boolean initialized = PlatformWrapper.initBackend(manager.context, manager.cache.data);
            ReportTracker.postDelayedReport("InternalExp_Init", 1002, SystemClock.elapsedRealtime() - elapsedRealtime, "", null, taskId);
            return initialized;
        } catch (Exception e) {
            ReportTracker.postDelayedReport("InternalExp_Init", e instanceof SdkException ? ((SdkException) e).code : 1000, SystemClock.elapsedRealtime() - elapsedRealtime, null, e, taskId);
            throw e;
        }
    }
}
