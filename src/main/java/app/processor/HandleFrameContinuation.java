/*
 * Saved state for a suspended CommonProcessor.recognizeBitmap call: on resumption it stores the
 * result, sets the sign bit of state and re-enters recognizeBitmap with null and false arguments
 * and itself as the continuation.
 */
package app.processor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleFrameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int state;
    public Object result;
    public CommonProcessor processor;
    public final CommonProcessor owner;
    public HandleFrameContinuation(CommonProcessor owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.recognizeBitmap(null, null, false, null, false, this);
    }
}
