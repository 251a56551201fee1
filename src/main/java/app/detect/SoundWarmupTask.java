/*
 * Suspend body launched by updateVisibility when the screen becomes INVISIBLE: it stops the
 * current feedback sound and then releases TtsSpeaker. It never suspends and finishes in one
 * invokeSuspend call.
 */
package app.detect;

import app.tts.TtsSpeaker;
import app.util.FeedbackUtils;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SoundWarmupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public SoundWarmupTask(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Always rebuilds with arity 2, matching the two-argument invoke.
        return new SoundWarmupTask(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SoundWarmupTask soundWarmupTask = (SoundWarmupTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        soundWarmupTask.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FeedbackUtils.INSTANCE.stopSound();
        TtsSpeaker.INSTANCE.release();
        return Unit.INSTANCE;
    }
}
