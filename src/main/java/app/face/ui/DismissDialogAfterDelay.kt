/*
 * A suspend helper for FaceActivity. If the coroutine is cancelled during the delay, the dialog is
 * never dismissed and callback never runs.
 */
package app.face.ui

import com.vivo.evmevik.facedetect.activity.FaceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import recycler.diff.RecognitionResult

internal suspend fun dismissDialogAfterDelay(
    activity: FaceActivity,
    callback: FaceRecognizeListener,
    code: Int,
    faceResult: RecognitionResult
) {
    // Waits 500 ms, then dismisses the dialog and runs the callback on the main thread.
    delay(500L)

    withContext(Dispatchers.Main) {
        activity.dismissDialogAndCallback(callback, code, faceResult)
    }
}
