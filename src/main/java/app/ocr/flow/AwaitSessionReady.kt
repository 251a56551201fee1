package app.ocr.flow

/** Suspends until the session is marked ready. */
suspend fun DownloadProgressCallback.awaitSessionReady() = awaitReady()
