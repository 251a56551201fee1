/*
 * Turns download, progress and unzip events for a ModelDownloadController into dialog changes,
 * toasts, stop notices and service shutdown. type 0 acts on all three events. Any other type acts
 * only in onStatusChanged; UpdateConfirmClickListener registers such a type-1 instance before
 * unzipping an already downloaded model. onStatusChanged runs identical code for every type. It
 * closes confirmDialog, and on success runs onFailureCallback; on failure it reports false. In
 * both cases it then stops whichever download service matches the controller's source.
 */
package modeldownload;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.widget.StringFormatter;

import app.compat.StringLogHelper;
import app.text.StringUtils;
import app.ui.AppContext;
import app.util.FeedbackUtils;
import app.util.VisionLog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import utils.Utils;

import com.vivo.evmevik.common.R;
import com.vivo.evmevik.processcore.download.ModelDownloadService;
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService;

public final class ModelDownloadCallback implements DownloadCallback {
    /**
     * 0 enables onProgress and onError; any other value leaves both of them as no-ops.
     */
    public final int type;
    public final ModelDownloadController controller;

    public ModelDownloadCallback(ModelDownloadController modelDownloadController, int i) {
        this.type = i;
        this.controller = modelDownloadController;
    }

    @Override // modeldownload.DownloadCallback
    public final void onStatusChanged(String key, boolean success) {
        switch (this.type) {
            case 0:
                // The two branches of this switch are identical, so type makes no difference to
                // status handling.
                StringFormatter.logResult("onUnzipResult, ", success, "ModelDownloadController");
                if (success) {
                    // On success the controller's onFailureCallback is invoked if it is set, and
                    // then the installing dialog is closed.
                    Function0 function0 = this.controller.onFailureCallback;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    Dialog dialog = this.controller.confirmDialog;
                    // isShowing is checked first, and any exception from dismiss() is logged
                    // rather than thrown.
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e);
                        }
                    }
                } else {
                    Dialog dialog2 = this.controller.confirmDialog;
                    if (dialog2 != null && dialog2.isShowing()) {
                        try {
                            dialog2.dismiss();
                        } catch (Exception e2) {
                            VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e2);
                        }
                    }
                    // On failure the order is: close the dialog, show a toast, stop network
                    // listening, tell the controller it stopped, then report false to
                    // ModelDownloadManager.
                    FeedbackUtils.showToastRes(R.string.cm_install_fail_and_retry);
                    this.controller.unregisterNetworkListener();
                    this.controller.notifyStopped();
                    ModelDownloadManager.notifyDownloadResult(false);
                }
                // Runs for both outcomes. Source "inscreen_setting" stops
                // InScreenModelDownloadService. Any other source, including null, stops
                // ModelDownloadService. Both stops use an intent with the action stop_services.
                if (!Intrinsics.areEqual(this.controller.source, "inscreen_setting")) {
                    Intent intent = new Intent(AppContext.getApplication2(), (Class<?>) ModelDownloadService.class);
                    intent.setAction("stop_services");
                    AppContext.getApplication2().stopService(intent);
                    break;
                } else {
                    Intent intent2 = new Intent(AppContext.getApplication2(), (Class<?>) InScreenModelDownloadService.class);
                    intent2.setAction("stop_services");
                    AppContext.getApplication2().stopService(intent2);
                    break;
                }
            default:
                // Same steps as the type-0 branch above, including the service stop at the end.
                StringFormatter.logResult("onUnzipResult, ", success, "ModelDownloadController");
                if (success) {
                    Function0 function02 = this.controller.onFailureCallback;
                    if (function02 != null) {
                        function02.invoke();
                    }
                    Dialog dialog3 = this.controller.confirmDialog;
                    if (dialog3 != null && dialog3.isShowing()) {
                        try {
                            dialog3.dismiss();
                        } catch (Exception e3) {
                            VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e3);
                        }
                    }
                } else {
                    Dialog dialog4 = this.controller.confirmDialog;
                    if (dialog4 != null && dialog4.isShowing()) {
                        try {
                            dialog4.dismiss();
                        } catch (Exception e4) {
                            VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e4);
                        }
                    }
                    FeedbackUtils.showToastRes(R.string.cm_install_fail_and_retry);
                    this.controller.unregisterNetworkListener();
                    this.controller.notifyStopped();
                    ModelDownloadManager.notifyDownloadResult(false);
                }
                if (!Intrinsics.areEqual(this.controller.source, "inscreen_setting")) {
                    Intent intent3 = new Intent(AppContext.getApplication2(), (Class<?>) ModelDownloadService.class);
                    intent3.setAction("stop_services");
                    AppContext.getApplication2().stopService(intent3);
                    break;
                } else {
                    Intent intent4 = new Intent(AppContext.getApplication2(), (Class<?>) InScreenModelDownloadService.class);
                    intent4.setAction("stop_services");
                    AppContext.getApplication2().stopService(intent4);
                    break;
                }
        }
    }

    @Override // modeldownload.DownloadCallback
    public final void onProgress(float progress) {
        switch (this.type) {
            case 0:
                // Only type 0 forwards progress, and the value goes to the controller unchanged.
                this.controller.updateProgress(progress);
                break;
            default:
                break;
        }
    }

    @Override // modeldownload.DownloadCallback
    public final void onError(String msg, int errorCode, boolean recoverable) {
        switch (this.type) {
            case 0:
                // The log text labels errorCode as downloadResultCode and the boolean as
                // downloadSuccess, so log lines use those names.
                StringUtils.appendAndLog(new StringBuilder("onDownloadResult() called with: downloadResultCode = ").append(errorCode)
                        .append(", downloadSuccess = ").append(recoverable).append(", modelPath = "), msg,
                        "ModelDownloadController");
                ModelDownloadController modelDownloadController = this.controller;
                // On every type-0 error, progressDialog is closed and set to null before the
                // boolean is checked.
                Dialog dialog = modelDownloadController.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e);
                    }
                }
                VisionLog.debug("ModelDownloadController", "mProgressDialog :" + this.controller.progressDialog);
                this.controller.progressDialog = null;
                // When the boolean is true, network listening stops and DownloadDialogAction state
                // 3 shows the installing dialog. That dialog becomes confirmDialog, which
                // onStatusChanged closes later.
                if (recoverable) {
                    this.controller.unregisterNetworkListener();
                    VisionLog.debug("ModelDownloadController", "showLoadingDialog");
                    this.controller.runWithActivity(new modeldownload.DownloadDialogAction(this.controller, 3));
                    break;
                } else {
                    // Otherwise the controller is told it stopped, and ModelDownloadManager gets
                    // false before any message is shown to the user.
                    this.controller.notifyStopped();
                    boolean z = ModelDownloadManager.isDownloading;
                    ModelDownloadManager.notifyDownloadResult(false);
                    // Code 2202 leads to the server-error dialog check. Any other code shows a
                    // failure toast, unless source is "inscreen_setting", where no toast appears.
                    if (errorCode == 2202) {
                        ModelDownloadController.showServerErrorDialogIfNeeded(this.controller);
                    } else if (!Intrinsics.areEqual(this.controller.source, "inscreen_setting")) {
                        FeedbackUtils.showToastRes(R.string.cm_dialog_message_download_fail);
                    }
                    // Every code except 2201, 2102 and 2204 is reported as event 10145_2 with the
                    // code in its text. For example, 2202 gets the server-error check and is
                    // reported, while 2201 only gets the toast.
                    if (errorCode != 2201 && errorCode != 2102 && errorCode != 2204) {
                        Utils.reportEvent("10145_2", "10145_2_2", 3, StringLogHelper.concat("result code: ", errorCode));
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
