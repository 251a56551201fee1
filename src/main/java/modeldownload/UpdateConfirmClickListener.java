/*
 * Handles the positive button of the model-update prompt for a ModelDownloadController and its
 * ModelUpdateInfo. actionType 0 goes straight to the download checks. Any other value first runs
 * onSuccessCallback. If that version was downloaded but not unzipped, it records the path and
 * version and starts unzipping, with a type-1 ModelDownloadCallback waiting for the result. The
 * download checks need the app files directory to exist with more than 524288000 bytes free, plus
 * an active network with transport 1 or 0. They then either call startDownload, show a network
 * toast, or open the storage dialog of DownloadDialogAction state 8.
 */
package modeldownload;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.event.IdGenerator;
import app.model.ModelUtils;
import app.ui.AppContext;
import app.util.FeedbackUtils;
import app.util.VisionLog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.vivo.modelsdk.upmode.ModelUpdateInfo;
import com.vivo.evmevik.common.R;

import java.io.File;

public final class UpdateConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the plain download path; every other value selects the path that checks for an
     * unzipped model first.
     */
    public final int actionType;
    public final ModelDownloadController controller;
    public final ModelUpdateInfo updateInfo;

    public UpdateConfirmClickListener(ModelDownloadController modelDownloadController, ModelUpdateInfo modelUpdateInfo, int i) {
        this.actionType = i;
        this.controller = modelDownloadController;
        this.updateInfo = modelUpdateInfo;
    }

    /**
     * The button index is ignored. dialogInterface is only passed to uiCallback.onDismiss, which
     * runs first in both branches.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionType) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.controller, "this$0");
                Intrinsics.checkNotNullParameter(this.updateInfo, "$modelUpdateInfo");
                this.controller.uiCallback.onDismiss(dialogInterface);
                String absolutePath = AppContext.getApplication2().getFilesDir().getAbsolutePath();
                File file = new File(absolutePath);
                // The labelled block lets the download and toast outcomes skip the storage dialog
                // with break checkDone; only falling off the end of the checks reaches that
                // dialog.
                checkDone: {
                    // at least 500 MB must be free before downloading
                    if (file.exists()) {
                        long freeSpace = file.getFreeSpace();
                        VisionLog.debug("FileUtils", "free space:" + freeSpace + "fileSize\uff1a524288000");
                        // 524288000 is 500 × 1024 × 1024 bytes. The test is strict, so exactly
                        // 524288000 free bytes still opens the storage dialog.
                        if (freeSpace > 524288000L) {
                            ConnectivityManager connectivityManager = AppContext.getApplication2().getSystemService(ConnectivityManager.class);
                            // A missing ConnectivityManager, no active network, or capabilities
                            // with neither transport 1 nor 0 all end at the network toast, not at
                            // the storage dialog.
                            if (connectivityManager != null) {
                                Network activeNetwork = connectivityManager.getActiveNetwork();
                                if (activeNetwork != null) {
                                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                                    if ((networkCapabilities != null && networkCapabilities.hasTransport(1)) || (networkCapabilities != null && networkCapabilities.hasTransport(0))) {
                                        this.controller.startDownload(this.updateInfo);
                                        break checkDone;
                                    }
                                }
                            }
                            FeedbackUtils.showToastRes(R.string.cm_network_unavailable);
                            break checkDone;
                        }
                    }
                    // Reached when the files directory does not exist or has too little free
                    // space.
                    VisionLog.debug("ModelDownloadController", "showStorageLackDialog");
                    this.controller.runWithActivity(new modeldownload.DownloadDialogAction(this.controller, 8));
                }
                // Reported after every outcome of the checks, including the toast and
                // storage-dialog paths.
                IdGenerator.reportTriple(this.controller.getReportSource(), "download_tip", "download_now");
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.controller, "this$0");
                Intrinsics.checkNotNullParameter(this.updateInfo, "$modelUpdateInfo");
                this.controller.uiCallback.onDismiss(dialogInterface);
                // Invoked before the unzip check, whatever that check decides.
                Function0 function0 = this.controller.onSuccessCallback;
                if (function0 != null) {
                    function0.invoke();
                }
                ModelUtils modelUtils = ModelUtils.INSTANCE;
                String versionName = this.updateInfo.versionName;
                Intrinsics.checkNotNullExpressionValue(versionName, "versionName");
                // versionName must be non-null here, per the check above. A model that is not yet
                // unzipped skips the download checks entirely.
                if (modelUtils.isModelNotUnzipped(versionName)) {
                    modelUtils.putDownloadPath(modelUtils.getUpgradePath(this.updateInfo.versionName), false);
                    ModelUtils.putDownloadVersion(modelUtils, this.updateInfo.version);
                    // The type-1 callback is registered before unzipModel is called. That callback
                    // acts only in onStatusChanged, where it closes confirmDialog and stops the
                    // matching service.
                    ModelDownloadManager.addModelUpdateListener(new modeldownload.ModelDownloadCallback(this.controller, 1));
                    this.controller.unzipModel();
                } else {
                    // Otherwise the same space and network checks as actionType 0 run, with the
                    // same outcomes.
                    String absolutePath = AppContext.getApplication2().getFilesDir().getAbsolutePath();
                    File file = new File(absolutePath);
                    checkDone: {
                        if (file.exists()) {
                            long freeSpace = file.getFreeSpace();
                            VisionLog.debug("FileUtils", "free space:" + freeSpace + "fileSize\uff1a524288000");
                            if (freeSpace > 524288000L) {
                                ConnectivityManager connectivityManager2 = AppContext.getApplication2().getSystemService(ConnectivityManager.class);
                                if (connectivityManager2 != null) {
                                    Network activeNetwork2 = connectivityManager2.getActiveNetwork();
                                    if (activeNetwork2 != null) {
                                        NetworkCapabilities networkCapabilities2 = connectivityManager2.getNetworkCapabilities(activeNetwork2);
                                        if ((networkCapabilities2 != null && networkCapabilities2.hasTransport(1)) || (networkCapabilities2 != null && networkCapabilities2.hasTransport(0))) {
                                            this.controller.startDownload(this.updateInfo);
                                            break checkDone;
                                        }
                                    }
                                }
                                FeedbackUtils.showToastRes(R.string.cm_network_unavailable);
                                break checkDone;
                            }
                        }
                        VisionLog.debug("ModelDownloadController", "showStorageLackDialog");
                        this.controller.runWithActivity(new modeldownload.DownloadDialogAction(this.controller, 8));
                    }
                    // Unlike actionType 0, this report is sent only on the download path, not
                    // after starting an unzip.
                    IdGenerator.reportTriple(this.controller.getReportSource(), "download_tip", "download_now");
                }
                break;
            }
        }
    }
}
