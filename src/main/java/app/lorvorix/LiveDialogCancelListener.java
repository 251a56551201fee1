/*
 * Handles cancelling a dialog. It switches recognition back to the local model, calls
 * setEnabled(false) on the fragment's current model when there is one, and passes false under the
 * key mobile_user_confirmed to MMKV. The kind value decides which fragment type the target is cast
 * to. Both branches do the same work, each on its own type's model field.
 */
package app.lorvorix;

import android.content.DialogInterface;

import app.camera.base.CameraActivity;
import app.express2.RecognizeDispatcher;
import app.model.IDialog;
import app.recognize.RecognizeFragment;

import com.tencent.mmkv.MMKV;

public final class LiveDialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * 0 casts target to LiveRecognizeFragment and reads currentModel. Any other value casts it to
     * RecognizeFragment and reads mCurModel, so a target of the wrong type throws
     * ClassCastException when the dialog is cancelled.
     */
    public final int kind;
    public final CameraActivity target;

    public LiveDialogCancelListener(final CameraActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        final int kind = this.kind;
        final CameraActivity target = this.target;
        switch (kind) {
            case 0: {
                final LiveRecognizeFragment liveFragment = (LiveRecognizeFragment) target;
                RecognizeDispatcher dispatcher = RecognizeDispatcher.INSTANCE;
                dispatcher.setUseLocalModel(true);
                final IDialog currentModel = liveFragment.currentModel;
                if (currentModel != null) {
                    currentModel.setEnabled(false);
                }
                MMKV.g().m("mobile_user_confirmed", false);
                return;
            }
            default: {
                final RecognizeFragment recognizeFragment = (RecognizeFragment) target;
                RecognizeDispatcher dispatcher = RecognizeDispatcher.INSTANCE;
                dispatcher.setUseLocalModel(true);
                final IDialog currentModel = recognizeFragment.mCurModel;
                if (currentModel != null) {
                    currentModel.setEnabled(false);
                }
                MMKV.g().m("mobile_user_confirmed", false);
                return;
            }
        }
    }
}
