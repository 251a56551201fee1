package app.ocr.flow

import app.tts.TtsSpeaker
import kotlinx.coroutines.cancelAndJoin

/** Stops the active session, clears stored text, cancels the session job, resets TTS and finishes. */
suspend fun DownloadProgressCallback.resetSession() {
    isRunning = false
    mStringResult = null
    // isRunning and the stored text are cleared first, so work running until the join sees the
    // session as stopped.
    sessionJob?.cancelAndJoin()
    TtsSpeaker.reset()
    finish()
}
