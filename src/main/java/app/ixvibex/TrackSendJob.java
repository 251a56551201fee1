/*
 * A coroutine body that wraps the map it holds in ListTransform with mode 0 and passes it to
 * IxviBexDispatcher, the same shape as TrackConfigJob with mode 1. Each create makes a new job
 * carrying the same map reference and the given continuation. invoke runs it immediately without
 * suspending and returns Unit.
 */
package app.ixvibex;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Map;

import kotlinx.coroutines.A_2;
import kotlin.ResultKt;

public final class TrackSendJob extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Map map;

    public TrackSendJob(Map map, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.map = map;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TrackSendJob(this.map, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TrackSendJob trackSendJob = (TrackSendJob) create((A_2) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        trackSendJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed incoming result, so nothing is dispatched on failure.
        ResultKt.throwOnFailure(obj);
        IxviBexDispatcher.dispatch(new ListTransform(0, this.map));
        return Unit.INSTANCE;
    }
}
