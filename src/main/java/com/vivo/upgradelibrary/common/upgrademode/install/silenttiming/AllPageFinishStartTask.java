/*
 * Runnable that, when run, passes the owner and context fixed by its constructor to
 * AllPageFinishSilentTiming.checkAndInstall and does nothing else.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

final class AllPageFinishStartTask implements Runnable {
    public final AllPageFinishSilentTiming owner;
    public final Context context;

    public AllPageFinishStartTask(AllPageFinishSilentTiming owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        AllPageFinishSilentTiming.checkAndInstall(owner, context);
    }
}
