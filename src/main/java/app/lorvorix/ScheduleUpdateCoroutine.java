/*
 * Coroutine body that has LiveRecognizeFragment run the action selected by LiveRecognizeCallback
 * mode 3. As with the other coroutine bodies in this package, invoke builds a fresh instance
 * through create, runs the body at once and returns Unit.
 */
package app.lorvorix;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
public final class ScheduleUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LiveRecognizeFragment owner;

    public ScheduleUpdateCoroutine(LiveRecognizeFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The new instance keeps the same fragment, so each invocation targets the fragment
        // captured at construction.
        ScheduleUpdateCoroutine newCoroutine =
                (ScheduleUpdateCoroutine)
                        create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        newCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScheduleUpdateCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure result before the callback is built.
        ResultKt.throwOnFailure(obj);
        LiveRecognizeFragment liveRecognizeFragment = this.owner;
        // Callback mode 3 selects the action the fragment performs.
        LiveRecognizeCallback callback = new LiveRecognizeCallback(liveRecognizeFragment, 3);
        // The fragment receives a new callback on every run; no callback is reused between runs.
        liveRecognizeFragment.runAction(callback);
        return Unit.INSTANCE;
    }
}
