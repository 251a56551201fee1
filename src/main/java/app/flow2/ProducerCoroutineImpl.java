/*
 * A u_2 built from the caller's continuation and context whose p override just returns the result
 * of l; BlockFlow launches its producer in one.
 */
package app.flow2;

import kotlinx.coroutines.internal.u_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ProducerCoroutineImpl extends u_2 {
    
    @Override
    public final boolean p(Throwable th) {
        return l(th);
    }
    
    public ProducerCoroutineImpl(Continuation parentContext, CoroutineContext context) {
        super(parentContext, context);
    }
}
