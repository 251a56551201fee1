/*
 * Holds the executor shared by every timing: zero core threads and at most one over an unbounded
 * queue. Queued checks therefore run one by one, and the idle worker ends after 60 seconds.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public interface SilentInstallTiming {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingDeque(), new RejectedExecutionHandler() {
        @Override
        public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            UpgradeLog.debug("ISilentInstallTiming", "working , cancel ");
        }
    });
}
