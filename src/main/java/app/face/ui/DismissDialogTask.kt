/*
 * Closes the activity's dialog if it is showing, after a 1000 ms pause when TalkBack is on. An
 * exception from dismiss is logged and swallowed.
 */
package app.face.ui

import app.util.AccessibilityUtils
import app.util.VisionLog
import com.vivo.evmevik.facedetect.activity.FaceEditActivity
import kotlinx.coroutines.delay

suspend fun dismissDialogTask(activity: FaceEditActivity) {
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
}
