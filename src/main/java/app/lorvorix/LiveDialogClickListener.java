/*
 * Reacts to a button press in the live fragment's dialogs, choosing the action by kind. Kind 0
 * moves recognition off the local model and passes true for mobile_user_confirmed. Kind 1 moves it
 * back to the local model and passes false. Kind 2 opens the system Wi-Fi settings. Any other kind
 * only calls setEnabled(false) on the current model. In the network dialog built by
 * LiveRecognizeCallback, the two buttons are kind 2 and kind 3, so kind 3 ends up in the default
 * branch.
 */
package app.lorvorix;

import android.content.DialogInterface;
import android.content.Intent;

import app.express2.RecognizeDispatcher;
import app.compat.StringLogHelper;
import app.model.IDialog;
import app.util.PackageUtils;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicInteger;

public final class LiveDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final LiveRecognizeFragment fragment;

    public LiveDialogClickListener(final LiveRecognizeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int kind = this.kind;
        final LiveRecognizeFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                RecognizeDispatcher dispatcher = RecognizeDispatcher.INSTANCE;
                dispatcher.setUseLocalModel(false);
                final IDialog currentModel = fragment.currentModel;
                if (currentModel != null) {
                    currentModel.setEnabled(false);
                }
                MMKV.g().m("mobile_user_confirmed", true);
                return;
            }
            case 1: {
                RecognizeDispatcher dispatcher = RecognizeDispatcher.INSTANCE;
                dispatcher.setUseLocalModel(true);
                final IDialog currentModel = fragment.currentModel;
                if (currentModel != null) {
                    currentModel.setEnabled(false);
                }
                MMKV.g().m("mobile_user_confirmed", false);
                return;
            }
            case 2: {
                try {
                    AtomicInteger requestCounter = PackageUtils.requestCounter;
                    // The result callback is LiveRecognizeCallback kind 1, which calls
                    // setEnabled(false) on currentModel when it is invoked.
                    PackageUtils.startActivityForResult(fragment.requireActivity(), new Intent("android.settings.WIFI_SETTINGS"), new LiveRecognizeCallback(fragment, 1));
                } catch (Exception e) {
                    // requireActivity throws once the fragment is detached. That, or any other
                    // failure while launching, is logged under the LiveRecognizeFragment tag, and
                    // the model still gets setEnabled(false), as in the default branch.
                    StringLogHelper.logExceptionMessage(e, new StringBuilder("jumpNetSetting error: "), "LiveRecognizeFragment");
                    final IDialog currentModel = fragment.currentModel;
                    if (currentModel != null) {
                        currentModel.setEnabled(false);
                    }
                }
                return;
            }
            default: {
                final IDialog currentModel = fragment.currentModel;
                if (currentModel != null) {
                    currentModel.setEnabled(false);
                }
                return;
            }
        }
    }
}
