/*
 * Pause-flag setter and resume check; DownloadSupportWaitTask treats a check result of 0 as
 * resumable.
 */
package com.vivo.modelsdk.common.upgrademode.download;

public interface DownloadStateController {
    void setPaused(boolean paused);

    int checkResumeState(boolean inPause);
}
