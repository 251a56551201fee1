/*
 * Waits one second, or two when repeatOnce is set, then speaks the text through TtsSpeaker. It
 * speaks only if an ocrController exists and its dialog is not showing.
 */
package app.processor

import app.util.AccessibilityUtils
import app.tts.TtsSpeaker
import app.util.VisionLog
import kotlinx.coroutines.delay

class SpeakLoopJob(
    private val repeatOnce: Boolean,
    private val text: String,
    private val processor: CommonProcessor
) {
    suspend fun run() {
        delay(1000)
        if (repeatOnce) {
            delay(1000)
        }
        VisionLog.debug(
            "CommonProcessor",
            "mSpeakLooperJob : str = $text mModel?.isDialogShow() = ${processor.ocrController?.dialogShowing} "
        )
        // With TalkBack on, speech also requires the rescan view to hold accessibility focus;
        // otherwise nothing is spoken.
        if (AccessibilityUtils.isTalkBackEnabled()) {
            val model = processor.ocrController
            if (model != null && !model.dialogShowing && AccessibilityUtils.isAccessibilityFocused(model.rescanView)
            ) {
                TtsSpeaker.speakStatementSyncNowChecked(text, null)
            }
        } else {
            val model = processor.ocrController
            if (model != null && !model.dialogShowing) {
                TtsSpeaker.speakStatementSyncNowChecked(text, null)
            }
        }
    }
}
