/*
 * Calls stop on the fragment's current dialog model, if one is set, and does nothing else. invoke
 * builds a fresh instance bound to the given continuation and runs invokeSuspend once; the body
 * never suspends.
 */
package app.recognize;

import app.model.IDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StopCameraCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecognizeFragment fragment;

    public StopCameraCoroutine(RecognizeFragment recognizeFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recognizeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopCameraCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StopCameraCoroutine stopCameraCoroutine = (StopCameraCoroutine)
                create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stopCameraCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before the model is touched.
        ResultKt.throwOnFailure(obj);
        // The field is read when the body runs, not when the coroutine is launched, so whatever
        // model is current at that moment is the one stopped.
        IDialog dialogController = this.fragment.mCurModel;
        if (dialogController != null) {
            // The controller field stays set after release, so calling this again stops it
            // again.
            dialogController.stop();
        }
        return Unit.INSTANCE;
    }
}
