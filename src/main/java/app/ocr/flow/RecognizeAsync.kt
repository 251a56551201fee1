package app.ocr.flow

import app.ui.StreamState
import app.util.ImageBufferManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext

/** Runs recognition for one frame asynchronously, releases its buffer, and publishes the result. */
suspend fun DownloadProgressCallback.recognizeAsync(request: StreamState) {
    val result = CoroutineScope(currentCoroutineContext()).async(Dispatchers.IO) {
        recognizeFrameSuspend(request)
    }
    mOcrJob = result
    try {
        onResult(mOcrJob?.await())
    } finally {
        // The buffer is released once recognition has finished and its result is awaited.
        ImageBufferManager.releaseBuffer(request)
        // Cleared only after the result is handled, so no second frame starts meanwhile.
        isRecognizing.set(false)
    }
}
