/*
 * Wraps one progress value so that UpgradeManager.dispatchProgress can post it on the main thread,
 * where run hands the value captured at construction to onProgress.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.interfaces.OnDownloadListener;

final class DownloadProgressTask implements Runnable {
    final UpgradeManager outer;
    final OnDownloadListener listener;
    final float progress;

    public DownloadProgressTask(final UpgradeManager outer, final OnDownloadListener listener, final float progress) {
        this.outer = outer;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        listener.onProgress(progress);
    }
}
