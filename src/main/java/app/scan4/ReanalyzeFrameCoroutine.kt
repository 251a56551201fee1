/*
 * Restarts recognition: scanning is disabled and decode jobs are cancelled. The overlay is cleared
 * if codes are cached and the model is reset. The start prompt is then spoken, and scanning
 * re-enabled with forceUpdate set so the next round announces at once.
 */
package app.scan4

import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import app.util.VisionLog
import app.tts.TtsSpeaker
import app.camera.TrackCache
import kotlinx.coroutines.delay

suspend fun reanalyzeFrame(model: ScanRecognizeModel) {
    VisionLog.debug(
        "ScanRecognizeModel", "re analyze frame"
    )
    model.scanEnabled = false
    model.processor?.cancelAllJobs()
    if (TrackCache.trackCache.size > 0) {
        model.updateSubviewList(emptyList<Any>(), false)
    }
    model.reset()
    TtsSpeaker.stop()
    delay(100)
    val readyStr = CommonApplication.getString(R.string.cm_start_recognize_tts)
    TtsSpeaker.speakStatementSyncNowChecked(readyStr, null)
    model.processor?.forceUpdate = true
    model.scanEnabled = true
}
