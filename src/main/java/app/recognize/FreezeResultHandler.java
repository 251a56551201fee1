/*
 * Runs one of four actions on the recognize fragment, chosen by mode, and returns Unit each time.
 * Mode 0 takes a captured frame, replaces mBitmap, sends a copy to the current dialog model and,
 * when the image view exists, shows it through LoadBitmapCoroutine, sets the frozen state and
 * saves a copy on the IO dispatcher. Mode 1 disables the current dialog model after an activity
 * result. Mode 2 takes a Boolean, shows a network toast and clears mClickingJump; JumpActionLambda
 * passes such an instance to UiUtils.executeIfNetworkConnected. Any other mode shows a network
 * dialog and registers it with the model.
 */
package app.recognize;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import app.compat.StringLogHelper;
import app.dialog.DialogFactory;
import app.util.BitmapUtils;
import app.util.FeedbackUtils;
import app.util.VisionLog;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import app.model.IDialog;
import launcher.CoroutineLauncher;
import skill.client.ReflectionUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Dispatchers;

public final class FreezeResultHandler extends Lambda implements Function1 {

    public final RecognizeFragment fragment;
    /**
     * Sets the type of the argument: 0 expects a Bitmap, 1 an ActivityResult, 2 a Boolean and any
     * other value a FragmentActivity; the wrong type fails the cast with ClassCastException.
     */
    public final int mode;


    public FreezeResultHandler(RecognizeFragment recognizeFragment, int mode) {
        super(1);
        this.mode = mode;
        this.fragment = recognizeFragment;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;

        RecognizeFragment fragment = this.fragment;

        switch (this.mode){

            case 0:

                Bitmap bitmap = (Bitmap) arg;
                // Launched before the null check, so the freeze button and container are disabled
                // even when no frame came; LoadBitmapCoroutine re-enables the button only on the
                // path that reaches it.
                CoroutineLauncher.launch(fragment, Dispatchers.getMain(),
                        new ViewDisableCoroutine(fragment, (Continuation) null), 2);


                // With a null frame, mBitmap, mState and the presenter flags all stay unchanged.
                if (bitmap == null) {
                    VisionLog.error("RecognizeFragment", "freeze error,bitmap is null");
                } else {

                    // The presenter is read again for each flag; either update is skipped when it
                    // is null.
                    RecognizePresenter presenter = (RecognizePresenter) fragment.getPresenter2();
                    if (presenter != null) {
                        presenter.initialized = true;
                    }



                    RecognizePresenter pre = (RecognizePresenter) fragment.getPresenter2();
                    if (pre != null) {
                        pre.busy = false;
                    }

                    // The previous frame is recycled before it is replaced; JumpActionLambda
                    // caches a copy rather than mBitmap itself, so that copy survives this
                    // recycle.
                    BitmapUtils.recycleBitmap(fragment.mBitmap);


                    fragment.mBitmap = bitmap;
                    // mBitmap keeps the original while the dialog model and the preview get a
                    // mutable ARGB_8888 copy; copy can return null, and then the model gets
                    // nothing and LoadBitmapCoroutine receives null.
                    Bitmap previewBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if(previewBitmap!=null){

                        IDialog dialogController=fragment.mCurModel;
                        if(dialogController!=null){
                            dialogController.setBitmap(previewBitmap);
                        }

                    }

                   // Without an image view, mBitmap is already replaced but mState stays as it was
                   // and no copy is saved.
                   ImageView imageView = fragment.mIvShow;
                    if (imageView != null) {

                       CoroutineLauncher.launch(fragment, Dispatchers.getMain(),
                               new LoadBitmapCoroutine(imageView, fragment, previewBitmap, (Continuation) null), 2);
                       // mState 1 (STATE_FREEZE) marks the frozen state, which JumpActionLambda checks
                       // before it jumps.
                       fragment.mState = 1;

                       // The frozen frame is copied and saved on the IO dispatcher (copyBitmap); the UI work runs on Main.
                       CoroutineLauncher.launch(fragment, Dispatchers.getIO(),
                               (scope, continuation) -> CopyBitmapCoroutineKt.copyBitmap(fragment, continuation), 2);
                    }
                }
                break;
            case 1:
                ActivityResult it = (ActivityResult) arg;
                // The result content is only checked for null; the code and data are not read.
                Intrinsics.checkNotNullParameter(it, "it");
                IDialog dialogController = fragment.mCurModel;
                if (dialogController != null) {
                    dialogController.setEnabled(false);
                }

                break;
            case 2:
                // Unboxing a null argument would throw NullPointerException; true picks the
                // network error text, false the disconnect text.
                boolean isNetworkException = (Boolean) arg;
                FeedbackUtils instance = FeedbackUtils.INSTANCE;
                int showStringId = isNetworkException ?
                        R.string.cm_network_error_tips : R.string.cm_disconnect_please_check;

                String message = StringLogHelper.getString(CommonApplication.Companion, showStringId,
                        "getString(...)");

                FeedbackUtils.showToast(instance, message, 0, 6);
                // Clearing the guard lets the user tap jump again after this failure.
                this.fragment.mClickingJump = false;

                break;
            default:
                FragmentActivity checkActivity = (FragmentActivity) arg;
                Intrinsics.checkNotNullParameter(checkActivity, "checkActivity");
                // The dialog is created with two DialogClickListener instances on the same
                // fragment, told apart by 2 and 3.
                Dialog dialog = DialogFactory.createNetworkDialog(checkActivity, new DialogClickListener(fragment,2),
                        new DialogClickListener(fragment,3));
                dialog.show();

                IDialog dialogController2 = fragment.mCurModel;
                if (dialogController2 != null) {
                    // The dialog is registered with the model only after show, and only when a
                    // model is set.
                    dialogController2.addDialog(dialog);
                }

                // The dismiss listener is attached after show, so it is in place before any user
                // dismissal can reach the dialog.
                dialog.setOnDismissListener(new DialogDismissListener(fragment, dialog,1));
                // Global flag set each time this dialog is shown; its readers are outside this
                // class.
                ReflectionUtils.dialogShown = true;

                break;
        }


        return unit;
    }
}
