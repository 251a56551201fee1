/*
 * Main-thread half of the background delay: when the Handler fires it, it moves the install check
 * onto the shared executor through InstallTask.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

final class DelayedInstallTask implements Runnable {

    final BackgroundTiming outer;
    final Context context;

    public DelayedInstallTask(BackgroundTiming backgroundTiming, Context context) {
        this.outer = backgroundTiming;
        this.context = context;
    }

    @Override
    public final void run() {
        SilentInstallTiming.executor.execute(new InstallTask(this));
    }
}
