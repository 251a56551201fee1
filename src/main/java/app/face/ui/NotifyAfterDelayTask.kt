/*
 * Closes the activity's dialog and then reports a result to the listener. With TalkBack on, the
 * listener is told 1500 ms after the call (500 + 1000); without it, the wait is 500 ms.
 */
package app.face.ui

import app.util.AccessibilityUtils
import app.util.VisionLog
import com.vivo.evmevik.facedetect.activity.FaceEditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import recycler.diff.RecognitionResult

/**
 * Like dismissAndNotifyTask, but waits 500 ms and does both the dismissal and handleFaceResult on
 * the main thread.
 */
suspend fun notifyAfterDelayTask(
    activity: FaceEditActivity,
    helper: FaceRecognizeListener,
    errorCode: Int,
    face: RecognitionResult,
) {
    delay(500)

    withContext(Dispatchers.Main) {
        if (AccessibilityUtils.isTalkBackEnabled) {
            delay(1000)
        }

        val estimationDialog = activity.dialog
        if (estimationDialog != null && estimationDialog.isShowing) {
            try {
                estimationDialog.dismiss()
            } catch (e: java.lang.Exception) {
                VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e)
            }
        }

        // This still runs when dismiss throws, because that exception is caught and logged above.
        helper.handleFaceResult(errorCode, face)
    }
}
