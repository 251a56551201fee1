package app.ocr.flow

import app.monitor.ExitChecker
import app.tts.TtsSpeaker
import app.util.AccessibilityUtils
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay

/**
 * Speaks [text] unless a dialog is showing (with TalkBack on, only while the anchor view is
 * accessibility-focused), then waits 2s.
 */
suspend fun DownloadProgressCallback.speakHint(text: String) {
    // A stopped session cancels the calling coroutine itself, so callers looping on hints end
    // instead of speaking stale prompts.
    if (!isRunning) {
        currentCoroutineContext().cancel()
        return
    }
    if (ExitChecker.enabled) {
        return
    }
    val talkBackOn = AccessibilityUtils.isTalkBackEnabled()

    val dlg = job?.dialog
    val dialogNotShowing = job == null || dlg == null || !dlg.isShowing

    // With TalkBack on, speaking only while the anchor is focused avoids talking over TalkBack's
    // own reading.
    if (talkBackOn) {
        if (AccessibilityUtils.isAccessibilityFocused(anchorView)) {
            if (dialogNotShowing) {
                TtsSpeaker.speakStatementSyncNowChecked(text, null)
            }
        }
    } else {
        if (dialogNotShowing) {
            TtsSpeaker.speakStatementSyncNowChecked(text, null)
        }
    }

    // The 2s pause runs even when nothing was spoken, so callers keep the same pacing.
    delay(2000L)
}
