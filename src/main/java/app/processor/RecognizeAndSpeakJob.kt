/*
 * Runs face detection on the bitmap through the processor's presenter, passes the regions to
 * recognizeBitmap in freeze mode with speech suppressed, then recycles the bitmap.
 */
package app.processor

import android.graphics.Bitmap
import app.util.BitmapUtils

class RecognizeAndSpeakJob(
    private val processor: CommonProcessor,
    private val bitmap: Bitmap
) {
    suspend fun run() {
        val presenter = processor.presenter
        val regions = presenter?.detectFaces(bitmap)
        if (regions != null) {
            processor.recognizeBitmap(
                bitmap = bitmap,
                dishList = regions,
                isFreeze = true,
                envStr = null,
                ignoreSpeak = true
            )
        } else {
            // With no presenter, or a null result from detectFaces, recognition still runs, using
            // an empty region list.
            processor.recognizeBitmap(
                bitmap = bitmap,
                dishList = mutableListOf(),
                isFreeze = true,
                envStr = null,
                ignoreSpeak = true
            )
        }
        BitmapUtils.recycleBitmap(bitmap)
    }
}
