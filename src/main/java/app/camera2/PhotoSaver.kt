/*
 * Saves the top entry of the controller's image stack to a file, then passes the saved file and
 * the orientation to writeExifAndScan.
 */
package app.camera2

import android.media.Image
import android.media.ImageReader
import app.util.VisionLog
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

private const val TAG = "CameraOperator"

/**
 * 拍照保存图片：取栈顶图像保存为文件
 */
internal suspend fun CameraController.savePhoto(orientation: Int, imgReader: ImageReader) {
    if (imageStack.isEmpty()) {
        VisionLog.error(TAG, "empty photo stack")
        return
    }
    try {
        // peek reads the top entry without removing it from the stack.
        val imageAndMetadata = imageStack.peek()

        // saveImage receives the continuation and may either return the File at once or suspend
        // and resume with it later.
        val file = suspendCoroutineUninterceptedOrReturn<File?> {
            CameraController.saveImage(
                this, CombinedCaptureResult(
                    imageAndMetadata as Image, orientation, imgReader.imageFormat
                ), it
            )
        }
        file?.let { savedFile ->
            VisionLog.debug(TAG, "Image saved: ${savedFile.absolutePath}")
            CameraController.writeExifAndScan(this, savedFile, orientation.toString())
        }
    } catch (e: Exception) {
        VisionLog.errorWithThrowable(TAG, "savePicture failed, error = ", e)
    }
}
