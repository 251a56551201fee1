/*
 * Converts a YUV frame into an upright bitmap and hands it to the model's result dialog on the
 * main thread. The frame buffer is released whether or not conversion worked. The finally block
 * recycles the bitmap and clears isRunning even when onBitmap throws or the coroutine is
 * cancelled, so the next frame can start.
 */
package app.ocr.flow

import android.graphics.Bitmap
import app.context.AppContextProvider
import app.ui.StreamState
import app.util.BitmapUtils
import app.util.ImageBufferManager
import app.util.VisionLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One text-recognition run on a camera frame (TextRecognizeModel.onFrame starts it): the frame
 * becomes an upright bitmap and is released, the model's processor recognises the text, keeps it
 * and has the model show and speak it, and the run gate opens again for the next frame.
 */
suspend fun TextRecognizeModel.recognizeFrame(streamState: StreamState) {
    var bitmap: Bitmap? = null
    try {
        val source = BitmapUtils.yuvToBitmap(
            streamState.data, streamState.position, streamState.length, AppContextProvider.getAppContext()
        )
        bitmap = BitmapUtils.rotateBitmap(source, 90)
        BitmapUtils.recycleBitmap(source)
    } catch (e: Exception) {
        VisionLog.errorWithThrowable(tag, "create bitmap error", e)
    }
    ImageBufferManager.releaseBuffer(streamState)
    try {
        val frame = bitmap
        // A failed conversion leaves bitmap null, and delivery is skipped.
        if (frame != null && !frame.isRecycled) {
            withContext(Dispatchers.Main) { model?.onBitmap(frame) }
        }
    } finally {
        // The bitmap is recycled as soon as onBitmap returns, so onBitmap can use it only during
        // the call.
        BitmapUtils.recycleBitmap(bitmap)
        isRunning.set(false)
    }
}
