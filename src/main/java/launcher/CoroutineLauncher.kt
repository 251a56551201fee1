package launcher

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
    /** Whether the device is the maker's (its manufacturer names vivo or bbk). */
    @JvmStatic
    fun isVivoDevice(): Boolean {
        val manufacturer = android.os.Build.MANUFACTURER?.lowercase() ?: return false
        return manufacturer.contains("bbk") || manufacturer.startsWith("vivo")
    }

    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        mask: Int
    ): Job {
        val ctx = if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context
        return scope.launchJob(ctx, block = block as suspend CoroutineScope.() -> Unit)
    }

    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<T>, Any?>): T =
        kotlinx.coroutines.runBlocking(context, block as suspend CoroutineScope.() -> T)

    /** Whether the device is of the given type ("tablet", "foldable"), as the ROM reports it. */
    @JvmStatic
    fun isDeviceType(type: String): Boolean = coroutine.CoroutineLauncher.isDeviceType(type)
}
