/*
 * Reports a finished download: it sets the package's threshold to 60 and removes its
 * DownloadManager entry, so a later addTask for the package is accepted. It then passes the file
 * path to onDownloadSuccess if a listener exists.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;

final class DownloadSuccessTask implements Runnable {
    final BaseDownload task;
    final String path;

    public DownloadSuccessTask(BaseDownload task, String path){
        this.task = task;
        this.path = path;
    }

    @Override
    public final void run() {
        BridgeStateCache.getInstance().setThreshold(60, task.pkgName);
        DownloadManager.getInstance().removeTask(task.pkgName);
        if (BaseDownload.getListener(task) != null){
            BaseDownload.getListener(task).onDownloadSuccess(path);
        }
    }
}
