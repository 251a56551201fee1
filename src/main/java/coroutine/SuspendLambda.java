/*
 * Runs the same two-step label state machine as RestrictedSuspendLambda, but the base class also
 * receives an execution context along with the completion.
 */
package coroutine;

import app.functions.TwoArgFunction;

import reflect.CastChecksKt;

import results.ResultUtils;

import continuation.CompletionHandle;
import continuation.ExecutionContext;

import suspending.SuspendBase;

public final class SuspendLambda extends SuspendBase {

    public final TwoArgFunction block;
    public final Object receiver;
    public int label;

    public SuspendLambda(CompletionHandle completion, ExecutionContext coroutineContext, TwoArgFunction block, Object receiver) {
        super(completion, coroutineContext);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            // label moves to 1 before the block is invoked with the receiver and this
            // continuation, so a resume after suspension reaches case 1.
            case 0:
                this.label = 1;
                ResultUtils.throwOnFailure(result);
                TwoArgFunction finalBlock = this.block;
                CastChecksKt.castToFunction2(finalBlock);
                return finalBlock.invoke(this.receiver, this);
            // A resume returns the result after ResultUtils.throwOnFailure, and label 2 makes
            // every later call throw.
            case 1:
                this.label = 2;
                ResultUtils.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("This coroutine had already completed".toString());
        }
    }
}
