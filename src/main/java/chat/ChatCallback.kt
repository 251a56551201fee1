/*
 * The chat calls the Message methods when it adds an ask or an answer, and the Update methods each
 * time one of them changes.
 */
package chat

import com.vivo.evmevik.common.bean.ChatMessage

/** Told of the chat's messages as they are added and as they change. */
interface ChatCallback {
    fun onAnswerMessage(chatMessage: ChatMessage)

    /** message: the answer's text so far; null when there is nothing to speak. */
    fun onAnswerUpdate(chatMessage: ChatMessage, message: String?)

    fun onAskMessage(chatMessage: ChatMessage)

    fun onAskUpdate(chatMessage: ChatMessage)
}
