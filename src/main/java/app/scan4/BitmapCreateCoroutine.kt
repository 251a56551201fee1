/*
 * Turns a camera frame held in a StreamState into an upright Bitmap and hands it, with the tracked
 * objects, to the processor. It then refreshes the overlay and clears the running flag so the next
 * frame can be taken.
 */
package app.scan4

import android.graphics.Bitmap
import app.context.AppContextProvider
import app.ui.StreamState
import app.util.AccessibilityUtils
import app.util.BitmapUtils
import app.util.ImageBufferManager
import app.util.VisionLog
import com.vivo.evmevik.common.bean.ARTrackResultBean

/**
 * 从 YUV 数据创建 Bitmap 并交给识别流程处理
 */
suspend fun bitmapCreateCoroutine(
    processor: ScanProcessor,
    streamState: StreamState,
    objects: List<ARTrackResultBean>
) {
    var bitmap: Bitmap? = null
    try {
        val source = BitmapUtils.yuvToBitmap(
            streamState.data,
            streamState.position,
            streamState.length,
            AppContextProvider.getAppContext()
        )
        // The converted frame is turned 90 degrees, and the unrotated source is recycled right
        // after because only the rotated copy is used.
        bitmap = BitmapUtils.rotateBitmap(source, 90)
        BitmapUtils.recycleBitmap(source)
    } catch (e: Exception) {
        VisionLog.errorWithThrowable("ScanProcessor", "create bitmap error", e)
        bitmap = null
    }

    // 释放 StreamState
    ImageBufferManager.releaseBuffer(streamState)

    if (bitmap != null) {
        if (!bitmap.isRecycled()) {
            processor.processFrame(bitmap, objects)
        } else {
            VisionLog.error("Bitmap", "The bitmap has been recycled!!!")
        }
    }
    BitmapUtils.recycleBitmap(bitmap)

    // With TalkBack on, the throttled update runs only while the draw view holds accessibility
    // focus.
    if (AccessibilityUtils.isTalkBackEnabled) {
        if (AccessibilityUtils.isAccessibilityFocused(processor.recognizeModel?.drawView)) {
            processor.throttledUpdate(objects)
        }
    } else {
        processor.throttledUpdate(objects)
    }

    processor.isRunning.set(false)
}
