/*
 * Executor-side half of the background delay: runs BackgroundTiming.installIfReady, off the main
 * thread, with the timing and context held by its DelayedInstallTask.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

final class InstallTask implements Runnable {
    final DelayedInstallTask outer;

    public InstallTask(DelayedInstallTask delayedInstallTask) {
        this.outer = delayedInstallTask;
    }

    @Override
    public final void run() {
        UpgradeLog.debug("BackgroundSilentTime", "install work");
        BackgroundTiming.installIfReady(this.outer.outer, this.outer.context);
    }
}
