package app.ocr.flow

import android.graphics.Bitmap
import app.util.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext

/**
 * Recognizes a single bitmap, recycles it, then updates the text view and speaks the result.
 */
suspend fun DownloadProgressCallback.processOcrBitmap(bitmap: Bitmap) {
    val result = CoroutineScope(currentCoroutineContext()).async(Dispatchers.IO) {
        recognizeBitmapSuspend(bitmap)
    }
    mOcrJob = result

    val text = result.await()

    // Recycled only after the result arrives, since recognition still reads the bitmap until then.
    BitmapUtils.recycleBitmap(bitmap)

    updateOcrText(text)
    // A null result still updates the text view but is not stored.
    text?.let { job?.detectResult?.setOcrResult(it) }

    speak(buildSpeakText(text))
}
