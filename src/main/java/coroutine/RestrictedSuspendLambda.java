/*
 * Wraps a two-argument block as a restricted suspend body whose invokeSuspend is a two-step state
 * machine driven by label.
 */
package coroutine;

import app.functions.TwoArgFunction;

import reflect.CastChecksKt;

import results.ResultUtils;

import continuation.CompletionHandle;

import suspending.RestrictedSuspendBase;

public final class RestrictedSuspendLambda extends RestrictedSuspendBase {

    public final TwoArgFunction block;
    public final Object receiver;
    public int label;

    public RestrictedSuspendLambda(CompletionHandle completion, TwoArgFunction block, Object receiver) {
        super(completion);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            // label is advanced before the block runs, so a resume after suspension lands in case
            // 1; the block gets the receiver and this object as its continuation.
            case 0:
                this.label = 1;
                ResultUtils.throwOnFailure(result);
                TwoArgFunction finalBlock = this.block;
                CastChecksKt.castToFunction2(finalBlock);
                return finalBlock.invoke(this.receiver, this);
            // On resume the incoming result goes through ResultUtils.throwOnFailure and is
            // returned as the final value.
            case 1:
                this.label = 2;
                ResultUtils.throwOnFailure(result);
                return result;
            // Any call once label is 2 throws.
            default:
                throw new IllegalStateException("This coroutine had already completed".toString());
        }
    }
}
