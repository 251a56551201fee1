/*
 * Second stage of the background timing: run on the shared executor, it reads the owner and
 * context back out of the delay task and calls BackgroundSilentTiming.checkAndInstall.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import com.vivo.upgradelibrary.common.log.Logger;

final class BackgroundInstallTask implements Runnable {
    private BackgroundDelayTask task;

    BackgroundInstallTask(BackgroundDelayTask backgroundDelayTask) {
        task = backgroundDelayTask;
    }

    @Override
    public void run() {
        Logger.debug("BackgroundSilentTime", "install work");
        BackgroundDelayTask task = this.task;
        BackgroundSilentTiming.checkAndInstall(task.owner,
                task.context);
    }
}
