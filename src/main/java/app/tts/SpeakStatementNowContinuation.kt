/*
 * Stops any current speech, then speaks the text unless it is filtered, and records the text, a
 * counter and the time of speaking.
 */
package app.tts

import app.util.FeedbackUtils
import app.util.VisionLog

internal suspend fun TtsSpeaker.speakStatementNow(text: String) {
    stop()
    VisionLog.debug("TTSAbility", "speakStatementNow: $text")

    // 被过滤的提示语不播报
    if (isFilterStatement(text)) {
        // Filtered text returns with the speaking flag cleared.
        speakingFlag.set(false)
        return
    }

    FeedbackUtils.isLowVolume = true
    lastStatement = text
    speakStatement(text)
    filterCount++
    lastSpeakTime = System.currentTimeMillis()
    FeedbackUtils.isLowVolume = false
}
