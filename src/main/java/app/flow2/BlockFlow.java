/*
 * A Flow whose collect starts a ChannelSender, built from the stored block and the collector,
 * inside a ProducerCoroutineImpl bound to the caller's continuation and context.
 */
package app.flow2;

import kotlinx.coroutines.flow.Flow;
import app.suspend.SuspendBlock;
import app.suspend.SuspendStringAction;

import app.lazy.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutine.launch.CoroutineLauncher;

import function.ThreeArgFunction;

public final class BlockFlow implements Flow {
    
    public final ThreeArgFunction block;
    
    public BlockFlow(SuspendBlock block) {
        this.block = block;
    }
    
    @Override
    public final Object collect(SuspendStringAction collector, Continuation continuation) {
        ChannelSender sender = new ChannelSender(block, collector, null);
        ProducerCoroutineImpl coroutine = new ProducerCoroutineImpl(continuation, continuation.getContext());
        // The launcher's COROUTINE_SUSPENDED marker is passed up so the caller suspends; any other
        // result means collection finished and becomes Unit.
        Object result = CoroutineLauncher.launch(coroutine, coroutine, sender);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
