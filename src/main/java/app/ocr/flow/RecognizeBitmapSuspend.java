/*
 * Coroutine body that runs OCR on one bitmap for a DownloadProgressCallback and returns the
 * recognised string as the coroutine's result. create copies the owner and bitmap into a fresh
 * instance, and invoke starts that instance with Unit. invokeSuspend does all the work in one step
 * with no suspension point.
 */
package app.ocr.flow;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;
import coroutineimpl.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.express2.OcrHelper;
import stdlib.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class RecognizeBitmapSuspend extends SuspendLambda implements Function2 {
    public final DownloadProgressCallback this$0;
    public final Bitmap $bitmap;

    public RecognizeBitmapSuspend(DownloadProgressCallback owner, Bitmap bitmap, Continuation completion) {
        super(2, completion);
        this.this$0 = owner;
        this.$bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RecognizeBitmapSuspend(this.this$0, this.$bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecognizeBitmapSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any recognition runs.
        ResultKt.throwOnFailure(obj);
        this.this$0.owner.getClass();
        Bitmap bitmap = this.$bitmap;
        return OcrHelper.INSTANCE.recognize(bitmap);
    }
}
