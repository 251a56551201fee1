package app.lorvorix

import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter
import kotlinx.coroutines.delay

/**
 * Calls exitFaceRecord(true) on the fragment's presenter after a 200 ms delay.
 */
internal suspend fun enablePresenterCoroutine(fragment: LiveRecognizeFragment) {
    // Cancelling within 200 ms, or having no presenter, skips exitFaceRecord.
    delay(200L)
    (fragment.getPresenter() as LiveRecognizePresenter?)?.exitFaceRecord(true)
}
