/*
 * A two-state coroutine body that calls delayedDismiss for its fragment and finishes when that
 * call does. State 0 sets label to 1 and returns the suspended marker if delayedDismiss suspends.
 * The resume then enters state 1, which only checks the result for failure. create gives every
 * launch its own instance holding the same fragment.
 */
package app.recognize;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of RecognizeFragment: closes the saving dialog 500 ms after the picture is saved
 * (RecognizeFragment.run), through delayedDismiss.
 */
public final class VoidCallbackSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecognizeFragment fragment;
    public int label;

    public VoidCallbackSuspend(RecognizeFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VoidCallbackSuspend(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VoidCallbackSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label advances before the call, so the resume after the wait does not call
                // delayedDismiss a second time.
                this.label = 1;
                if (DelayedDismissCoroutineKt.delayedDismiss(this.fragment, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            // Any other label means resume reached a body that invoke never started.
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
