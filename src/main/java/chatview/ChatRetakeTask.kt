/*
 * A coroutine block built by hand. invoke passes the scope and continuation to a suspend lambda
 * that calls run, and run switches to the main dispatcher itself, so the block may be launched
 * from any dispatcher.
 */
package chatview

import com.vivo.evmevik.chat.input.InputChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The typed chat's block launched when a photo is retaken while its bar is open: the bar closes,
 * so the message list, where the new photo goes, shows again. The completion is unused.
 */
@Suppress("UNCHECKED_CAST")
class ChatRetakeTask(
    private val activity: InputChatActivity,
    completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private val block: suspend CoroutineScope.() -> Unit = { run() }

    /**
     * A suspend lambda with a receiver can be invoked as a two-argument function of scope and
     * continuation; the unchecked cast relies on that.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (block as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)

    suspend fun run() {
        withContext(Dispatchers.Main) {
            activity.setBarVisible(false)
        }
    }
}
