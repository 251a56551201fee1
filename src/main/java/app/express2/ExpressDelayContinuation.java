/*
 * Suspension state for RecognizeDispatcher.delayCheck: label holds the resume point, timestamp and
 * flag survive a suspension, and result takes the resumed value before invokeSuspend re-enters
 * delayCheck with this object as its continuation.
 */
package app.express2;

public final class ExpressDelayContinuation extends H6.c_2 {
    public Object result;
    public int label;
    public long timestamp;
    public boolean flag;

    public final RecognizeDispatcher ownerRef;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.ownerRef.delayCheck(null, false, this);
    }

    public ExpressDelayContinuation(RecognizeDispatcher ownerRef, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.ownerRef = ownerRef;
    }
}
