/*
 * Speaks text only after claiming the speaking flag, using the held progress listener when
 * present, and records the text, counter and speak time.
 */
package app.tts

import android.speech.tts.UtteranceProgressListener
import app.util.FeedbackUtils
import kotlin.jvm.internal.Ref

internal suspend fun speakWithListener(
    text: String,
    listenerHolder: Ref.ObjectRef<UtteranceProgressListener?>,
    callback: () -> Unit,
) {
    // If the flag is already true, the call returns without speaking.
    if (!speakingFlag.compareAndSet(false, true)) return
    FeedbackUtils.isLowVolume = true
    lastStatement = text
    val listener = listenerHolder.element
    if (listener != null) {
        syncSpeak(text, callback, listener)
    } else {
        speakStatement(text, callback)
    }
    filterCount++
    lastSpeakTime = System.currentTimeMillis()
    FeedbackUtils.isLowVolume = false
}
