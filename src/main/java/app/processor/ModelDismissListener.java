/*
 * Dismiss listener for a CommonRecognizeModel that branches on kind. Both branches clear
 * dialogShowing. Kind 0 then launches ResetOcrStep on the IO dispatcher, while any other kind
 * first calls resetAndNext on the camera frame getter when one is set.
 */
package app.processor;

import android.content.DialogInterface;

import app.camera2.FrameGetter;
import app.coroutine.CoroutineLauncher;
import app.util2.Checks;
import kotlinx.coroutines.Dispatchers;

public final class ModelDismissListener
        implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final CommonRecognizeModel owner;
    public ModelDismissListener(CommonRecognizeModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        CommonRecognizeModel owner = this.owner;
        switch (kind) {
            case 0: {
                Checks.checkNotNull(owner, "this$0");
                owner.dialogShowing = false;
                CoroutineLauncher.launch(owner, Dispatchers.getIO(),
                        new ResetOcrStep(owner, null), 2);
                break;
            }
            default: {
                Checks.checkNotNull(owner, "this$0");
                // With no frame getter, only dialogShowing is cleared and no next frame is
                // requested.
                FrameGetter frameGetter = owner.cameraFrameGetter;
                if (frameGetter != null) {
                    frameGetter.resetAndNext();
                }
                owner.dialogShowing = false;
                break;
            }
        }
    }
}
