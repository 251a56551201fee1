package app.launch

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Outlined coroutine builder of the minified build that its callers reach under this name; it
 * hands on to kotlinx.coroutines.
 */
@Suppress("UNCHECKED_CAST")
object CoroutineLauncher {
    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<T>, Any?>): T =
        kotlinx.coroutines.runBlocking(context, block as suspend CoroutineScope.() -> T)
}
