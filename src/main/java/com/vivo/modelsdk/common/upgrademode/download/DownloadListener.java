/*
 * Callbacks a download reports to: success with its file, failure with a state, pause with a
 * reason, resume and cancel.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import com.vivo.modelsdk.common.upgrademode.DownloadPauseReason;

import java.io.File;

public interface DownloadListener {

    void onDownloadSuccess(File downloadedFile);

    void onDownloadFailed(DownloadState errorMessage);

    void onDownloadPause(DownloadPauseReason pause);

    void onDownloadResume();

    void onDownloadCancel();
}
