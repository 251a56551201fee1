/*
 * Posted before a download is submitted, it passes prepareDownload the temp file length divided by
 * the total size; for example, 25 of 100 bytes gives 0.25, or 0 when no temp file exists.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

final class DownloadProgressTask implements Runnable {
    final BaseDownload task;

    public DownloadProgressTask(BaseDownload task){
        this.task = task;
    }

    @Override
    public final void run(){
        if (BaseDownload.getListener(task) != null){
            float progress = 0.0f;
            if (task.tempFile != null){
                progress = (float)((float)((float)task.tempFile.length() / (float)BaseDownload.getTotalSize(task)));
            }
            BaseDownload.getListener(task).prepareDownload(progress);
        }
    }
}
