/*
 * Completes a successful face capture on the calling thread. It refreshes the face views, closes
 * the dialog, vibrates and logs the success string. It then waits, clears the shared toast state
 * and saves this face's avatar path to the database.
 */
package app.face.ui

import entity.FaceEntry
import app.face2.FaceNativeHelper
import app.util.AccessibilityUtils
import app.util.FeedbackUtils
import app.util.SoundUtils
import app.util.VisionLog
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.facedetect.R
import com.vivo.evmevik.facedetect.activity.FaceEditActivity
import kotlinx.coroutines.delay
import retake.AnalyzerLogger

suspend fun showRecognizedToastTask(activity: FaceEditActivity) {
    activity.refreshFaceViews(false)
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

    SoundUtils.vibrate()
    AnalyzerLogger.log(CommonApplication.getApplication2().resources.getString(
        R.string.face_recognizing_success), 0,
        10)

    // Counting the earlier 1000 ms, about 4.2 s pass before the database write with TalkBack on
    // and 1.2 s without it.
    if (AccessibilityUtils.isTalkBackEnabled) {
        delay(3200)
    } else {
        delay(1200)
    }

    // 取消 Toast
    val t = FeedbackUtils.toast
    t?.cancel()
    FeedbackUtils.isToastShowing = false
    FeedbackUtils.lastToastMsg = null

    FaceNativeHelper.updateFaceInDatabase(
        FaceEntry(
            id = activity.faceId,
            faceImagePath = activity.currentFaceAvatarUrl
        )
    )
}
