/*
 * Holds ScanProcessor.scanTracks state across suspensions, with fields for a cached processor, an
 * iterator and the last result. On resume it stores the result, sets the top bit of state and
 * re-enters scanTracks with this object.
 */
package app.scan4;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import coroutine.impl.ContinuationBase;

public final class ScanProcessorContinuation extends ContinuationBase {
    public ScanProcessor cachedProcessor;
    public final ScanProcessor processor;
    public Iterator iterator;
    public Object result;
    public int state;

    public ScanProcessorContinuation(ScanProcessor scanProcessor, Continuation continuation) {
        super(continuation);
        this.processor = scanProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.processor.scanTracks(this);
    }
}
