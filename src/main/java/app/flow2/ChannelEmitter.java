/*
 * A FlowCollector that forwards every emitted value to a SendChannel; ChannelFlowOperator.produce
 * uses it to push upstream values into the producer scope.
 */
package app.flow2;

import app.lazy.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelEmitter implements FlowCollector {
    
    public final SendChannel channel;
    
    public ChannelEmitter(SendChannel channel) {
        super();
        this.channel = channel;
    }
    
    @Override
    public final Object emit(Object value, Continuation continuation) {
        // send may suspend when the channel cannot take the value yet, and that marker is returned
        // unchanged.
        Object result = channel.send(value, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
