/*
 * Runs one face recognition pass as a coroutine body for RetakeAnalyzer. create builds a fresh
 * copy bound to the coroutine scope, and invoke chains create with invokeSuspend. invokeSuspend
 * then hands the bitmap to the shared FaceMemory along with the analyzer's callback.
 */
package retake;

import app.face.recognition.FaceCallbackBase;

import kotlin.Unit;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.util2.RuntimeChecks;

import android.graphics.Bitmap;

import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RetakeFrameTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the coroutine scope given to create; it is not used by the recognition step.
     */
    public Object L$0;
    public final RetakeAnalyzer this$0;
    public final Bitmap $bitmap;

    public RetakeFrameTask(RetakeAnalyzer this$0, Bitmap $bitmap, Continuation $completion) {
        super(2, $completion);
        this.this$0 = this$0;
        this.$bitmap = $bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        RetakeFrameTask $completion = new RetakeFrameTask(this.this$0, this.$bitmap, completion);
        $completion.L$0 = value;
        return $completion;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Each call runs on a new copy made by create, so the fields of the object passed to
        // runBlocking are not changed.
        return ((RetakeFrameTask) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the resumed result holds a failure, before any work is done.
        RuntimeChecks.throwOnFailure($result);
        CoroutineScope $this$launch = (CoroutineScope) this.L$0;
        RetakeAnalyzer analyzer = this.this$0;
        Bitmap bitmap = this.$bitmap;
        Unit result;
        // Returns null for a null bitmap and Unit otherwise, even when no callback is set and
        // nothing is recognized.
        if (bitmap != null) {
            FaceCallbackBase callback = analyzer.callback;
            if (callback != null) {
                FaceMemory.getInstance().recognizeFromBitmap(bitmap, Boolean.FALSE, callback);
            }
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }
}
