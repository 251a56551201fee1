/*
 * Waits 1000 ms when TalkBack is on, closes the activity's dialog if it is showing, then hands the
 * error code and result to the listener. A failed dismissal is only logged.
 */
package app.face.ui

import app.util.AccessibilityUtils
import app.util.VisionLog
import com.vivo.evmevik.facedetect.activity.FaceEditActivity
import kotlinx.coroutines.delay
import recycler.diff.RecognitionResult

suspend fun dismissAndNotifyTask(
    activity: FaceEditActivity,
    helper: FaceRecognizeListener,
    errorCode: Int,
    face: RecognitionResult,
) {
    if (AccessibilityUtils.isTalkBackEnabled) {
        delay(1000)
    }

    val estimationDialog = activity.dialog
    if (estimationDialog != null && estimationDialog.isShowing) {
        try {
            estimationDialog.dismiss()
        } catch (e: Exception) {
            VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e)
        }
    }

    helper.handleFaceResult(errorCode, face)
}
