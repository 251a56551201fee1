/*
 * Coroutine body that, when launched, runs a `FreezeResultHandler` with code 3 against the
 * fragment's activity through `withActivity`. `create` builds a fresh instance bound to a new
 * continuation, and `invoke` creates one and runs its body at once with `Unit`. The body has no
 * suspension points, so it finishes in a single step.
 */
package app.recognize;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FragmentActionSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final RecognizeFragment fragment;

    public FragmentActionSuspend(RecognizeFragment fragment, Continuation continuation) {
        // Arity 2 matches the `Function2` shape of (scope, continuation).
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FragmentActionSuspend(this.fragment, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((FragmentActionSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any work is done.
        ResultKt.throwOnFailure(obj);
        RecognizeFragment recognizeFragment = this.fragment;
        FreezeResultHandler freezeResultHandler = new FreezeResultHandler(recognizeFragment, 3);
        recognizeFragment.withActivity(freezeResultHandler);
        return Unit.INSTANCE;
    }
}
