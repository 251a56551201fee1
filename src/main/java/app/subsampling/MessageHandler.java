/*
 * Handles Handler messages in one of two roles picked by kind: kind 0 forwards every message to
 * CallbackWrapper.dispatch for the wrapper in target, and any other kind treats target as a
 * ModelDownloadController and reacts to network changes. In the controller role only what 9003
 * acts; pendingPath is then read as the network name "mobile", "none" or "wifi", and the branch
 * taken depends on whether the controller's source is "inscreen_setting" and on
 * ModelDownloadManager.statusCode. Both roles return true, marking the message as handled.
 */
package app.subsampling;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import app.util.UiUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import strings.StringUtils;

import kotlinx.coroutines.Dispatchers;

import modeldownload.DelayedRefreshJob;
import modeldownload.DownloadDialogAction;
import modeldownload.ModelDownloadController;
import modeldownload.ModelDownloadManager;

import scope.CoroutineHelper;

import coroutine.CoroutineLauncher;

public final class MessageHandler implements Handler.Callback {
    public final int kind;
    public final Object target;

    /**
     * kind and target must agree: kind 0 needs a CallbackWrapper and any other value a
     * ModelDownloadController, or the cast in handleMessage throws ClassCastException.
     */
    public MessageHandler(int i5, Object obj) {
        this.kind = i5;
        this.target = obj;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // kind is final, so a handler keeps the same role for every message it receives.
        switch (this.kind) {
            case 0:
                CallbackWrapper.dispatch((CallbackWrapper) this.target, msg);
                return true;
            default:
                ModelDownloadController controller = (ModelDownloadController) this.target;
                // Logging runs before the what check, so every message, 9003 or not, is recorded
                // with the current pendingPath.
                StringBuilder sb2 = new StringBuilder("with: msg = ");
                sb2.append(msg);
                sb2.append(" currentState:");
                String str = controller.pendingPath;
                StringUtils.logWithBuilder(sb2, str, "ModelDownloadController");
                // Messages with other what values are only logged, and they leave isStopping
                // untouched.
                if (msg.what == 9003) {
                    String str2 = controller.pendingPath;
                    l1_2.w("currentNet:", str2, "ModelDownloadController");
                    String str3 = controller.source;
                    // True only when the controller's source is "inscreen_setting"; in that case
                    // mobile and none show the download error dialog and wifi does nothing.
                    boolean isSettingEnabled = Intrinsics.areEqual(str3, "inscreen_setting");
                    if (str2 != null) {
                        // Switching on hashCode and then confirming with equals is how Java
                        // compiles a string switch; the equals check sends a different string with
                        // a colliding hash to the "un catch network state" log instead of a
                        // network branch.
                        switch (str2.hashCode()) {
                            case -1068855134:
                                if (str2.equals("mobile")) {
                                    if (!isSettingEnabled) {
                                        // statusCode is read from ModelDownloadManager's static
                                        // field when the message arrives, so it reflects whatever
                                        // value the manager last set.
                                        int i5 = ModelDownloadManager.statusCode;
                                        StringLogHelper.logIntMessageVerbose("onChangeToWifi,current download states :", i5, "ModelDownloadController");
                                        // At status 201 the download is restarted; otherwise it is
                                        // paused with true, the error, progress, wait and server
                                        // dialogs closed and progressDialog cleared.
                                        if (i5 == 201) {
                                            ModelDownloadController.restartDownload$default(controller, null, true, 1);
                                            break;
                                        } else {
                                            controller.pauseDownload(true);
                                            UiUtils.dismissDialog(controller.envErrorDialog);
                                            UiUtils.dismissDialog(controller.progressDialog);
                                            UiUtils.dismissDialog(controller.waitDialog);
                                            UiUtils.dismissDialog(controller.serverErrorDialog);
                                            controller.progressDialog = null;
                                            Dialog dialog = controller.unzipDialog;
                                            // An unzip dialog already on screen is shown again
                                            // through dialogShower; otherwise a
                                            // DownloadDialogAction with 4 is run against the
                                            // activity.
                                            if (dialog == null || !dialog.isShowing()) {
                                                controller.runWithActivity(new DownloadDialogAction(controller, 4));
                                                break;
                                            } else {
                                                controller.dialogShower.onShow(controller.unzipDialog);
                                                break;
                                            }
                                        }
                                    } else {
                                        controller.showDownloadErrorDialog();
                                        break;
                                    }
                                } else {
                                    VisionLog.debug("ModelDownloadController", "un catch network state");
                                    break;
                                }
                            case 3387192:
                                if (str2.equals("none")) {
                                    if (!isSettingEnabled) {
                                        int i6 = ModelDownloadManager.statusCode;
                                        StringLogHelper.logIntMessageVerbose("onChangeToWifi,current download states :", i6, "ModelDownloadController");
                                        // With no network and status 201 only the retry dialog is
                                        // closed, and the confirm dialog follows only when
                                        // updateInfo is set, so a null updateInfo leaves nothing
                                        // new shown.
                                        if (i6 == 201) {
                                            Dialog dialog3 = controller.retryDialog;
                                            if (dialog3 != null && dialog3.isShowing()) {
                                                // Each dismiss is wrapped so an exception from a
                                                // dialog is logged under "DialogUtil" rather than
                                                // escaping the handler.
                                                try {
                                                    dialog3.dismiss();
                                                } catch (Exception e8) {
                                                    VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e8);
                                                }
                                            }
                                            if (controller.updateInfo != null) {
                                                controller.showConfirmDialog();
                                                break;
                                            }
                                        } else {
                                            // Other statuses pause with true, close the progress
                                            // and unzip dialogs, clear progressDialog and show the
                                            // environment error dialog.
                                            controller.pauseDownload(true);
                                            Dialog dialog4 = controller.progressDialog;
                                            if (dialog4 != null && dialog4.isShowing()) {
                                                try {
                                                    dialog4.dismiss();
                                                } catch (Exception e10) {
                                                    VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e10);
                                                }
                                            }
                                            Dialog dialog5 = controller.unzipDialog;
                                            if (dialog5 != null && dialog5.isShowing()) {
                                                try {
                                                    dialog5.dismiss();
                                                } catch (Exception e11) {
                                                    VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e11);
                                                }
                                            }
                                            controller.progressDialog = null;
                                            controller.showEnvErrorDialog();
                                            break;
                                        }
                                    } else {
                                        controller.showDownloadErrorDialog();
                                        break;
                                    }
                                } else {
                                    VisionLog.debug("ModelDownloadController", "un catch network state");
                                    break;
                                }
                                break;
                            case 3649301:
                                if (str2.equals("wifi")) {
                                    if (!isSettingEnabled) {
                                        int i7 = ModelDownloadManager.statusCode;
                                        StringLogHelper.logIntMessageVerbose("onChangeToWifi,current download states :", i7, "ModelDownloadController");
                                        // On wifi status 201 also restarts; other statuses pause
                                        // with false, close the error, wait, unzip and server
                                        // dialogs, and launch a DelayedRefreshJob on an
                                        // IO-dispatcher scope, leaving the progress dialog open.
                                        if (i7 == 201) {
                                            ModelDownloadController.restartDownload$default(controller, null, true, 1);
                                            break;
                                        } else {
                                            controller.pauseDownload(false);
                                            UiUtils.dismissDialog(controller.envErrorDialog);
                                            UiUtils.dismissDialog(controller.waitDialog);
                                            UiUtils.dismissDialog(controller.unzipDialog);
                                            UiUtils.dismissDialog(controller.serverErrorDialog);
                                            CoroutineLauncher.launch(CoroutineHelper.createScope(Dispatchers.getIO()), null, new DelayedRefreshJob(controller, null), 3);
                                            break;
                                        }
                                    }
                                } else {
                                    VisionLog.debug("ModelDownloadController", "un catch network state");
                                    break;
                                }
                                break;
                            default:
                                VisionLog.debug("ModelDownloadController", "un catch network state");
                                break;
                        }
                    } else {
                        VisionLog.debug("ModelDownloadController", "un catch network state");
                    }
                    // Set after every 9003 message whatever branch ran, including unknown or null
                    // network names.
                    controller.isStopping = true;
                }
                return true;
        }
    }
}
