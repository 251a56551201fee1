/*
 * @JvmStatic wrappers that pass raw JVM-shaped arguments on to the matching kotlinx.coroutines
 * call.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchJob

/**
 * Outlined coroutine builders of the minified build that its callers reach under this name; each
 * hands on to kotlinx.coroutines. In launch, bit 1 of the mask means the context was left out.
 */
@Suppress("UNCHECKED_CAST")
object CoroutineLauncher {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        mask: Int
    ): Job {
        // With bit 1 set or no context given, EmptyCoroutineContext is used, so the job takes only
        // the scope's own context; mask 1 plus a dispatcher still ignores the dispatcher.
        val ctx = if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context
        // On the JVM a suspend lambda with a receiver is a Function2 of receiver and continuation,
        // so the cast only restores its suspend type.
        return scope.launchJob(ctx, block = block as suspend CoroutineScope.() -> Unit)
    }

    /** Whether the device is of the given type ("tablet", "foldable"), as the ROM reports it. */
    @JvmStatic
    fun hasFeature(type: String): Boolean = coroutine.CoroutineLauncher.isDeviceType(type)

    suspend fun <T> runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}
