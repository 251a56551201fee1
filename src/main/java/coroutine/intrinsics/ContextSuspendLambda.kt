/*
 * Runs a suspend block under an explicitly given context as a three-state continuation. Label 0
 * calls the block with this object, label 1 returns the resumed value, and later resumes throw. A
 * failed result is rethrown before either step.
 */
package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import coroutine.internal.ContinuationBase

private class ContextSuspendLambda(completion: Continuation<Any?>, context: CoroutineContext, private val block: SuspendFunction<Any?>) :
    ContinuationBase(completion, context) {

    private var label = 0

    // first call starts the block, the second one hands back its result
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                block(this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
