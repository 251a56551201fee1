/*
 * Suspension state for RecognizeDispatcher.checkExpress: label holds the resume point, owner
 * survives a suspension, and result takes the resumed value before invokeSuspend re-enters
 * checkExpress with this object as its continuation.
 */
package app.express2;

public final class ExpressCheckContinuation extends H6.c_2 {
    public Object result;
    public int label;
    public RecognizeDispatcher owner;
    public final RecognizeDispatcher ownerRef;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.ownerRef.checkExpress(null, false, this);
    }

    public ExpressCheckContinuation(RecognizeDispatcher ownerRef, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.ownerRef = ownerRef;
    }
}
