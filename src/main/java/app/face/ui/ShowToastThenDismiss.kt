/*
 * Shows the message through AnalyzerLogger, then calls cleanUp. It waits 2 s first, or the message
 * duration plus 3.5 s when TalkBack is on.
 */
package app.face.ui

import app.util.AccessibilityUtils
import com.vivo.evmevik.facedetect.activity.FaceEditActivity
import kotlinx.coroutines.delay
import retake.AnalyzerLogger

suspend fun FaceEditActivity.showToastThenDismiss(message: String, durationMs: Long) {
    AnalyzerLogger.log(message, durationMs.toInt(), 8)
    if (AccessibilityUtils.isTalkBackEnabled) delay(durationMs + 3500L) else delay(2000L)
    cleanUp()
}
