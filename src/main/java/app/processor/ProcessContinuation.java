/*
 * Saved state for a suspended CommonProcessor.analyzeImage call, with slots for a bitmap, a result
 * list, a Serializable value, the processor and a flag. On resumption it stores the result, sets
 * the sign bit of state and re-enters analyzeImage with null and false arguments and itself as the
 * continuation.
 */
package app.processor;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean flag;
    public int state;
    public Object result;
    public Bitmap bitmap;
    public List results;
    public java.io.Serializable extra;
    public CommonProcessor processor;
    public final CommonProcessor owner;
    public ProcessContinuation(CommonProcessor owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.analyzeImage(null, null, false, null, this);
    }
}
