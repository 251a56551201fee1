/*
 * Suspends a coroutine while codes are looked for in a cropped part of a bitmap. invoke crops the
 * bitmap around the region's relative bounds and builds a ScanQrHandler whose QrScanCallback holds
 * the continuation. It then hands the crop to a BitmapParseTask on ScanExecutor's executor and,
 * when applets are enabled, to an AppletCodeParser on the handler's heavyWorker.
 */
package com.vivo.visionaid.recognize.mvp

import app.scan.ScanExecutor
import android.graphics.Bitmap
import b3.AppLogger
import com.vivo.visionaid.recognize.RecognizeApplication
import app.recognize.QrScanCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import app.scan.overlay.ScanRegion
import scan.AppletCodeParser
import scan.BitmapParseTask
import scan.ScanQrHandler
import u3.LogUtils
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.math.max

class AnalyzeCodeLambda(
    private val owner: RecognizePresenter,
    private val source: Bitmap,
    private val region: ScanRegion,
) {
    /**
     * Returns the value the continuation is resumed with; it resumes with null here only when the
     * region has no bounds, and otherwise resuming is left to QrScanCallback.
     */
    suspend operator fun invoke(): Any? {
        return suspendCancellableCoroutine<Any?> { continuation ->
            val presenter = owner
            val frame = source
            val region = region
            val rawRegion = region.bounds
            if (rawRegion == null) {
                continuation.resume(null)
                return@suspendCancellableCoroutine Unit
            }
            // Crop the relative region out of the frame, enlarged by half of its width and clamped to the frame
            val width = frame.width
            val height = frame.height
            // Example: a 1000x800 frame with bounds left 0.2, top 0.1, width 0.4 and height 0.5
            // gives regionWidth 400, padding 200, left 200, top 80 and a 600x600 crop, within the
            // 800 and 720 limits.
            val regionWidth = (rawRegion.width() * width).toInt()
            val padding = (regionWidth * 0.5).toInt()
            // Only left and top are clamped at 0, and padding does not move them, so the crop
            // grows only to the right and downward.
            val left = max(0.0f, rawRegion.left * width).toInt()
            val top = max(0.0f, rawRegion.top * height).toInt()
            var cropWidth = regionWidth + padding
            var cropHeight = (rawRegion.height() * height).toInt() + padding
            // Capping the size at the space past left keeps createBitmap inside the frame; with
            // left 700 in a 1000-wide frame, the width stops at 300.
            val maxWidth = width - left
            if (cropWidth < 0) {
                cropWidth = 0
            } else if (cropWidth > maxWidth) {
                cropWidth = maxWidth
            }
            val maxHeight = height - top
            if (cropHeight < 0) {
                cropHeight = 0
            } else if (cropHeight > maxHeight) {
                cropHeight = maxHeight
            }
            // createBitmap throws on a zero width or height, so in that case the whole frame is
            // scanned instead.
            val cropBitmap = if (cropWidth > 0 && cropHeight > 0) {
                Bitmap.createBitmap(frame, left, top, cropWidth, cropHeight)
            } else {
                LogUtils.log("ImageTools", "[getCropBitmap]: realWidth or realHeight <= 0")
                frame
            }
            val handler = ScanQrHandler(RecognizeApplication.getInstance())
            val sourceId = cropBitmap.toString()
            handler.callback = QrScanCallback(cropBitmap, continuation, handler, presenter, region, rawRegion)
            val callback = handler.resultDispatcher
            if (callback == null) {
                AppLogger.log("ScanQrHandler", "doParseInBackground.process end.HandlerCallback is null")
                return@suspendCancellableCoroutine Unit
            }
            val qrResults = ArrayList<Any>()
            // The results list, the source id and this flag are the same objects passed to each
            // task started below.
            val codeFlag = AtomicBoolean(true)

            if (handler.appletEnabled) {
                handler.heavyWorker.post(AppletCodeParser(handler, cropBitmap, sourceId, qrResults, codeFlag))
            }
            ScanExecutor.executor.execute(BitmapParseTask(handler, codeFlag, cropBitmap, sourceId, qrResults))
        }
    }
}
