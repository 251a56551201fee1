/*
 * Gives a static entry point that runs a suspend block to completion on the calling thread, and
 * holds the fields for a reporting thread and handler made on first use.
 */
package app.launch

import android.os.Handler
import android.os.HandlerThread
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Outlined coroutine builder of the minified build that its callers reach under this name; it
 * hands on to kotlinx.coroutines.
 */
@Suppress("UNCHECKED_CAST")
object CoroutineLauncher {
    /** The fault reporter's thread and its handler (utils.Utils.reportEvent), made on first use. */
    @JvmField
    var handlerThread: HandlerThread? = null

    @JvmField
    var handler: Handler? = null

    /**
     * Blocks the calling thread until block and its children finish, then returns block's result
     * or rethrows its exception. block must really be a suspend lambda, as the unchecked cast
     * assumes.
     */
    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<T>, Any?>): T =
        kotlinx.coroutines.runBlocking(context, block as suspend CoroutineScope.() -> T)
}
