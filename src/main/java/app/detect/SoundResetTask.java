/*
 * Suspend body launched by updateVisibility when the screen becomes VISIBLE. It logs, allows
 * feedback reports again, clears the pending recognise-success flag and resets TtsSpeaker. It
 * never suspends, so one invokeSuspend call completes it.
 */
package app.detect;

import app.tts.TtsSpeaker;
import app.util.FeedbackUtils;
import app.util.VisionLog;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SoundResetTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The arity comes from the caller, while create always rebuilds with 2, matching the
     * two-argument invoke.
     */
    public SoundResetTask(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new SoundResetTask(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SoundResetTask soundResetTask = (SoundResetTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        soundResetTask.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VisionLog.debug("SoundManager", "resetStatus");
        FeedbackUtils.isReportAllowed = true;
        FeedbackUtils.isRecognizeSuccessPending = false;
        TtsSpeaker.INSTANCE.getClass();
        TtsSpeaker.reset();
        return Unit.INSTANCE;
    }
}
