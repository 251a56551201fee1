/*
 * Rejection handler for the silent timing executor. It only writes a debug log, so a rejected task
 * is dropped without running and no exception reaches the caller of execute.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

final class WorkRejectedHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        UpgradeLog.debug("ISilentInstallTiming", "working , cancel ");
    }
}
