/*
 * A coroutine body that wraps the C_2 it was given in ListTransform with mode 1 and hands it to
 * IxviBexDispatcher. TrackSendJob does the same with mode 0. It never suspends: create copies the
 * config into a fresh job bound to the new continuation, invoke runs that job at once, and both
 * invoke and invokeSuspend return Unit.
 */
package app.ixvibex;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.appcompat.widget.C_2;

import kotlinx.coroutines.A_2;

public final class TrackConfigJob extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final C_2 config;

    public TrackConfigJob(C_2 config, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.config = config;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TrackConfigJob(this.config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TrackConfigJob trackConfigJob = (TrackConfigJob) create((A_2) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        trackConfigJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result from the caller is rethrown here, before anything is dispatched.
        ResultKt.throwOnFailure(obj);
        IxviBexDispatcher.dispatch(new ListTransform(1, this.config));
        return Unit.INSTANCE;
    }
}
