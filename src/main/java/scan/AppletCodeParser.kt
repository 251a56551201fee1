/*
 * Parses a WeChat applet code from a bitmap or code string on a worker thread and appends any
 * result to a shared results list. When that list is non-empty, it posts delivery to the handler's
 * resultDispatcher after a 300 ms delay. The shared cancelled flag blocks delivery once it is set,
 * and delivery itself sets it, so later tasks sharing the flag stay silent.
 */
package scan

import android.graphics.Bitmap
import app.scan.ScanExecutor
import util.AppLogger
import java.util.concurrent.atomic.AtomicBoolean

class AppletCodeParser(
    private val handler: ScanQrHandler,
    private val bitmap: Bitmap?,
    private val code: String?,
    private val results: MutableList<ScanResult>,
    private val cancelled: AtomicBoolean
) :
    Runnable {
    override fun run() {
        AppLogger.info(TAG, "parse applet code start.")
        val start = System.currentTimeMillis()
        val appletCodeResult = handler.parseWechatAppletCode(bitmap, code)
        if (appletCodeResult != null) {
            results.add(appletCodeResult)
        }
        AppLogger.info(TAG, "parse applet code end. cost time: ${System.currentTimeMillis() - start}")
        // Entries added earlier by others count too, so delivery can happen even when this parse
        // found nothing.
        if (results.size > 0) {
            ScanExecutor.instance.execute({
                if (!cancelled.get()) {
                    AppLogger.info(TAG, "appletCodeResults: $results")
                    val callback = handler.resultDispatcher
                    if (callback == null) {
                        AppLogger.info(TAG, "parseBitmapAsync.process end.HandlerCallback is null")
                        return@execute
                    }
                    callback.onScanResults(results)
                    // Set only after a callback exists and has been called; a null dispatcher
                    // leaves the flag clear.
                    cancelled.getAndSet(true)
                }
            }, 300L)
        }

    }

    companion object {
        private const val TAG = "ScanQrHandler"
    }
}
