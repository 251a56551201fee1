/*
 * Cancels any running recognition, releases the speaker, then submits the bitmap. Because
 * awaitJobs clears recognizing first, the new bitmap is not dropped.
 */
package app.card.recognize

import android.graphics.Bitmap
import app.tts.TtsSpeaker

/**
 * 预处理图片
 * [processBitmapTask]
 * */
suspend fun DownloadJob.processBitmapTask(bitmap: Bitmap) {
    cardTask?.awaitJobs()
    TtsSpeaker.release()
    cardTask?.processBitmap(bitmap)
}
