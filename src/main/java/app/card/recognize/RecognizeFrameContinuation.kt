/*
 * Turns a camera YUV frame into a bitmap rotated by 90 degrees and runs recognizeLabels on it
 * through a Deferred kept in loadJob. A non-null label set goes through buildMessage to
 * recognizeText. The frame buffer goes back to ImageBufferManager before recognition starts, and
 * the recognizing flag is cleared after both a failed conversion and a finished recognition.
 */
package app.card.recognize

import app.context.AppContextProvider
import app.ui.StreamState
import app.util.BitmapUtils
import app.util.ImageBufferManager
import app.util.VisionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CardRecognizeTask.recognizeFrame(scope: CoroutineScope, frameData: StreamState) {
    val bitmap = try {
        val originBitmap = BitmapUtils.yuvToBitmap(
            frameData.data,
            frameData.position,
            frameData.length,
            AppContextProvider.getAppContext()
        )
        val rotateBitmap = BitmapUtils.rotateBitmap(originBitmap, 90)
        BitmapUtils.recycleBitmap(originBitmap)
        rotateBitmap
    } catch (e: Exception) {
        VisionLog.errorWithThrowable("CardProcessor", "create bitmap error", e)
        null
    }

    // The buffer is released whether or not conversion succeeded, because the raw frame data is
    // not read after this point.
    ImageBufferManager.releaseBuffer(frameData)
    // A failed conversion ends the pass early with the flag cleared and no recognition run.
    if (bitmap == null) {
        recognizing.set(false)
        return
    }
    val deferred = scope.async {
        this@recognizeFrame.recognizeLabels(bitmap)
    }
    loadJob = deferred
    val moneys: Set<String>? = deferred.await()
    BitmapUtils.recycleBitmap(bitmap)
    // A null label set produces no message, but the bitmap is still recycled and the flag cleared.
    if (moneys != null) {
        recognizeText(buildMessage(moneys))
    }
    VisionLog.debug("CardProcessor", "recognize frame has :$moneys")
    recognizing.set(false)
}
