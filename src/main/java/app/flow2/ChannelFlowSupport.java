/*
 * Runs a two-argument block under a given coroutine context: collectInContext installs that
 * context's thread-local elements, calls the block with a value and a StackFrameContinuation that
 * reports the context, and restores the previous thread state before returning. NULL_MARKER and
 * DONE_MARKER are shared Symbol sentinels named NULL and DONE.
 */
package app.flow2;

import kotlin.jvm.internal.Intrinsics;

import com.torviria.core.utils.MiscUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ThreadContextKt;

public abstract class ChannelFlowSupport {
    
    public static final Symbol NULL_MARKER = new Symbol("NULL");
    
    public static final Symbol DONE_MARKER = new Symbol("DONE");
    
    public static final Object collectInContext(CoroutineContext context, Object value, Object countOrElement, Function2 block, Continuation continuation) {
        // switch to the context's thread-local state and restore it afterwards
        Object oldState = ThreadContextKt.updateThreadContext(context, countOrElement);
        Object result;
        try {
            StackFrameContinuation frame = new StackFrameContinuation(continuation, context);
            // checks that the block takes two arguments
            MiscUtils.checkArity(2, block);
            // The block's result, COROUTINE_SUSPENDED included, goes back to the caller unchanged;
            // a throw still passes through the restore in finally.
            result = block.invoke(value, frame);
        } finally {
            ThreadContextKt.restoreThreadContext(context, oldState);
        }
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            Intrinsics.checkNotNullParameter(continuation, "frame");
        }
        return result;
    }
    
}
