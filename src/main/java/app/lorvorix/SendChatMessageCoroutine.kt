package app.lorvorix

import app.speech2.SpeechHelper
import com.vivo.evmevik.common.bean.ChatMessage
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter
import kotlinx.coroutines.delay

/**
 * Passes a chat message's text to the speech helper after a 100 ms delay.
 */
internal suspend fun sendChatMessageCoroutine(message: ChatMessage, presenter: LiveRecognizePresenter) {
    // Cancelling this coroutine during the 100 ms delay drops the message.
    delay(100L)
    SpeechHelper.instance.onWordsInput2(message.message, true, presenter.speechId)
}
