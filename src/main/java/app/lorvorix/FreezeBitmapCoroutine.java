/*
 * Passes one bitmap, captured in $it when the coroutine is built, to the fragment's current
 * ModelController through setBitmap. create copies both the fragment and $it into the new
 * instance, so every launch of a given object delivers the same bitmap. A null currentModel drops
 * the bitmap silently.
 */
package app.lorvorix;

import android.graphics.Bitmap;

import app.model.ModelController;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FreezeBitmapCoroutine extends SuspendLambda implements Function2 {
    public final Bitmap $it;
    public final LiveRecognizeFragment this$0;

    public FreezeBitmapCoroutine(LiveRecognizeFragment fragment, Bitmap it, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fragment;
        this.$it = it;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FreezeBitmapCoroutine(this.this$0, this.$it, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FreezeBitmapCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // currentModel is read when the body runs, not at construction, so the bitmap goes to
        // whichever model is active at that moment.
        ModelController modelController = this.this$0.currentModel;
        if (modelController != null) {
            modelController.setBitmap(this.$it);
        }
        return Unit.INSTANCE;
    }
}
