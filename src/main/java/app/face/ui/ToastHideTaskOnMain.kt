/*
 * Switches to the main dispatcher to call the activity's toastHideTask and suspends the caller
 * until that call returns.
 */
package app.face.ui

import com.vivo.evmevik.facedetect.activity.FacePhotoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun toastHideTaskOnMain(
    message: String?,
    showVibration: Boolean,
    delayMs: Long,
    activity: FacePhotoActivity
) {
    // Runs toastHideTask on the main thread, since it works with the activity.
    withContext(Dispatchers.Main) {
        // A null message is passed on as an empty string.
        activity.toastHideTask(message.orEmpty(), showVibration, delayMs)
    }
}
