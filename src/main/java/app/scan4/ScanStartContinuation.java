/*
 * Holds ScanProcessor.processFrame state across suspensions. On resume it stores the result, sets
 * the top bit of state and re-enters processFrame with this object and null for both other
 * arguments.
 */
package app.scan4;

import kotlin.coroutines.Continuation;
import coroutine.impl.ContinuationBase;

public final class ScanStartContinuation extends ContinuationBase {
    public ScanProcessor cachedProcessor;
    public final ScanProcessor processor;
    public Object result;
    public int state;

    public ScanStartContinuation(ScanProcessor scanProcessor, Continuation continuation) {
        super(continuation);
        this.processor = scanProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return ScanProcessor.processFrame(this.processor, null, null, this);
    }
}
