/*
 * Idle check run on ExitChecker's timer: it calls ActivityTracker.finishAll once now minus
 * ExitChecker.preTime exceeds exitTimeout, and otherwise logs both times.
 */
package app.monitor;

import app.compat.StringLogHelper;
import app.ui.ActivityTracker;
import app.util.VisionLog;

import java.util.TimerTask;

public final class ExitCheckTask extends TimerTask {
    @Override
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // With enabled set, preTime moves to now on each run, so the gap is at most zero and no
        // exit happens.
        if (ExitChecker.enabled) {
            ExitChecker.preTime = System.currentTimeMillis();
        }
        if (currentTimeMillis - ExitChecker.preTime > ExitChecker.exitTimeout) {
            VisionLog.debug("ExitChecker", "exit");
            ActivityTracker.finishAll();
        } else {
            VisionLog.verboseIfEnabled("ExitChecker", StringLogHelper.buildLongMessage("checkTime:", currentTimeMillis, " preTime:").append(ExitChecker.preTime).toString());
        }
    }
}
