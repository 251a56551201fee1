/*
 * Coroutine body that updates LiveRecognizeFragment's controls for the freeze button. It points
 * the chat button's down focus at btn_freeze, enables the preview button but makes it invisible,
 * and shows the freeze button. The body has no suspension point, and each view is null-checked.
 */
package app.lorvorix;

import android.view.View;

import com.vivo.evmevik.recognize.R;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class FocusFreezeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LiveRecognizeFragment owner;

    public FocusFreezeCoroutine(LiveRecognizeFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Builds a fresh instance through create and runs its body at once. invoke returns Unit
        // rather than the body's result.
        FocusFreezeCoroutine newCoroutine =
                (FocusFreezeCoroutine)
                        create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        newCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusFreezeCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, before any view is touched.
        ResultKt.throwOnFailure(obj);
        LiveRecognizeFragment liveRecognizeFragment = this.owner;
        View view = liveRecognizeFragment.chatButton;
        if (view != null) {
            // D-pad down from the chat button now moves focus to the freeze button.
            view.setNextFocusDownId(R.id.btn_freeze);
        }
        View view2 = liveRecognizeFragment.previewButton;
        if (view2 != null) {
            view2.setEnabled(true);
        }
        View view3 = liveRecognizeFragment.previewButton;
        if (view3 != null) {
            // INVISIBLE, not GONE: the preview button keeps its space, so the layout does not
            // shift, though it is enabled just above.
            view3.setVisibility(View.INVISIBLE);
        }
        View view4 = liveRecognizeFragment.freezeButton;
        if (view4 != null) {
            view4.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }
}
