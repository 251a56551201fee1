/*
 * Receives a download's outcome: cancellation, failure with its state, success with a file path,
 * or progress.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

public interface DownloadListener {
    void onDownloadCancel();

    void onDownloadFailed(DownloadState downloadState);

    void onDownloadSuccess(String filePath);

    void prepareDownload(float progress);
}
