/*
 * Turns the frame by 270 degrees for detection and keeps only objects whose parentCls is 4 or 5.
 * It passes them to the processor, the subview list and the spoken statement. On both paths the
 * running flag is cleared and the input bitmap recycled.
 */
package app.scan4

import android.graphics.Bitmap
import app.util.BitmapUtils
import app.util.VisionLog
import com.vivo.evmevik.common.bean.ARTrackResultBean

/**
 * 从 bitmap 识别帧并更新 UI
 */
suspend fun recognizeFrameCoroutine(
    processor: ScanProcessor,
    bitmap: Bitmap
) {
    val rotatedBitmap = BitmapUtils.rotateBitmap(bitmap, 270)
    val presenter = processor.presenter
    @Suppress("UNCHECKED_CAST")
    val faces = if (rotatedBitmap != null && presenter != null) {
        presenter.detectFaces(rotatedBitmap) as List<ARTrackResultBean>?
    } else null

    BitmapUtils.recycleBitmap(rotatedBitmap)
    VisionLog.debug("ScanProcessor", "bitmap startRecognizeFrame: " + faces?.size)

    val drawView = processor.recognizeModel
    // A missing rotated bitmap, a missing presenter or no detections all lead here, so the overlay
    // is cleared with an empty list and the statement is built from it.
    if (faces == null || faces.isEmpty()) {
        val emptyFaces: List<ARTrackResultBean> = emptyList()
        drawView?.updateSubviewList(emptyFaces, true)
        processor.setStatement(processor.buildResultText(emptyFaces))
        processor.isRunning.set(false)
        // 回收传入的 bitmap
        BitmapUtils.recycleBitmap(bitmap)
        return
    }

    // 过滤 parentCls == 4 或 5
    val filteredFaces = ArrayList<ARTrackResultBean>()
    for (face in faces) {
        if (face.parentCls == 4 || face.parentCls == 5) {
            filteredFaces.add(face)
        }
    }

    processor.processFrame(bitmap, filteredFaces)
    VisionLog.info("ScanProcessor", "bitmap width = ${bitmap.width} height = ${bitmap.height}")

    drawView?.updateSubviewList(filteredFaces, false)
    processor.setStatement(processor.buildResultText(filteredFaces))
    processor.isRunning.set(false)

    // 回收传入的 bitmap
    BitmapUtils.recycleBitmap(bitmap)
}
