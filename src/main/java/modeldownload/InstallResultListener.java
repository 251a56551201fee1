/*
 * Reacts to the outcome of unzipping a downloaded model, which ModelDownloadManager.unzipModel
 * reports through onInstallResult. The stored serviceType picks which service the held Service is
 * cast to: 0 means ModelDownloadService, and any other value means InScreenModelDownloadService,
 * so the two must match or the cast throws ClassCastException. On success with a path, the install
 * folder and version are saved through ModelUtils and the service rewrites its model config, then
 * the finished toast and message follow. On failure the service shows the failure message and the
 * stored download path is cleared.
 */
package modeldownload;

import android.app.Service;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.processcore.download.ModelDownloadService;
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService;

import app.compat.StringLogHelper;
import app.model.ModelUtils;
import app.util.FeedbackUtils;
import app.util.VisionLog;

public final class InstallResultListener {

    public final int serviceType;

    public final Service service;

    public InstallResultListener(Service service,int serviceType) {
        this.serviceType = serviceType;
        this.service = service;
    }
    public void onInstallResult(String installPath, boolean installSuccess) {
        FeedbackUtils feedbackUtils = FeedbackUtils.INSTANCE;
        switch (serviceType) {
            case 0:
                // The toast and finished message are shown for any success, even when installPath
                // is null and nothing was saved.
                if (installSuccess) {
                    if (installPath != null) {
                        ModelDownloadService service = (ModelDownloadService)this.service;
                        ModelUtils.INSTANCE.putInstallModelDir(installPath, false);
                        // The install version is copied from the current download version, so the
                        // download version must already be stored by the time unzipping succeeds.
                        ModelUtils.INSTANCE.putInstallVersion(ModelUtils.INSTANCE.getDownloadVersion(), false);
                        // A config error is only logged, so the success toast and message still
                        // appear after a failed modifyModelConfig.
                        try {
                            service.modifyModelConfig();
                        } catch (Exception exception) {
                            VisionLog.errorWithThrowable("ModelDownloadService", "json modifyConfig exception", exception);
                        }
                    }
                    String installFinishedStr = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_install_finished, "getString(...)");
                    FeedbackUtils.showToast(feedbackUtils, installFinishedStr, 0, 6);
                    ModelDownloadService service = (ModelDownloadService)this.service;
                    service.notifyMessage(R.string.cm_install_finished);
                } else {
                    // Failure shows no toast; only the service message reports it.
                    ModelDownloadService service = (ModelDownloadService)this.service;
                    service.notifyMessage(R.string.cm_install_fail);
                    ModelUtils.INSTANCE.putDownloadPath(null, false);
                    ModelUtils.INSTANCE.putDownloadVersion(ModelUtils.INSTANCE, -1L);
                }
                return;
            default:
                if (installSuccess) {
                    if (installPath != null) {
                        InScreenModelDownloadService service = (InScreenModelDownloadService)this.service;
                        // Same steps as case 0, but ModelUtils is called with true instead of
                        // false as the second argument.
                        ModelUtils.INSTANCE.putInstallModelDir(installPath, true);
                        ModelUtils.INSTANCE.putInstallVersion(ModelUtils.INSTANCE.getDownloadVersion(), true);
                        try {
                            service.modifyModelConfig();
                        } catch (Exception exception) {
                            VisionLog.errorWithThrowable("ModelDownloadService", "json modifyConfig exception", exception);
                        }
                    }
                    String installFinishedStr = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_install_finished, "getString(...)");
                    FeedbackUtils.showToast(feedbackUtils, installFinishedStr, 0, 6);
                    InScreenModelDownloadService service = (InScreenModelDownloadService)this.service;
                    service.showStatusMessage(R.string.cm_install_finished);
                }else {
                    InScreenModelDownloadService service = (InScreenModelDownloadService)this.service;
                    service.showStatusMessage(R.string.cm_install_fail);
                    ModelUtils.INSTANCE.putDownloadPath(null, true);
                    // Here -1 and the key key_current_download_version go straight to MMKV instead
                    // of through ModelUtils as in case 0.
                    MMKV.g().j(-1L, "key_current_download_version");
                }
        }
    }

}
