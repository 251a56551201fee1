/*
 * Invoking it sends the message text to SpeechHelper once, reading the presenter's speechId at
 * that moment rather than when the task was built; a message without text ends the task with
 * nothing spoken.
 */
package com.vivo.evmevik.recognize.live_qa

import app.speech2.SpeechHelper
import com.vivo.evmevik.common.bean.ChatMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Replays the last answer's text under the speech session the presenter has just opened, as one
 * whole (final) utterance. The completion argument of the minified call is not used.
 */
class AnswerReSpeakTask(
    private val message: ChatMessage,
    private val presenter: LiveRecognizePresenter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = message.message ?: return
        SpeechHelper.instance.onWordsInput2(text, true, presenter.speechId)
    }
}
