/*
 * Disables the freeze button and makes the container not clickable, so that further taps are
 * ignored while a captured frame is handled. FreezeResultHandler launches it on Main in mode 0
 * before it checks the frame. LoadBitmapCoroutine later re-enables the button but does not restore
 * the container's clickable state.
 */
package app.recognize;

import android.view.View;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewDisableCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecognizeFragment fragment;

    public ViewDisableCoroutine(RecognizeFragment recognizeFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recognizeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ViewDisableCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewDisableCoroutine viewDisableCoroutine = (ViewDisableCoroutine)
                create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        viewDisableCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any view changes.
        ResultKt.throwOnFailure(obj);
        View view2 = fragment.mBtnFreeze;
        if (view2 != null) {
            // A disabled view gets no click events until setEnabled(true) is called.
            view2.setEnabled(false);
        }

        View view3 = fragment.mFlyContainer;
        if (view3 != null) {
            // Setting an OnClickListener on the container later makes it clickable again, which
            // would undo this.
            view3.setClickable(false);
        }

        return Unit.INSTANCE;
    }
}
