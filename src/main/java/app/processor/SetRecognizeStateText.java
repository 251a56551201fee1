/*
 * Coroutine body that sets a shared BooleanRef to true and returns the stored text unchanged.
 * invoke creates a new instance bound to the given continuation through create and runs it with
 * Unit. Because the copy shares the same ref, whoever holds it sees the flag flip once the body
 * runs.
 */
package app.processor;

import app.util2.Checks;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class SetRecognizeStateText extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final String text;
    public final Ref.BooleanRef state;
    public SetRecognizeStateText(Ref.BooleanRef ref, String text, Continuation continuation) {
        super(2, continuation);
        this.state = ref;
        this.text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SetRecognizeStateText(state, text, continuation);
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        return ((SetRecognizeStateText) create(((CoroutineScope) arg1), (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Checks.throwOnFailure(value);
        state.element = true;
        return text;
    }
}
