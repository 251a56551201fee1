/*
 * Coroutine body that releases the recognize dispatcher and finishes without suspending.
 */
package settingsui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.express2.RecognizeDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ServiceStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ServiceStartCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The arity 2 matches the two-argument invoke; the obj argument is dropped because the
        // body needs no captured state.
        return new ServiceStartCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ServiceStartCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result handed in is rethrown before release, so the dispatcher is not released
        // in that case.
        ResultKt.throwOnFailure(obj);
        RecognizeDispatcher.INSTANCE.release();
        return Unit.INSTANCE;
    }
}
