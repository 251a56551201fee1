/*
 * Runs recognizeLabels on a bitmap in the given scope, keeping the Deferred in loadJob, then
 * recycles the bitmap, resets speech and passes the built message to recognizeText.
 */
package app.card.recognize

import android.graphics.Bitmap
import app.tts.TtsSpeaker
import app.util.BitmapUtils
import app.util.VisionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CardRecognizeTask.recognizeBitmap(scope: CoroutineScope, bitmap: Bitmap) {
    val deferred = scope.async {
        this@recognizeBitmap.recognizeLabels(bitmap)
    }
    loadJob = deferred
    val labels = deferred.await()
    BitmapUtils.recycleBitmap(bitmap)
    TtsSpeaker.reset()
    val sb = buildMessage(labels)
    recognizeText(sb)
    VisionLog.debug("CardProcessor", "recognize frame has :$labels")
    // The busy flag is cleared only after the message has been handled.
    recognizing.set(false)
}
