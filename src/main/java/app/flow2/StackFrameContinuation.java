/*
 * Continuation that reports a substituted context while sending every resume to the wrapped
 * continuation, so a block invoked with it sees that context yet resumes the original caller.
 */
package app.flow2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class StackFrameContinuation implements Continuation, CoroutineStackFrame {
    
    public final Continuation continuation;
    
    public final CoroutineContext context;
    
    /**
     * Links stack walking to the wrapped continuation when it is itself a stack frame, else ends
     * the chain with null; no stack trace element of its own is reported.
     */
    @Override
    public CoroutineStackFrame getCallerFrame() {
        Continuation delegate = continuation;
        if (delegate instanceof CoroutineStackFrame)
            return (CoroutineStackFrame)delegate;
        return null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }
    
    @Override
    public CoroutineContext getContext() {
        return context;
    }
    
    @Override
    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
    
    public StackFrameContinuation(Continuation continuation, CoroutineContext context) {
        super();
        this.continuation = continuation;
        this.context = context;
    }
}
