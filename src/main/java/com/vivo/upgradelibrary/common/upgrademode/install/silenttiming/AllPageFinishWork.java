/*
 * Runnable that carries an AllPageFinishSilentTiming and a Context to the executor and, when run,
 * passes both to its static checkAndInstall.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

final class AllPageFinishWork implements Runnable {
    private AllPageFinishSilentTiming owner;
    private final Context context;

    AllPageFinishWork(AllPageFinishSilentTiming owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        AllPageFinishSilentTiming.checkAndInstall(owner, context);
    }
}
