package modeldownload;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.util.VisionLog;

/**
 * Buttons of the model download dialogs (DownloadDialogAction, DownloadActionLambda,
 * ShowDownloadDialogLambda); kind names the dialog and button:
 * 2/9 progress dialog "download in background", 3/10 its "cancel download";
 * 4 and 16 "cancel" of the download prompts; 5 "continue the download", 6 its cancel;
 * 7 network error "retry", 8 its cancel; 11 the server error dialog's "confirm";
 * 12 storage lack "free up space", 13 its cancel; 14 no network "network settings", 15 its confirm.
 */
public final class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    public final ModelDownloadController controller;
    public final int kind;

    public DownloadDialogClickListener(ModelDownloadController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VisionLog.debug("ModelDownloadController", "download dialog click kind:" + kind);
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (kind) {
            case 2:
            case 9:
            case 11:
            case 15:
                // The download goes on in the background, or the notice was read.
                return;
            case 3:
            case 6:
            case 8:
            case 10:
                ModelDownloadManager.stopDownload2();
                controller.notifyStopped();
                return;
            case 5:
                ModelDownloadController.resumeDownloadService(controller);
                return;
            case 7:
                ModelDownloadController.checkDownload(controller, null, true, 1);
                return;
            case 12:
                startSettings(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                controller.notifyStopped();
                return;
            case 14:
                startSettings(Settings.ACTION_WIRELESS_SETTINGS);
                return;
            default:
                // The user declined the download.
                controller.notifyStopped();
        }
    }

    private void startSettings(String action) {
        if (controller.activity == null) {
            return;
        }
        try {
            controller.activity.startActivity(new Intent(action));
        } catch (Exception e) {
            VisionLog.error("ModelDownloadController", "open settings failed: " + e.getMessage());
        }
    }
}
