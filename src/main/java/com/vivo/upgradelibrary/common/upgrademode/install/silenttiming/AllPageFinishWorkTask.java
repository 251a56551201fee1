/*
 * Runnable that writes a work-start debug line and then passes its owner and context to
 * AllPageFinishSilentTiming.checkAndInstall. It differs from AllPageFinishStartTask only by that
 * log line.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;

final class AllPageFinishWorkTask implements Runnable {
    public final Context context;
    public final AllPageFinishSilentTiming owner;

    public AllPageFinishWorkTask(AllPageFinishSilentTiming allPageFinishSilentTiming, Context context) {
        this.owner = allPageFinishSilentTiming;
        this.context = context;
    }

    @Override
    public final void run() {
        Logger.d("AllPageFinishSilentTime", "AllPageFinish , work start ");
        AllPageFinishSilentTiming.checkAndInstall(owner, context);
    }
}
