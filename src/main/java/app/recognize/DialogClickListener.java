/*
 * Turns clicks on the recognize fragment's dialogs into actions, with the `type` given at
 * construction choosing the branch. Types 0 and 1 record the user's mobile-data choice: they
 * switch `RecognizeDispatcher` off or onto the local model and persist that choice in MMKV. Type 2
 * opens the system Wi-Fi settings, and any other type only disables the current dialog controller.
 * `ShowRecognizeDialogSuspend` passes types 0 and 1 as the two choice handlers of the mobile-data
 * dialog.
 */
package app.recognize;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mmkv.MMKV;

import app.compat.StringLogHelper;
import app.model.IDialog;
import app.express2.RecognizeDispatcher;
import app.util.PackageUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per instance, so one class can serve several buttons, each built with its own type.
     */
    public final int type;
    public final RecognizeFragment fragment;

    public DialogClickListener(RecognizeFragment recognizeFragment, int type) {
        this.type = type;
        this.fragment = recognizeFragment;
    }

    // 0: mobile data confirmed, 1: mobile data declined, 2: open Wi-Fi settings, other: close
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.type;
        RecognizeFragment recognizeFragment = this.fragment;
        // Each branch reads `mCurModel` from the fragment at click time and null-checks it,
        // because the fragment may have no current controller.
        switch (type) {
            case 0:
                // Choosing mobile data turns the local model off. The choice is stored under
                // "mobile_user_confirmed" in the default MMKV store, so it persists beyond this
                // dialog.
                RecognizeDispatcher.INSTANCE.setUseLocalModel(false);
                IDialog dialogController = recognizeFragment.mCurModel;
                if (dialogController != null) {
                    dialogController.setEnabled(false);
                }
                MMKV.defaultMMKV().encode("mobile_user_confirmed", true);
                return;
            case 1:
                RecognizeDispatcher.INSTANCE.setUseLocalModel(true);
                IDialog dialogController2 = recognizeFragment.mCurModel;
                if (dialogController2 != null) {
                    dialogController2.setEnabled(false);
                }
                MMKV.defaultMMKV().encode("mobile_user_confirmed", false);
                return;
            case 2:
                try {
                    // The `FreezeResultHandler` with code 1 is registered as the result handler
                    // for the Wi-Fi settings screen. On success the controller is left as it is
                    // here.
                    PackageUtils.startActivityForResult(recognizeFragment.requireActivity(), new Intent("android.settings.WIFI_SETTINGS"), new FreezeResultHandler(recognizeFragment, 1));
                } catch (Exception e) {
                    // Reached if `requireActivity` throws because the fragment is detached, or the
                    // settings activity cannot start. The error is logged and the controller is
                    // disabled, as the other branches do.
                    StringLogHelper.logError(e, new StringBuilder("jumpNetSetting error: "), "RecognizeFragment");
                    IDialog dialogController3 = recognizeFragment.mCurModel;
                    if (dialogController3 != null) {
                        dialogController3.setEnabled(false);
                    }
                }
                return;
            default:
                IDialog dialogController4 = recognizeFragment.mCurModel;
                if (dialogController4 != null) {
                    dialogController4.setEnabled(false);
                    return;
                }
                return;
        }
    }
}
