/*
 * Channel-based flow that wraps an upstream Flow and picks the cheapest way to collect it. With
 * capacity -3 it collects the upstream directly when its context adds nothing, or runs it in the
 * merged context without a channel when the interceptor stays the same. Any other case goes
 * through the channel path of ChannelFlow, where produce copies upstream values into the scope
 * through a ChannelEmitter.
 */
package app.flow2;

import kotlinx.coroutines.flow.Flow;
import app.suspend.SuspendStringAction;

import kotlin.jvm.internal.Intrinsics;

import app.lazy.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import coroutine.context.InterceptorKey;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.BufferOverflow;
import flow.channel.SelectionTarget;

import kotlinx.coroutines.internal.ThreadContextKt;

public final class ChannelFlowOperator extends ChannelFlow {
    
    public final Flow flow;
    
    public ChannelFlowOperator(Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.flow = flow;
    }
    
    @Override
    public Object collect(SuspendStringAction collector, Continuation continuation) {
        Object result;
        if (capacity == -3) {
            CoroutineContext context = continuation.getContext();
            CoroutineContext plus = context.plus(this.context);
            // Merging changed nothing, so the upstream runs straight in the caller's coroutine.
            if (Intrinsics.areEqual(plus, context)) {
                Object result2 = flow.collect(collector, continuation);
                return result2 == CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : Unit.INSTANCE;
            } else if (Intrinsics.areEqual(plus.get((InterceptorKey) InterceptorKey.INSTANCE), context.get((InterceptorKey) InterceptorKey.INSTANCE))) {
                // Only non-interceptor elements differ, so no thread switch is needed:
                // FlowForwarder runs under the merged context's thread-local state, and collectors
                // other than a ChannelEmitter are wrapped so they emit back in the caller's own
                // context.
                Object result3 = ChannelFlowSupport.collectInContext(plus, collector instanceof ChannelEmitter ? collector : new ContextPreservingCollector(collector, continuation.getContext()), ThreadContextKt.threadContextElements(plus), new FlowForwarder(this, null), continuation);
                return result3 == CoroutineSingletons.COROUTINE_SUSPENDED ? result3 : Unit.INSTANCE;
            }
        }
        // Reached for any capacity other than -3, or when the merged context has a different
        // interceptor.
        result = super.collect(collector, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED)
            return result;
        return Unit.INSTANCE;
    }
    
    @Override
    public Object produce(SelectionTarget scope, Continuation continuation) {
        Object result = flow.collect(new ChannelEmitter(scope), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED)
            return result;
        return Unit.INSTANCE;
    }
    
    @Override
    public ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelFlowOperator(flow, context, capacity, onBufferOverflow);
    }
    
    /**
     * Example: an upstream printing as "src" with capacity 8 gives "src ->
     * ChannelFlowOperator[capacity=8]".
     */
    public String describe() {
        return flow + " -> " + super.toString();
    }
    
    @Override
    public String toString() {
        return describe();
    }
}
