/*
 * Resets speech and speaks mStringResult, which must be non-null, since !! throws otherwise.
 */
package app.ocr.flow

import app.tts.TtsSpeaker

suspend fun DownloadProgressCallback.speakStoredText() {
    TtsSpeaker.reset()
    val result = mStringResult!!
    TtsSpeaker.speakStatementSyncNowChecked(
        result,
        null,
    )
}
