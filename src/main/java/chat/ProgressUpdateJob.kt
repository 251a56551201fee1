/*
 * After a 30 ms delay, forwards an upload progress value for the callback's request message to the
 * manager's business listener.
 */
package chat

import app.util.VisionLog
import kotlinx.coroutines.delay

suspend fun runProgressUpdateJob(requestMessage: ChatUploadCallback, v: Int) {
        delay(30)
        val listener = requestMessage.listener
        if (listener == null) {
            return
        }
        val chatMessage = requestMessage.requestMessage
        val chatManager = (listener as ChatMessageDispatcher).chatManager
            // Forwarding happens only when isExpired is true; otherwise the method logs and
            // returns, as it does when there is no listener.
            if (!ChatManager.isExpired(chatManager)) {
                VisionLog.debug(
                    "ChatManager",
                    "onProgressUpdate  not active $chatMessage"
                )
                return
            }
            if (chatManager.businessListener != null) {
                chatManager.businessListener!!.onProgressUpdate(chatMessage, v)
            }

}
