package app.camera2

import android.media.ImageReader
import app.util.VisionLog

/**
 * 拍照保存图片：取栈顶图像保存为文件
 */
internal suspend fun CameraController.savePhoto(id: Int, imgReader: ImageReader) {
    if (imageStack.isEmpty()) {
        VisionLog.error(TAG, "empty photo stack")
        return
    }
    try {
        // peek leaves the image on the stack, so the same entry can be saved again by a later
        // call.
        val imageAndMetadata = imageStack.peek()

        val file = combineSaveImage(
            CombinedCaptureResult(
                imageAndMetadata, id, imgReader.imageFormat
            )
        )
        // A null result skips the EXIF write and the media scan without logging an error.
        file?.let { savedFile ->
            VisionLog.debug(TAG, "Image saved: ${savedFile.absolutePath}")
            writeExifAndScan(savedFile, id.toString())
        }
    } catch (e: Exception) {
        "savePicture failed, error = ".errorCatch(TAG, e)
    }
}
