/*
 * Suspension state for RecognizeDispatcher.recognizeBitmap: label holds the resume point, bitmap
 * and duration survive a suspension, and result takes the resumed value before invokeSuspend
 * re-enters recognizeBitmap with this object as its continuation.
 */
package app.express2;

import android.graphics.Bitmap;

public final class ExpressBitmapContinuation extends H6.c_2 {
    public Object result;
    public int label;
    public Bitmap bitmap;
    public long duration;
    public final RecognizeDispatcher ownerRef;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.ownerRef.recognizeBitmap(null, this);
    }

    public ExpressBitmapContinuation(RecognizeDispatcher ownerRef, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.ownerRef = ownerRef;
    }
}
