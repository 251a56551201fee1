package app.lorvorix

import app.charrange.getStringById
import app.monitor.ExitChecker
import com.vivo.evmevik.recognize.R
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter
import kotlinx.coroutines.delay

/**
 * Speaks the cancel-freeze hint after 100 ms when ExitChecker is enabled and the fragment is visible.
 */
internal suspend fun LiveRecognizeFragment.cancelFreezeHintCoroutine() {
    delay(100L)
    // These checks run after the delay, so exiting or hiding the fragment within those 100 ms
    // suppresses the hint.
    if (!ExitChecker.enabled) return
    if (!isAdded || isHidden) return
    (getPresenter() as LiveRecognizePresenter?)
        ?.speakText(getStringById(R.string.cm_cancel_freeze_hint))
}
