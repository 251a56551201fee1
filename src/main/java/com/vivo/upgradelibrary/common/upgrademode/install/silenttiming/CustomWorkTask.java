/*
 * Runnable that writes a work-start line under the CustomSilentTime tag, then calls
 * CustomSilentTiming.checkAndInstall with the owner and context captured by its constructor.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;

final class CustomWorkTask implements Runnable {
    public final Context context;
    public final CustomSilentTiming owner;

    public CustomWorkTask(CustomSilentTiming customSilentTiming, Context context) {
        owner = customSilentTiming;
        this.context = context;
    }

    @Override
    public final void run() {
        Logger.d("CustomSilentTime", "work start ");
        CustomSilentTiming.checkAndInstall(owner, context);
    }
}
