/*
 * Continuation frame for DownloadProgressCallback.recognizeSuspend. It stores the resumed value in
 * result and re-enters that method with itself, so the suspend function can continue from the step
 * held in label.
 */
package app.ocr.flow;

import kotlin.coroutines.Continuation;
import coroutineimpl.ContinuationBase;

public final class RecognizeContinuation extends ContinuationBase {
    public DownloadProgressCallback host;
    public final DownloadProgressCallback outer;
    public Object result;
    public int label;

    public RecognizeContinuation(DownloadProgressCallback downloadProgressCallback, Continuation continuation) {
        super(continuation);
        this.outer = downloadProgressCallback;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, the standard Kotlin marker that this frame is being resumed
        // rather than newly passed in. The step number stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return DownloadProgressCallback.recognizeSuspend(this.outer, this);
    }
}
