package app.lorvorix

import app.util.VisionLog
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter
import kotlinx.coroutines.delay

/**
 * Starts audio recording after a 2 s delay unless the presenter is in the background.
 */
internal suspend fun recordAudioDelayCoroutine(presenter: LiveRecognizePresenter) {
    delay(2000L)
    // Checked after the 2 s wait, so going to the background during it skips recording.
    if (presenter.isBackground) return
    VisionLog.debug("LiveRecognizePresenter", "after face record start record audio")
    presenter.startRecord(true, false)
}
