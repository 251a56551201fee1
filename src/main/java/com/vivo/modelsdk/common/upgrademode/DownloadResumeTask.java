/*
 * Lets UpgradeManager.dispatchResume run the listener's onDownloadResume callback on the main
 * thread by posting this task to its main-looper handler.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.interfaces.OnDownloadListener;

final class DownloadResumeTask implements Runnable {
    final UpgradeManager outer;
    final OnDownloadListener listener;

    public DownloadResumeTask(final UpgradeManager outer, final OnDownloadListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onDownloadResume();
    }
}
