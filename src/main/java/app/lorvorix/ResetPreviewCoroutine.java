/*
 * Coroutine body that puts LiveRecognizeFragment back into preview. It hides share and save,
 * resets padding on the error and click tips, makes the model-select tips clickable, and disables
 * the preview button. It also hides the switch-text button, shows the flip button, hides the
 * captured image and face overlay, and clears the drawn faces. The body has no suspension point,
 * and each view is null-checked before use.
 */
package app.lorvorix;

import android.view.View;

import com.vivo.evmevik.common.widget.drawview.FaceDrawView;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.util.FeedbackUtils;
import kotlin.ResultKt;

public final class ResetPreviewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LiveRecognizeFragment owner;

    public ResetPreviewCoroutine(LiveRecognizeFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ResetPreviewCoroutine newCoroutine =
                (ResetPreviewCoroutine)
                        create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        newCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetPreviewCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown before any view changes.
        ResultKt.throwOnFailure(obj);
        LiveRecognizeFragment liveRecognizeFragment = this.owner;
        LiveRecognizeFragment.setShareSaveVisible(liveRecognizeFragment, false);
        // Applies a padding value of 12 to the error tips view and the click tips view alike.
        LiveRecognizeFragment.applyPadding(
                liveRecognizeFragment, 12, liveRecognizeFragment.errorTipsView);
        LiveRecognizeFragment.applyPadding(
                liveRecognizeFragment, 12, liveRecognizeFragment.clickTipsView);
        View view = liveRecognizeFragment.mModelSelectTipsLayout;
        if (view != null) {
            view.setClickable(true);
        }
        View view2 = liveRecognizeFragment.previewButton;
        if (view2 != null) {
            view2.setEnabled(false);
        }
        // The second argument sets visibility (switch-text hidden, flip shown); the third argument
        // differs between the two calls.
        FeedbackUtils.setViewVisible(liveRecognizeFragment.switchTextButton, false, true);
        FeedbackUtils.setViewVisible(liveRecognizeFragment.flipButton, true, false);
        View view3 = liveRecognizeFragment.showImageView;
        if (view3 != null) {
            // GONE, so the captured image and face overlay take no layout space.
            view3.setVisibility(View.GONE);
        }
        View view4 = liveRecognizeFragment.mFaceDrawView;
        if (view4 != null) {
            view4.setVisibility(View.GONE);
        }
        // Besides being hidden, the overlay's drawn faces are removed by clearFaces(true).
        FaceDrawView faceDrawView = liveRecognizeFragment.mFaceDrawView;
        if (faceDrawView != null) {
            faceDrawView.clearFaces(true);
        }
        return Unit.INSTANCE;
    }
}
