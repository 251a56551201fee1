/*
 * Saved state for a suspended CommonProcessor.cancelAllJob call: on resumption it stores the
 * result, sets the sign bit of state and calls cancelAllJob again with false and itself as the
 * continuation.
 */
package app.processor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessFrameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean flag;
    public int state;
    public Object result;
    public CommonProcessor processor;
    public final CommonProcessor owner;
    public ProcessFrameContinuation(CommonProcessor owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.cancelAllJob(false, this);
    }
}
