/*
 * Stops any speech and re-enables scanning on the model; with TalkBack off, it first waits briefly
 * and speaks the checkout prompt synchronously, so scanning resumes only after the prompt.
 */
package app.scan4

import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import app.util.AccessibilityUtils
import app.tts.TtsSpeaker
import kotlinx.coroutines.delay

suspend fun checkoutModel(model: ScanRecognizeModel) {
    TtsSpeaker.stop()
    if (AccessibilityUtils.isTalkBackEnabled) {
        model.scanEnabled = true
        return
    }

    delay(100)
    val scanStartTts = CommonApplication.getString(R.string.cm_checkout_scan_model)
    TtsSpeaker.speakStatementSyncNowChecked(scanStartTts, null)
    model.scanEnabled = true
}
