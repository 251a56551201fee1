/*
 * Wraps the onInstallEnd call on the stored InstallOptimal in a Runnable, so the callback fires
 * only when this task is run.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import com.vivo.upgradelibrary.upmode.InstallOptimal;

final class OptimalInstallEndTask implements Runnable {
    public final InstallRunnable task;
    public final InstallOptimal optimal;

    public OptimalInstallEndTask(InstallRunnable task, InstallOptimal optimal) {
        this.task = task;
        this.optimal = optimal;
    }

    @Override
    public final void run() {
        optimal.onInstallEnd();
    }
}
