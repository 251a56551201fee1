/*
 * Carries a pause reason to a listener so that UpgradeManager.dispatchPaused can post it to the
 * main-thread handler, where run passes the reason unchanged to onDownloadPaused.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.interfaces.OnDownloadListener;

final class DownloadPausedTask implements Runnable {
    final UpgradeManager outer;
    final OnDownloadListener listener;
    final DownloadPauseReason reason;

    public DownloadPausedTask(final UpgradeManager outer, final OnDownloadListener listener, final DownloadPauseReason reason) {
        this.outer = outer;
        this.listener = listener;
        this.reason = reason;
    }

    @Override
    public final void run() {
        listener.onDownloadPaused(reason);
    }
}
