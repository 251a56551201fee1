/*
 * Takes one still capture and hands the resulting Bitmap, or null, to the callback once the
 * continuation given to the image listener is resumed.
 */
package app.camera2

import android.graphics.Bitmap
import android.hardware.camera2.CameraDevice
import android.os.Handler
import app.util.VisionLog
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private const val TAG = "CameraOperator"

/**
 * 冻结画面抓图：单次拍照拿到 Bitmap 后交给回调
 */
internal suspend fun CameraController.freezeCapture(callback: (Bitmap?) -> Unit) {
    VisionLog.debug(TAG, "handlerCaptureFreeze: start")
    val bitmap = suspendCancellableCoroutine<Bitmap?> { continuation ->
        clearImages()
        // Without an open device the coroutine resumes at once with null, so the callback still
        // runs and receives null.
        val device = cameraDevice ?: return@suspendCancellableCoroutine continuation.resume(null)
        val captureBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
        // The listener gets the continuation, so the coroutine waits until that continuation is
        // resumed.
        val imageListener = FreezeImageListener(this, continuation)
        // 设置拍照回调
        pictureReader?.let { reader ->
            val handler: Handler? = imageReaderHandler
            reader.setOnImageAvailableListener(imageListener, handler)
            captureBuilder.addTarget(reader.surface)
        }
        // The repeating preview request is stopped before the single still request is submitted.
        captureSession?.stopRepeating()
        applyFlashMode(captureBuilder)
        captureSession?.capture(captureBuilder.build(), captureCallback, imageReaderHandler)
    }
    callback(bitmap)
    VisionLog.debug(TAG, "handlerCaptureFreeze: over")
}
