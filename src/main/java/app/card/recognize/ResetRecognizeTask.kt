/*
 * Cancels card jobs, resets the speaker, and clears cardFound and text; the scan stops when
 * stopScanWhenDone is set.
 */
package app.card.recognize

import app.recognize.RecognizeView
import app.tts.TtsSpeaker

/**
 * 重置卡片识别
 * [resetRecognizeTask]
 * */
suspend fun DownloadJob.resetRecognizeTask() {
    cardTask?.awaitJobs()
    TtsSpeaker.reset()
    cardTask?.cardFound = false
    cardTask?.text = null
    if (stopScanWhenDone) {
        (holder.view as RecognizeView?)?.stopScan()
    }
}
