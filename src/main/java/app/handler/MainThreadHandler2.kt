/*
 * Builds Handlers that post asynchronous messages, which sync barriers do not hold back. On P and
 * later this uses Handler.createAsync, and earlier releases use the hidden three-argument
 * constructor, falling back to a plain Handler when that constructor is missing. The object's
 * initializer tries this for the main looper and discards any failure.
 */
package app.handler

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler2 {

    @Volatile
    @SuppressLint("StaticFieldLeak")
    private var choreographer: Choreographer? = null

    init {
        val instance: HandlerDispatcher? = try {
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java,
            ).invoke(null, looper) as Handler
        } else try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType,
            ).newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(looper)
        }
    }
}
