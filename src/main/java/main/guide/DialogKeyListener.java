/*
 * Handles key presses on two dialogs, picked by mode. Mode 0 works with MainActivity.guideDialog,
 * and any other mode works with a model download tip whose state sits in a
 * ModelDownloadController. Only KEYCODE_BACK is handled, and it returns true to consume the key.
 * target and extra are cast according to the mode, so passing the wrong types throws
 * ClassCastException.
 */
package main.guide;

import app.lorvorix.LiveRecognizeFragment;
import app.camera.base.CameraActivity;
import app.util.VisionLog;
import app.event.IdGenerator;
import modeldownload.ModelDownloadController;
import modeldownload.ModelDownloadManager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.main.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    public DialogKeyListener(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        int currentMode = this.mode;
        Object extra = this.extra;
        Object target = this.target;
        switch (currentMode) {
            case 0:
                // Other keys return false and get the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Stores guide_switch as false in the default MMKV instance before anything
                    // else, so the value is saved even if a later step throws.
                    MMKV.g().m("guide_switch", false);
                    CameraActivity listener = (CameraActivity) target;
                    // Only a LiveRecognizeFragment target opens the cloud model update dialog; a
                    // null target or any other CameraActivity skips it.
                    if (listener == null || (listener instanceof LiveRecognizeFragment)) {
                        if (listener != null) {
                            ((LiveRecognizeFragment) listener).showCloudModelUpdateDialog((MainActivity) extra);
                        }
                    }

                    Dialog guideDialog = ((MainActivity) extra).guideDialog;
                    // Dismissing is skipped when the dialog is absent or already hidden. An
                    // exception from dismiss is logged, not thrown, so the key is still consumed.
                    if (guideDialog != null && guideDialog.isShowing()) {
                        try {
                            guideDialog.dismiss();
                        } catch (Exception e) {
                            VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e);
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            // Every mode other than 0 lands here, not just 1.
            default:
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ModelDownloadController controller = (ModelDownloadController) target;
                    Dialog dialog = (Dialog) extra;
                    // Back on the download tip counts as "not download": the controller's dismiss
                    // listener runs and its page callbacks are dropped, the result is reported as
                    // failed, and the dialog is closed.
                    DialogInterface.OnDismissListener dismissListener =
                            controller.weakListener != null ? controller.weakListener.get() : null;
                    // A null weakListener or a collected referent skips the callback.
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                    controller.successListener = null;
                    controller.failureListener = null;
                    controller.statusListener = null;

                    ModelDownloadManager.notifyDownloadResult(false);
                    // Only the common_model source stores the current time under
                    // key_pre_un_download_time; other sources just report.
                    if (Intrinsics.areEqual(controller.source, "common_model")) {
                        long currentTimeMillis = System.currentTimeMillis();
                        MMKV.g().j(currentTimeMillis, "key_pre_un_download_time");
                    }

                    IdGenerator.reportTriple(controller.source, "download_tip", "not_download");
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e);
                        }
                    }
                    return true;
                } else {
                    return false;
                }
        }
    }
}
