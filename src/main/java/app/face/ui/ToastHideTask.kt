/*
 * Clears any pending toast and speech and waits 400 ms. It then logs the message, vibrating if
 * showVibration is set, and after a further delayMs clears timeoutScheduled.
 */
package app.face.ui

import app.tts.TtsSpeaker
import app.util.FeedbackUtils
import app.util.SoundUtils
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity
import kotlinx.coroutines.delay
import retake.AnalyzerLogger

suspend fun FacePhotoActivity.toastHideTask(message: String, showVibration: Boolean, delayMs: Long) {
    AnalyzerLogger.lastMessage = ""
    FeedbackUtils.toast?.cancel()
    FeedbackUtils.isToastShowing = false
    FeedbackUtils.lastToastMsg = null
    TtsSpeaker.reset()
    delay(400L)

    AnalyzerLogger.log(message, 0, 6)
    if (showVibration) SoundUtils.vibrate()

    delay(delayMs)
    timeoutScheduled = false
}
