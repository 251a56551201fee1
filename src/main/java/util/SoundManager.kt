/*
 * Singleton object with one reset call that the camera pages share. It logs, sets two
 * FeedbackUtils flags and resets TtsSpeaker, in that order.
 */
package util

import app.tts.TtsSpeaker
import app.util.FeedbackUtils
import app.util.VisionLog

/** Sound state shared by the camera pages. */
object SoundManager {
    /** Lets feedback sounds play again, drops a pending success tone and resets speech. */
    @JvmStatic
    fun resetStatus() {
        VisionLog.debug("SoundManager", "resetStatus")
        FeedbackUtils.isReportAllowed = true
        FeedbackUtils.isRecognizeSuccessPending = false
        TtsSpeaker.reset()
    }
}
