/*
 * Coroutine lambda carrying the OCR arguments (compare flag, service, bitmap, reference text) and
 * forwarding them to an OcrCompareTask started as a child coroutine. invokeSuspend never suspends;
 * it returns the Deferred at once.
 */
package app.express2;

import android.graphics.Bitmap;

import com.vivo.evmevik.processcore.ExpressAbilityService;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.ResultKt;

/**
 * Starts OcrCompareTask with async on Dispatchers.getIO() in the scope this coroutine received and
 * returns its Deferred OCR text (the service awaits it).
 */
public final class OcrRecognizeTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean compare;
    public final ExpressAbilityService service;
    public final Bitmap bitmap;
    public final String fullText;
    /**
     * The CoroutineScope this lambda was invoked with; set by create and read back in
     * invokeSuspend as the parent of the async job.
     */
    public Object scope;

    public OcrRecognizeTask(boolean compare, ExpressAbilityService service, Bitmap bitmap, String fullText, kotlin.coroutines.Continuation c) {
        super(2, c);
        this.compare = compare;
        this.service = service;
        this.bitmap = bitmap;
        this.fullText = fullText;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation c) {
        Bitmap bitmap = this.bitmap;
        String fullText = this.fullText;
        OcrRecognizeTask task = new OcrRecognizeTask(compare, service, bitmap, fullText, c);
        task.scope = obj;
        return task;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kotlin Function2 entry: builds a fresh copy bound to the scope and continuation, then
        // runs its body once with Unit.
        return ((OcrRecognizeTask) create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        // The OCR job is a child of this scope, so cancelling the scope cancels it as well.
        CoroutineScope scope = (CoroutineScope) this.scope;
        // The task gets a null completion because async creates its own continuation for it.
        return kotlinx.coroutines.BuildersKt.async(scope, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new OcrCompareTask(compare, service, bitmap, fullText, null));
    }
}
