/*
 * Runs RecognizeFragment.unFreeze for its fragment as a coroutine body. invoke builds a fresh
 * instance for the given continuation and runs invokeSuspend once; the body never suspends.
 */
package app.recognize;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResumeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecognizeFragment fragment;

    public ResumeCoroutine(RecognizeFragment recognizeFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recognizeFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument (the scope) is not used; only the fragment is carried to the new
        // instance.
        return (Continuation) (new ResumeCoroutine(this.fragment, continuation));
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResumeCoroutine resumeCoroutine = (ResumeCoroutine)
                create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resumeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure before the fragment is touched.
        ResultKt.throwOnFailure(result);
        RecognizeFragment.unFreeze(this.fragment);
        return Unit.INSTANCE;
    }
}
