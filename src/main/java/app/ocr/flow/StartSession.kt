package app.ocr.flow

import android.graphics.Bitmap
import app.recognize.RecognizeView
import app.tts.TtsSpeaker
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * Opens a one-off recognition session straight from a single bitmap and processes it immediately.
 */
suspend fun DownloadProgressCallback.startSession(bitmap: Bitmap) {
    // Set before suspending so concurrent hints see the session as running.
    isRunning = true
    awaitReady()
    TtsSpeaker.reset()
    // The previous session must fully end before the new bitmap is processed, or two results could
    // be spoken.
    sessionJob?.cancelAndJoin()
    sessionJob = launch { processOcrBitmap(bitmap) }
    (viewHolder.view as RecognizeView?)?.pauseScan()
}
