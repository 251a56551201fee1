package app.ocr.flow

import app.tts.TtsSpeaker
import kotlinx.coroutines.cancelAndJoin

/** Cancels any running session and waits for it to end, then releases the shared TTS resources. */
suspend fun DownloadProgressCallback.releaseResources() {
    awaitReady()
    // Joining first keeps the session from using TTS after release.
    sessionJob?.cancelAndJoin()
    TtsSpeaker.release()
}
