/*
 * Finishes a recognition pass only when a card was found: on exit it releases speech, otherwise it
 * may speak the tag, then waits 1.5 seconds and calls recognizeText with it.
 */
package app.card.recognize

import app.monitor.ExitChecker
import app.tts.TtsSpeaker
import app.util.LiveRecognizeModel
import kotlinx.coroutines.delay

suspend fun CardRecognizeTask.delayedRelease(tag: String) {
    if (!cardFound) {
        return
    }
    if (ExitChecker.enabled) {
        TtsSpeaker.release()
        return
    }
    // In live mode the tag is spoken only if isVoice accepts the surround model's last result.
    if (LiveRecognizeModel.isLive()) {
        if (LiveRecognizeModel.isVoice(surroundModel?.lastResult)) {
            TtsSpeaker.speakStatementSyncNowChecked(tag, null)
        }
    } else {
        TtsSpeaker.speakStatementSyncNowChecked(tag, null)
    }
    delay(1500L)
    recognizeText(tag)
}
