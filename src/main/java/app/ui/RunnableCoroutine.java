/*
 * Wraps a Runnable as a two-argument suspend lambda so it can be launched as a coroutine body;
 * launch calls create or invoke, and invokeSuspend runs the task once without ever suspending.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

// 在协程中执行被包装的 Runnable
public final class RunnableCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Runnable task;

    public RunnableCoroutine(Runnable runnable, Continuation continuation) {
        super(2, continuation);
        this.task = runnable;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each coroutine start gets a fresh instance bound to the new continuation, sharing the
        // same Runnable.
        return new RunnableCoroutine(task, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RunnableCoroutine coroutine = (RunnableCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed incoming result is rethrown here, before the task runs.
        ResultKt.throwOnFailure(obj);
        task.run();
        return Unit.INSTANCE;
    }
}
