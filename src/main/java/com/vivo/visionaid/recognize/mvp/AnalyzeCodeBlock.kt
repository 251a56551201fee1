/*
 * Crops the part of a bitmap covered by a scan request's fractional region, starts code scanning
 * on that crop, and suspends until the continuation is resumed. The continuation is handed only to
 * the ScanCallback set as the handler's listener. A ParseTask always runs on the shared executor,
 * and an AppletScanTask also runs on the handler's worker thread when the applet is ready. Both
 * tasks share one result list and one AtomicBoolean.
 */
package com.vivo.visionaid.recognize.mvp

import android.graphics.Bitmap
import app.recognize.ScanCallback
import com.vivo.visionaid.recognize.RecognizeApplication
import recycler.diff.ExecutorHolder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.math.max
import kotlinx.coroutines.suspendCancellableCoroutine
import app.scan3.ScanLog
import model.ScanRequest
import qrscan.AppletScanTask
import app.qrscan.ParseTask
import scan.ScanQrHandler
import app.util.VisionLog

internal class AnalyzeCodeBlock(val presenter: RecognizePresenter,
                                val bitmap: Bitmap,
                                val request: ScanRequest) {

    suspend operator fun invoke(): Any? = suspendCancellableCoroutine<Any?> { cont ->
        val region = request.region ?: run {
            cont.resume(null)
            return@suspendCancellableCoroutine
        }
        // 裁剪出识别区域，宽高各加上区域宽度的一半，并限制在图片范围内
        val croppedBitmap = with(bitmap) {
            // Region coordinates are fractions of the bitmap, so each is scaled by the bitmap's
            // width or height to get pixels.
            val cropWidth = (region.width() * width).toInt()
            val extraPadding = (cropWidth * 0.5).toInt()
            val left = max(0f, region.left * width).toInt()
            val top = max(0f, region.top * height).toInt()
            // right and bottom are crop sizes, not edges: the region's pixel size plus half its
            // pixel width, clamped to between 0 and the space left after left or top. Example:
            // width 1000, region width 0.2 and left 900 give 200 + 100 = 300, clamped to 100.
            val right = (cropWidth + extraPadding).let { if(it < 0) 0 else if (it > width - left) width - left else it }
            val bottom = ((region.height() * height).toInt() + extraPadding).let { if(it < 0) 0 else if (it > height - top) height - top else it }
            // A crop with zero width or height falls back to the whole bitmap.
            if (right > 0 && bottom > 0) {
                Bitmap.createBitmap(this, left, top, right, bottom)
            } else {
                VisionLog.error("ImageTools", "[getCropBitmap]: realWidth or realHeight <= 0")
                this
            }
        }
        val scanQrHandler = ScanQrHandler(RecognizeApplication.getInstance())
        // The crop's toString value becomes the task id given to both tasks.
        val taskId = croppedBitmap.toString()
        scanQrHandler.listener = ScanCallback(croppedBitmap, cont, scanQrHandler, presenter, request, region)
        if (null == scanQrHandler.callbackAdapter) {
            ScanLog.info("ScanQrHandler", "doParseInBackground.process end.HandlerCallback is null")
        } else {
            val resultList = ArrayList<Any>()
            val flag = AtomicBoolean(true)
            if (scanQrHandler.appletInited) {
                scanQrHandler.workerThread.post(AppletScanTask(scanQrHandler, croppedBitmap, taskId, resultList, flag))
            }
            ExecutorHolder.executor.execute(ParseTask(scanQrHandler, flag, croppedBitmap, taskId, resultList))
        }
    }
}
