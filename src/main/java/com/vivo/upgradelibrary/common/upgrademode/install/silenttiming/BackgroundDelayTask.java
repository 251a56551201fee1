/*
 * Runnable posted by BackgroundSilentTiming on its main-looper handler; when the delay expires it
 * only queues a BackgroundInstallTask on the shared executor.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

final class BackgroundDelayTask implements Runnable {
    final BackgroundSilentTiming owner;
    final Context context;

    BackgroundDelayTask(BackgroundSilentTiming owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        SilentTimingScheduler.executor.execute(new BackgroundInstallTask(this));
    }
}
