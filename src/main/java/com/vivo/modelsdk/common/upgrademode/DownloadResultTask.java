/*
 * Posted by UpgradeManager.dispatchResult to the main-thread handler, this task delivers the final
 * result code together with the model file description to the listener's onDownloadResult.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.interfaces.OnDownloadListener;

final class DownloadResultTask implements Runnable {
    final UpgradeManager outer;
    final OnDownloadListener listener;
    final DownloadResultCode resultCode;
    /**
     * Passed through as given; dispatchResult does not check it for null.
     */
    final ModelFileDescription description;

    public DownloadResultTask(final UpgradeManager outer, final OnDownloadListener listener, final DownloadResultCode code, final ModelFileDescription desc) {
        this.outer = outer;
        this.listener = listener;
        this.resultCode = code;
        this.description = desc;
    }

    @Override
    public final void run() {
        listener.onDownloadResult(resultCode, description);
    }
}
