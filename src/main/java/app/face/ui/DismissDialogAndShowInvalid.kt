/*
 * Dismisses the activity's showing dialog, logging any failure instead of rethrowing it. It then
 * tells faceRecognizeListener through FaceCallbackBase that the album face is invalid. With
 * TalkBack on, it first waits one second.
 */
package app.face.ui

import app.face.recognition.FaceCallbackBase
import app.util.AccessibilityUtils
import app.util.VisionLog
import com.vivo.evmevik.facedetect.activity.FaceActivity
import kotlinx.coroutines.delay

suspend fun FaceActivity.dismissDialogAndShowInvalid() {
    if (AccessibilityUtils.isTalkBackEnabled) delay(1000L)
    if (dialog?.isShowing == true) {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e)
        }
    }
    FaceCallbackBase.notifyAlbumFaceInvalid(faceRecognizeListener)
}
