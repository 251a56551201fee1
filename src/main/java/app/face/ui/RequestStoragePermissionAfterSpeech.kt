/*
 * Logs the spoken text and its delay through AnalyzerLogger, waits, then asks the activity for
 * storage permission. Cancellation during the wait skips the request.
 */
package app.face.ui

import app.util.AccessibilityUtils
import com.vivo.evmevik.facedetect.activity.FaceActivity
import kotlinx.coroutines.delay
import retake.AnalyzerLogger

/**
 * Waits before asking for storage permission: 3500 ms plus ttsDelay with TalkBack on, otherwise a
 * fixed 2000 ms that ignores ttsDelay.
 */
suspend fun requestStoragePermissionAfterSpeech(
    tts: String,
    ttsDelay: Long,
    activity: FaceActivity,
) {
    // The log receives ttsDelay narrowed to Int, so a value outside Int range is truncated; the
    // delay below uses the full Long.
    AnalyzerLogger.log(tts, ttsDelay.toInt(), 8)
    if (AccessibilityUtils.isTalkBackEnabled) {
        delay(3500 + ttsDelay)
    } else {
        delay(2000)
    }
    activity.requestStoragePermission()
}
