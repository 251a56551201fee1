/*
 * A coroutine body, written as a state machine over label, that announces the switch to the common
 * model. State 0 stops current speech. Unless the screen reader is on, it then suspends in
 * TtsSpeaker's checked synchronous speak call. State 1 is the resume after that speech and only
 * rethrows a failure. create builds a fresh instance with the same model for each launch, and
 * invoke runs it from state 0.
 */
package app.processor;

import app.tts.TtsSpeaker;
import app.util.AccessibilityUtils;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * After the model download check gave up (ImageUploadTask mode 3), tells the user the screen has
 * switched to the common model, as the scan model's checkout does for its own: what is being
 * spoken stops, and the hint is spoken unless TalkBack is on.
 */
public final class SpeakCommonModelHintCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommonRecognizeModel model;
    public int label;

    public SpeakCommonModelHintCoroutine(CommonRecognizeModel model, Continuation continuation) {
        super(2, continuation);
        this.model = model;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SpeakCommonModelHintCoroutine(this.model, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SpeakCommonModelHintCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // Speech is stopped before the screen-reader check, so current speech is cut off
                // in both branches.
                TtsSpeaker.stop();
                if (AccessibilityUtils.isTalkBackEnabled()) {
                    return Unit.INSTANCE;
                }
                // The label is set before the call, so a suspended call resumes into state 1
                // instead of speaking the hint again.
                this.label = 1;
                String hint = CommonApplication.getString(R.string.cm_checkout_common_model);
                Object result = TtsSpeaker.INSTANCE.speakStatementSyncNowChecked(hint, null, this);
                // When the speak call finishes without suspending, the body ends here and state 1
                // is never entered.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
