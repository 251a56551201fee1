/*
 * Waits for readiness, resets speech, pauses 100 ms, then announces that recognition has started
 * and calls finish().
 */
package app.ocr.flow

import app.tts.TtsSpeaker
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import app.compat.StringLogHelper
import kotlinx.coroutines.delay

suspend fun DownloadProgressCallback.delayedStartPrompt() {
    // Suspends here first, so the reset and the announcement never happen before awaitReady()
    // returns.
    awaitReady()
    TtsSpeaker.reset()
    delay(100L)

    // Announce that recognition has started.
    TtsSpeaker.speakStatementSyncNowChecked(
        StringLogHelper.loadStringResource(
            CommonApplication,
            R.string.cm_start_recognize_tts,
            "getString(...)"
        ),
        null
    )

    finish()
}
