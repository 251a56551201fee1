package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;

final class DownloadFailedTask implements Runnable {
    final BaseDownload task;
    final DownloadState state;
    public DownloadFailedTask(BaseDownload task,DownloadState state){
        this.task = task;
        this.state = state;
    }
    @Override
    public final void run() {
        // No callback when no task is registered or this package's task is still downloading, so a
        // stale failure does not reach the listener.
        if (!DownloadManager.getInstance().hasTasks() || DownloadManager.getInstance().isDownloading(task.pkgName)){
            UpgradeLog.debug("BaseDownload", "not has download task or has downloading task,don't callback");
            return;
        }
        // Threshold 60 marks the download as no longer running before the listener is told.
        BridgeStateCache.getInstance().setThreshold(60, task.pkgName);
        if (BaseDownload.getListener(task) != null){
            BaseDownload.getListener(task).onDownloadFailed(state);
        }
    }
}
