/*
 * Builds a download-confirmation dialog on the given `FragmentActivity`, using preset title,
 * content and button labels. Confirm goes to `UpdateConfirmClickListener` mode 1, cancel to
 * `DownloadDialogClickListener` mode 16, and keys to a `DialogKeyListener` bound to this dialog.
 * The dialog is stored in the controller's `retryDialog` and shown. `ModelDownloadManager` is then
 * notified and the dialog is handed to `dialogShower`, in the same order as kind 0 of
 * `DownloadActionLambda`.
 */
package modeldownload;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import main.guide.DialogKeyListener;

import app.dialog.DialogFactory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ShowDownloadDialogLambda extends O6.j_2 implements Function1<Object, Object> {
    public final ModelDownloadController controller;
    public final String title;
    public final String content;
    public final String confirmLabel;
    public final String cancelLabel;
    public final boolean recordDownload;
    public final ModelUpdateInfo updateInfo;

    public ShowDownloadDialogLambda(ModelDownloadController modelDownloadController, String title,
                                    String content, String confirmButtonText,
                                    String cancelButtonText, boolean recordDownload, ModelUpdateInfo updateInfo) {
        super(1);
        this.controller = modelDownloadController;
        this.title = title;
        this.content = content;
        this.confirmLabel = confirmButtonText;
        this.cancelLabel = cancelButtonText;
        this.recordDownload = recordDownload;
        this.updateInfo = updateInfo;
    }

    @Override
    public final Object invoke(Object p) {
        FragmentActivity it = (FragmentActivity) p;
        Intrinsics.checkNotNullParameter(it, "it");
        UpdateConfirmClickListener confirmHandler = new UpdateConfirmClickListener(this.controller, this.updateInfo, 1);
        DownloadDialogClickListener cancelHandler = new DownloadDialogClickListener(this.controller, 16);
        Dialog dialog = DialogFactory.createTextDialog(
                it, this.title, this.content, this.confirmLabel, this.cancelLabel,
                confirmHandler, cancelHandler, null, false, false);
        // The key listener gets the dialog itself, so it must be attached after creation and
        // before the dialog is shown.
        dialog.setOnKeyListener(new DialogKeyListener(this.controller, 1, dialog));
        this.controller.retryDialog = dialog;
        // The request count is incremented only when `recordDownload` is false.
        if (!this.recordDownload) {
            ModelDownloadController.incrementModelRequestTimes(this.controller, this.updateInfo);
        }
        // Shows whatever `retryDialog` currently holds, skipping the call if it is null.
        Dialog shownDialog = this.controller.retryDialog;
        if (shownDialog != null) {
            shownDialog.show();
        }
        boolean downloading = ModelDownloadManager.isDownloading;
        // Signals `true` to the manager after showing, matching the order used by the other dialog
        // path.
        ModelDownloadManager.notifyDownloadResult(true);
        Dialog dialog2 = this.controller.retryDialog;
        this.controller.dialogShower.onShow(dialog2);
        return D6.q_2.a;
    }
}
