/*
 * Speaks the statement only on the first round, and releases the speaker instead once exit is
 * flagged. It then waits two seconds and sets the text as the processor's statement.
 */
package app.scan4

import app.monitor.ExitChecker
import app.tts.TtsSpeaker
import app.util.AccessibilityUtils
import kotlinx.coroutines.delay

/**
 * 播报文本，2 秒后更新语句
 */
suspend fun speakCoroutine(processor: ScanProcessor, text: String) {
    if (!processor.isFirstRound) return

    if (ExitChecker.enabled) {
        TtsSpeaker.release()
        return
    }

    val isTalkBackEnabled = AccessibilityUtils.isTalkBackEnabled

    // With TalkBack on, speech depends on draw-view focus rather than on whether the engine is
    // already speaking.
    if (isTalkBackEnabled) {
        val isAccessibilityFocusOnRr = AccessibilityUtils.isAccessibilityFocused(processor.recognizeModel?.drawView)
        if (isAccessibilityFocusOnRr) {
            TtsSpeaker.speakStatementSyncNowChecked(text, null)
        }
    } else if (!TtsSpeaker.ttsEngine.tts.isSpeaking) {
        TtsSpeaker.speakStatementSyncNowChecked(text, null)
    }

    delay(2000)
    processor.setStatement(text)
}
