/*
 * Vibrates when objects were found, then speaks the text once, unless the engine is already
 * talking, in which case the request is only logged.
 */
package app.scan4

import app.tts.TtsSpeaker
import app.util.SoundUtils
import com.vivo.evmevik.common.bean.ARTrackResultBean
import app.util.VisionLog

/**
 * 单次 TTS 播报
 */
suspend fun singleSpeakCoroutine(
    objects: List<ARTrackResultBean>,
    processor: ScanProcessor,
    text: String
) {
    if (objects.isNotEmpty()) {
        SoundUtils.vibrate()
    }

    val zero = objects.isEmpty()
    val textCopy = text

    if (TtsSpeaker.ttsEngine.tts.isSpeaking) {
        VisionLog.warn("ScanProcessor", "singleSpeak, current is speaking")
    } else {
        // The callback tells the processor whether the list was empty, along with the text.
        TtsSpeaker.speakStatementSyncNowChecked(text) {
            processor.speak(zero, textCopy)
        }
    }
}
