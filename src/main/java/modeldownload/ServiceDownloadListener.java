/*
 * Adapts download events from ModelDownloadManager to one of two services chosen by serviceType: 0
 * casts the held Service to ModelDownloadService, any other value to InScreenModelDownloadService.
 * A successful download shows a message, sets ModelDownloadManager.isPaused and launches an
 * installing-notification coroutine on the IO dispatcher. Progress is turned into a whole
 * percentage kept on the service, and that flag limits redraws to the final 100 percent. Unzip
 * results are only logged.
 */
package modeldownload;

import android.app.Service;

import app.compat.StringLogHelper;
import app.coroutine.CoroutineLauncher;
import app.notify.download.InstallingNotificationCoroutine;
import coroutine.CoroutineHelper;
import app.util.VisionLog;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.processcore.download.ModelDownloadService;
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import utils.Utils;

public final class ServiceDownloadListener implements DownloadResultListener {
    public final int serviceType;

    public final Service service;

    public ServiceDownloadListener(Service service,int serviceType) {
        this.serviceType = serviceType;
        this.service = service;
    }

    @Override
    public void onDownloadResult(String modelPath, int downloadResultCode, boolean downloadSuccess) {
        switch (serviceType) {
            case 0:
                if (downloadSuccess) {
                    ModelDownloadService service = (ModelDownloadService)this.service;
                    service.notifyMessage(R.string.cm_request_download_success);
                    ModelDownloadManager.isPaused = true;
                    // Case 0 launches InstallingNotificationJob, while the other branch launches
                    // InstallingNotificationCoroutine; both get the service and null.
                    CoroutineLauncher.launch(CoroutineHelper.createScope(Dispatchers.getIO()), null, new InstallingNotificationJob(service, null), 3);
                } else {

                    VisionLog.error("ModelDownloadService", new StringBuilder().append("onDownloadResult fail: ").append(downloadResultCode).toString());
                    ModelDownloadService service = (ModelDownloadService)this.service;
                    // The first failure while shouldDownload is false is silent: the flag is set
                    // and the method returns before the job cancel below, so only a later failure
                    // shows the message.
                    if (!service.shouldDownload) {
                        service.shouldDownload = true;
                        return;
                    } else {
                        service.notifyMessage(R.string.cm_dialog_message_download_fail);
                        // Codes 2201, 2102 and 2204 still show the message but are not reported as
                        // an event; every other code is.
                        if (downloadResultCode != 2201 && downloadResultCode != 2102 && downloadResultCode != 2204) {
                            Utils.reportEvent("10145_2", "10145_2_2", 3, StringLogHelper.concatWithInt("result code: ", downloadResultCode));
                        }
                    }
                }
                // Reached after success or a shown failure; the shared download job is cancelled
                // and the field cleared.
                Job currentDownloadJob = CoroutineHelper.currentDownloadJob;
                if(currentDownloadJob!=null){
                    currentDownloadJob.cancel(null);
                }
                CoroutineHelper.currentDownloadJob = null;
                return;
            default:
                // Unlike case 0, this branch logs every result and never touches
                // CoroutineHelper.currentDownloadJob.
                VisionLog.info("ModelDownloadService", new StringBuilder().append("downloadSuccess:").append(downloadSuccess).append(" downloadResultCode:").append(downloadResultCode).append(" modelPath:").append(modelPath).toString());
                if (downloadSuccess) {
                    InScreenModelDownloadService service = (InScreenModelDownloadService)this.service;
                    service.showStatusMessage(R.string.cm_request_download_success);
                    ModelDownloadManager.isPaused = true;
                    CoroutineLauncher.launch(CoroutineHelper.createScope(Dispatchers.getIO()), null, new InstallingNotificationCoroutine(service, null), 3);
                } else {
                    InScreenModelDownloadService service = (InScreenModelDownloadService)this.service;
                    // Same first-failure rule as case 0, using downloading: when false it is set
                    // true with no message, and later failures show the error text.
                    if (!service.downloading) {
                        service.downloading = true;
                    } else {
                        service.showStatusMessage(R.string.cm_inscreen_description_download_error);

                    }
                }
        }
    }

    @Override
    public void onProgress(float progress) {
        switch (serviceType) {
            case 0:
                StringLogHelper.logBoolMessageVerbose(new StringBuilder().append("onProgress:").append(progress).append(" isPause:"), ModelDownloadManager.isPaused, "ModelDownloadService");
                if (ModelDownloadManager.isPaused) {
                    ModelDownloadService service = (ModelDownloadService)this.service;
                    // progress is a fraction; the cast truncates, so 0.456 becomes 45 and only
                    // exactly 1.0 gives 100.
                    int currentProgress = (int)(100.0f * progress);
                    service.progress = currentProgress;
                    // While isPaused is true, the percentage is still stored but the notification
                    // is redrawn only when progress is exactly 1.0.
                    if (progress == 1.0F) {
                        service.showProgressNotification(currentProgress);
                    }
                } else {
                    ModelDownloadService service = (ModelDownloadService)this.service;
                    int currentProgress = (int)(progress * 100.0f);
                    service.progress = currentProgress;
                    // When not paused, every callback redraws the notification with the new
                    // percentage.
                    service.showProgressNotification(currentProgress);
                }
                return;
            default:
                StringLogHelper.logBoolMessageVerbose(new StringBuilder().append("onProgress:").append(progress).append(" isPause:"), ModelDownloadManager.isPaused, "ModelDownloadService");
                // Same rule as case 0, using updateProgress instead of a notification.
                if (ModelDownloadManager.isPaused) {
                    InScreenModelDownloadService service = (InScreenModelDownloadService)this.service;
                    int currentProgress = (int)(100.0f * progress);
                    service.progress = currentProgress;
                    if (progress == 1.0F) {
                        service.updateProgress(currentProgress);
                    }
                } else {
                    InScreenModelDownloadService service = (InScreenModelDownloadService)this.service;
                    int currentProgress = (int)(progress * 100.0f);
                    service.progress = currentProgress;
                    service.updateProgress(currentProgress);
                }
        }
    }

    @Override
    public void onUnzipResult2(String modelPath, boolean installSuccess) {
        // Both branches only log the path and result; installation outcome is handled by
        // InstallResultListener.
        switch (serviceType) {
            case 0:
                VisionLog.debug("ModelDownloadService", new StringBuilder().append("onUnzipResult() called with: success = ").append(installSuccess).append(", zipPath = ").append(modelPath).toString());
                return;
            default:
                VisionLog.debug("ModelDownloadService", new StringBuilder().append("onUnzipResult() called with: success = ").append(installSuccess).append(", zipPath = ").append(modelPath).toString());
        }
    }
}
