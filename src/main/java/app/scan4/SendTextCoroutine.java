/*
 * Passes a statement text to the model's scan processor from a coroutine. onResume launches it on
 * the IO dispatcher when the processor is in its first round and holds a statement. invoke builds
 * a fresh instance through create and runs invokeSuspend once. That calls setStatement only if a
 * processor exists, and otherwise does nothing.
 */
package app.scan4;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SendTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScanRecognizeModel model;
    public final String tagText;

    public SendTextCoroutine(ScanRecognizeModel model, String tagText, Continuation continuation) {
        super(2, continuation);
        this.model = model;
        this.tagText = tagText;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendTextCoroutine(model, tagText, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendTextCoroutine coroutine = (SendTextCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The processor is read from the model when the body runs, not when the coroutine is
        // built.
        ScanProcessor scanProcessor = model.processor;
        if (scanProcessor != null) {
            scanProcessor.setStatement(tagText);
        }
        return Unit.INSTANCE;
    }
}
