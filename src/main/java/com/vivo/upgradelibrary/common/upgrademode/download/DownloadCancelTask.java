/*
 * Reports a cancelled download: it sets this package's threshold to 60, moving it off 50, the
 * value UpgradeDispatcher treats as busy, then calls onDownloadCancel if a listener exists.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;

final class DownloadCancelTask implements Runnable{
    final BaseDownload task;
    public DownloadCancelTask(BaseDownload task){
        this.task = task;
    }

    @Override
    public final void run(){
        UpgradeLog.debug("BaseDownload", "callback download cancel");
        BridgeStateCache.getInstance().setThreshold(60, task.pkgName);
        if (BaseDownload.getListener(task) != null){
            BaseDownload.getListener(task).onDownloadCancel();
        }
    }
}
