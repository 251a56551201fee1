/*
 * Callback contract for one model download: start and resume notices, pauses with a
 * DownloadPauseReason, float progress updates, and a final result code with the resulting
 * ModelFileDescription.
 */
package com.vivo.modelsdk.common.interfaces;

import com.vivo.modelsdk.common.upgrademode.DownloadPauseReason;
import com.vivo.modelsdk.common.upgrademode.DownloadResultCode;
import com.vivo.modelsdk.common.upgrademode.ModelFileDescription;

public interface OnDownloadListener {

    void onDownloadStart();

    void onDownloadResume();

    void onDownloadPaused(DownloadPauseReason reason);

    void onProgress(float progress);

    void onDownloadResult(DownloadResultCode code, ModelFileDescription description);
}
