/*
 * Forwards ChatManager's message callbacks to the business listener. New ask and answer messages
 * are inserted into messageStore and their index is passed on; updates pass only the index, plus
 * the spoken text for answers. Every callback is dropped with a log while the manager is not
 * active.
 */
package chat

import app.util.VisionLog
import com.vivo.evmevik.common.bean.ChatMessage

class ChatMessageDispatcher(val chatManager: ChatManager) : ChatCallback {
    override fun onAnswerMessage(chatMessage: ChatMessage) {
        if (!chatManager.isActive) {
            VisionLog.debug(TAG, "onAnswerMessage  not active $chatMessage")
            return
        }
        // Inserting first lets indexOf return the new message's position for the listener.
        chatManager.messageStore.insertMessage(chatMessage)
        chatManager.businessListener?.onMessageInsert(chatManager.messageStore.indexOf(chatMessage))
    }

    override fun onAnswerUpdate(chatMessage: ChatMessage, message: String?) {
        if (!chatManager.isActive) {
            VisionLog.debug(TAG, "onAnswerUpdate  not active $chatMessage")
            return
        }
        // Nothing is inserted here, so the index relies on the message having been stored earlier.
        chatManager.businessListener?.onMessageUpdate(chatManager.messageStore.indexOf(chatMessage),message)
    }

    override fun onAskMessage(chatMessage: ChatMessage) {
        if (!chatManager.isActive) {
            VisionLog.debug(TAG, "onAskMessage  not active $chatMessage")
            return
        }
        chatManager.messageStore.insertMessage(chatMessage)
        chatManager.businessListener?.onMessageInsert(chatManager.messageStore.indexOf(chatMessage))
    }

    override fun onAskUpdate(chatMessage: ChatMessage) {
        if (!chatManager.isActive) {
            VisionLog.debug(TAG, "onAskUpdate  not active $chatMessage")
            return
        }
        chatManager.businessListener?.onMessageUpdate(chatManager.messageStore.indexOf(chatMessage))
    }

    private companion object {
        private const val TAG = "ChatManager"
    }
}
