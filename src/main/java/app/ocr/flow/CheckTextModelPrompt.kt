/*
 * Resets speech and, unless TalkBack is enabled, waits 100 ms and speaks the check-text-model
 * prompt; finish() is called on both paths.
 */
package app.ocr.flow

import app.compat.StringLogHelper
import app.tts.TtsSpeaker
import app.util.AccessibilityUtils
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import kotlinx.coroutines.delay

suspend fun DownloadProgressCallback.checkTextModelPrompt() {
    TtsSpeaker.reset()
    val talkBackOn = AccessibilityUtils.isTalkBackEnabled()
    // With TalkBack on, no prompt is spoken and the callback finishes immediately.
    if (talkBackOn) {
        finish()
        return
    }
    delay(100L)
    TtsSpeaker.speakStatementSyncNowChecked(
        StringLogHelper.loadStringResource(
            CommonApplication,
            R.string.cm_checkout_text_model,
            "getString(...)"
        ),
        null
    )
    finish()
}
