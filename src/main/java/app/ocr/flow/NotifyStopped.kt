package app.ocr.flow

import app.recognize.RecognizeView

/** Waits until ready, then tells an attached [RecognizeView] to stop scanning. */
suspend fun DownloadProgressCallback.notifyStopped() {
    // Stopping before readiness could hit a view that is not attached yet.
    awaitReady()
    (viewHolder.view as RecognizeView?)?.stopScan()
}
