package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

/** A silent install that waits for the host's own signal (UpgrageModleHelper.triggerSInstall). */
public interface CustomSilentListener {
    /** Queues one check-and-install attempt. */
    void schedule(Context context);
}
