/*
 * Turns a callback-based nickname command into a suspend call. fetch suspends on a cancellable
 * continuation, wraps it in an AvatarCallback set on a NickNameCommand, and starts the command
 * with a weak reference to the application. The result is whatever value resumes that
 * continuation; no cancellation handler is registered here.
 */
package chat.message

import app.account.AccountHelper
import app.command.NickNameCommand
import app.compat2.DensityUtils
import app.ui.AppContext
import app.util.VisionLog
import account2.AvatarCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.suspendCancellableCoroutine

class AvatarFetcher {
    suspend fun fetch(): Any {
        val application = AppContext.getApplication2()
        return suspendCancellableCoroutine { continuation ->
            VisionLog.debug("AccountManager", "getUserSmallAvatar start")
            AccountHelper.getInstance()
            val callback = AvatarCallback(continuation)
            DensityUtils.logDebug("CommandExecutor", "getNickNameRealTime")
            val command = NickNameCommand()
            command.callback = callback
            command.contextRef = WeakReference(application)
            command.start()
        }
    }
}
