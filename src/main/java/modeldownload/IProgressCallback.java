/*
 * Bridges one model SDK download to the app's listeners: each progress value and the final result
 * go to every still-reachable listener in ModelDownloadManager.listeners. A successful result
 * first stores the archive path and version of the update the download was made for, and only then
 * are the listeners told. The shared ModelDownloadManager.statusCode is set to 201 after every
 * result, success or not.
 */
package modeldownload;

import com.vivo.modelsdk.common.interfaces.OnDownloadListener;
import com.vivo.modelsdk.common.upgrademode.DownloadPauseReason;
import com.vivo.modelsdk.common.upgrademode.DownloadResultCode;
import com.vivo.modelsdk.common.upgrademode.ModelFileDescription;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import app.model.ModelUtils;
import app.util.VisionLog;

/**
 * The model SDK's listener for one download that ModelDownloadManager.startDownload asks for:
 * progress and the result go to the manager's listeners. A downloaded package's model archive and
 * version are kept (ModelUtils), so startDownload finds the same version already there next time.
 */
public final class IProgressCallback implements OnDownloadListener {
    /**
     * The update this download was started for: its versionName picks the stored archive path, and
     * its version is stored on success.
     */
    public final ModelUpdateInfo updateInfo;

    public IProgressCallback(ModelUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public void onDownloadStart() {
        VisionLog.debug("ModelDownloadManager", "onDownloadStart");
    }

    @Override
    public void onDownloadResume() {
        VisionLog.debug("ModelDownloadManager", "onDownloadResume");
    }

    @Override
    public void onDownloadPaused(DownloadPauseReason reason) {
        VisionLog.debug("ModelDownloadManager", "onDownloadPaused: " + reason);
    }

    @Override
    public void onProgress(float progress) {
        for (DownloadResultListener listener : liveListeners()) {
            listener.onProgress(progress);
        }
    }

    /** 1000 (downloaded) and 1001 (the file was already there) are successes. */
    @Override
    public void onDownloadResult(DownloadResultCode code, ModelFileDescription description) {
        int resultCode = code.getCode();
        boolean success = resultCode == DownloadResultCode.DOWNLOAD_SUCCESS
                || resultCode == DownloadResultCode.DOWNLOAD_SUCCESS_TARGET_FILE_EXIST;
        String path = description != null ? description.getFilePath() : null;
        VisionLog.debug("ModelDownloadManager", "onDownloadResult: " + resultCode + " " + code.getMsg() + " path=" + path);
        if (success) {
            // The package's folder holds the model archive the app unpacks, where the app's rule
            // for a downloaded version names it (as UpdateConfirmClickListener does).
            ModelUtils.putDownloadPath(ModelUtils.getUpgradePath(updateInfo.versionName), false);
            ModelUtils.putDownloadVersion(ModelUtils.INSTANCE, updateInfo.version);
        }
        // Set on every result, so checkDownload, which returns early only while the code is 202,
        // no longer skips a new request.
        ModelDownloadManager.statusCode = 201;
        for (DownloadResultListener listener : liveListeners()) {
            listener.onDownloadResult(path, resultCode, success);
        }
    }

    /**
     * Copies out the listeners whose soft references are not cleared, so collected ones are
     * skipped. The callers loop over this copy, so a listener that registers or unregisters during
     * its callback does not disturb the loop.
     */
    private static ArrayList<DownloadResultListener> liveListeners() {
        ArrayList<DownloadResultListener> live = new ArrayList<>();
        for (SoftReference<DownloadResultListener> reference : ModelDownloadManager.listeners) {
            DownloadResultListener listener = reference.get();
            if (listener != null) {
                live.add(listener);
            }
        }
        return live;
    }
}
