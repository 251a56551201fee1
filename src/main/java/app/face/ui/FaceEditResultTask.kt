/*
 * Waits 400 ms, then runs FaceImageCheckCoroutine, built from the activity and result, as a
 * suspend block on the main thread with that scope as receiver.
 */
package app.face.ui

import androidx.activity.result.ActivityResult
import com.vivo.evmevik.facedetect.activity.FaceEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun faceEditResultTask(activity: FaceEditActivity, result: ActivityResult) {
    delay(400)
    withContext(Dispatchers.Main) {
        (FaceImageCheckCoroutine(activity, result, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
}
