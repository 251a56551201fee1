/*
 * Collector wrapper that makes each emit run in a fixed coroutine context, the one passed at
 * construction, by handing the value to a SourceRelay through ChannelFlowSupport.collectInContext.
 * ChannelFlowOperator builds it with the caller's context, so downstream code sees that context
 * even while the upstream runs in a merged one.
 */
package app.flow2;

import app.suspend.SuspendStringAction;

import app.lazy.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.internal.ThreadContextKt;

public final class ContextPreservingCollector implements SuspendStringAction {
    
    public final SourceRelay collector;
    
    public final Object countOrElement;
    
    public final CoroutineContext context;
    
    public ContextPreservingCollector(SuspendStringAction flowCollector, CoroutineContext coroutineContext) {
        super();
        this.context = coroutineContext;
        // The thread-context elements are looked up once here and reused by every emit.
        this.countOrElement = ThreadContextKt.threadContextElements(coroutineContext);
        this.collector = new SourceRelay(flowCollector, null);
    }
    
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object result = ChannelFlowSupport.collectInContext(context, obj, countOrElement, collector, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
