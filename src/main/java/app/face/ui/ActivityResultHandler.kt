/*
 * Waits 400 ms after an activity result arrives, then runs FaceImageCheckTask on the main
 * dispatcher with this activity and the result.
 */
package app.face.ui

import androidx.activity.result.ActivityResult
import com.vivo.evmevik.facedetect.activity.FaceActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun FaceActivity.activityResultHandler(result: ActivityResult) {
    delay(400L)
    withContext(Dispatchers.Main, FaceImageCheckTask(this, result, null) as suspend CoroutineScope.() -> Unit)
}
