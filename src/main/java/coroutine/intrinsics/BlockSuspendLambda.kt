/*
 * Runs a suspend block as a three-state continuation. Label 0 calls the block with this object and
 * returns what the block returns, label 1 returns the resumed value, and any later resume throws.
 * A failed result is rethrown first.
 */
package coroutine.intrinsics

import kotlin.coroutines.Continuation
import coroutine.internal.CompletionContinuation

private class BlockSuspendLambda(completion: Continuation<Any?>, private val block: SuspendFunction<Any?>) : CompletionContinuation(completion) {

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
