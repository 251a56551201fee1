/*
 * Base for flows that collect through a coroutine: subclasses supply produce, which fills a
 * channel scope, and create, which rebuilds the flow with other settings. The shared collect
 * launches a DelayedRunnable holding the collector and this flow in a u_2 scope tied to the
 * caller's continuation. context, capacity and onBufferOverflow are set once at construction and
 * only read afterwards.
 */
package app.flow2;

import kotlinx.coroutines.flow.Flow;
import app.suspend.SuspendStringAction;

import kotlin.jvm.internal.Intrinsics;

import app.lazy.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutine.launch.CoroutineLauncher;

import kotlinx.coroutines.channels.BufferOverflow;
import flow.channel.SelectionTarget;

import kotlinx.coroutines.internal.u_2;

import util.collections.CollectionUtils;

import java.util.ArrayList;

public abstract class ChannelFlow implements Flow {
    
    public final BufferOverflow onBufferOverflow;
    
    public final CoroutineContext context;
    
    public abstract Object produce(SelectionTarget scope, Continuation continuation);
    
    public abstract ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
    
    /**
     * -3 is the value treated as the default: toString omits it, and ChannelFlowOperator takes its
     * no-channel paths only for it.
     */
    public final int capacity;
    
    public ChannelFlow(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }
    
    @Override
    public Object collect(SuspendStringAction collector, Continuation continuation) {
        DelayedRunnable block = new DelayedRunnable(null, collector, this);
        u_2 scope = new u_2(continuation, continuation.getContext());
        Object result = CoroutineLauncher.launch(scope, scope, block);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
    
    /**
     * Lists only settings that differ from the defaults, so a flow with capacity 64, an empty
     * context and SUSPEND overflow prints as its simple class name followed by [capacity=64], and
     * one with all defaults prints empty brackets.
     */
    @Override
    public String toString() {
        ArrayList list = new ArrayList<>(4);
        
        CoroutineContext context = this.context;
        if (context != EmptyCoroutineContext.INSTANCE)
            list.add(Intrinsics.stringPlus("context=", context));
        
        int capacity = this.capacity;
        if (capacity != -3)
            list.add(Intrinsics.stringPlus("capacity=", Integer.valueOf(capacity)));
        
        BufferOverflow overflow = this.onBufferOverflow;
        if (overflow != BufferOverflow.SUSPEND)
            list.add(Intrinsics.stringPlus("onBufferOverflow=", overflow));
        
        return new StringBuilder().append(getClass().getSimpleName()).append('[').append(CollectionUtils.joinToString(list, ", ", null, null, null, 62)).append(']').toString();
    }
}
