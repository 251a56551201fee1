package app.lorvorix;

import android.graphics.Bitmap;

import app.model.ModelController;
import continuation.CoroutineContinuation;
import app.functions.TwoArgFunction;
import kotlinx.coroutines.CoroutineScope;
import runtime.UnitValue;
import support.ResultChecks;
import suspension.SuspendBlock;

/**
 * Hands a decoded bitmap to the current model. It is launched on the main dispatcher from
 * FreezeStateCheckCoroutine.
 */
public final class FreezeBitmapCoroutine extends SuspendBlock implements TwoArgFunction {
    public final Bitmap $it;
    public final LiveRecognizeFragment this$0;

    public FreezeBitmapCoroutine(LiveRecognizeFragment fragment, Bitmap it, CoroutineContinuation continuation) {
        super(2, continuation);
        this.this$0 = fragment;
        this.$it = it;
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        return new FreezeBitmapCoroutine(this.this$0, this.$it, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FreezeBitmapCoroutine) create((CoroutineScope) obj, (CoroutineContinuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed result passed in on resume before any work is done.
        ResultChecks.throwOnFailure(obj);
        ModelController modelController = this.this$0.currentModel;
        // A null current model drops the bitmap without error.
        if (modelController != null) {
            modelController.setBitmap(this.$it);
        }
        return UnitValue.INSTANCE;
    }
}
