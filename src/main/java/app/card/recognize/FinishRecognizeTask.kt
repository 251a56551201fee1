/*
 * Cancels the card task's jobs with stopScanWhenDone off, then turns it on and stops the scan.
 */
package app.card.recognize

import app.recognize.RecognizeView

/**
 * 结束当前识别并停止扫描
 * [finishRecognizeTask]
 * */
suspend fun DownloadJob.finishRecognizeTask() {
    stopScanWhenDone = false
    cardTask?.awaitJobs()
    stopScanWhenDone = true
    if (stopScanWhenDone) {
        (holder.view as RecognizeView?)?.stopScan()
    }
}
