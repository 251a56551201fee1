/*
 * Coroutine body that clears the recognized text. invoke builds a fresh instance bound to the
 * given continuation through create and runs it with Unit. The body asks the owner for its
 * RecognizeCallback and passes an empty string to onRecognize, returning Unit when a callback
 * exists and null when none is set.
 */
package app.processor;

import app.util2.Checks;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ClearRecognizeStep extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommonProcessor owner;

    public ClearRecognizeStep(CommonProcessor commonProcessor, Continuation continuation) {
        super(2, continuation);
        this.owner = commonProcessor;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new ClearRecognizeStep(this.owner, continuation);
    }

    public final Object invokeSuspend(Object value) {
        Checks.throwOnFailure(value);
        RecognizeCallback callback = this.owner.getResultCache();
        Unit unit = null;
        if (callback != null) {
            callback.onRecognize("");
            unit = Unit.INSTANCE;
        }

        return unit;
    }

    /**
     * p1 is cast to CoroutineScope, so a non-scope argument fails with ClassCastException before
     * create runs.
     */
    public final Object invoke(Object p1, Object p2) {
        return ((ClearRecognizeStep) this.create(((CoroutineScope) p1), (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
