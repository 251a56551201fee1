/*
 * Resumes GlobalSearchImpl.search after it suspends, passing this object back as the continuation.
 */
package search;

import continuations.ContinuationBase;
import coroutines.SuspendContinuation;

public final class SearchContinuation extends ContinuationBase {
    public final GlobalSearchImpl this$0;
    public Object result;
    public int label;

    public SearchContinuation(GlobalSearchImpl globalSearchImpl, SuspendContinuation continuation) {
        super(continuation);
        this.this$0 = globalSearchImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the value delivered on resumption where search can read it.
        this.result = obj;
        // Sets the sign bit to mark this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        // The other arguments are null, 0 and false, and search takes its state from this object.
        return this.this$0.search(null, 0L, false, this);
    }
}
