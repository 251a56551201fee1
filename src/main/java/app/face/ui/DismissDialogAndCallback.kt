/*
 * Dismisses the activity's dialog if it is showing, logging any dismissal failure instead of
 * rethrowing it, then passes code and resultData to the callback. With TalkBack on, it first waits
 * one second.
 */
package app.face.ui

import app.util.AccessibilityUtils
import app.util.VisionLog
import com.vivo.evmevik.facedetect.activity.FaceActivity
import kotlinx.coroutines.delay
import recycler.diff.RecognitionResult

suspend fun FaceActivity.dismissDialogAndCallback(callback: FaceRecognizeListener, code: Int, resultData: RecognitionResult) {
    if (AccessibilityUtils.isTalkBackEnabled) delay(1000L)
    if (dialog?.isShowing == true) {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e)
        }
    }
    callback.handleFaceResult(code, resultData)
}
