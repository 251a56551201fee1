/*
 * Shows a face message through the current fragment after a 100 ms delay, but only when that
 * fragment reports isPaused. The show flag passed to onErrorMessage becomes false when the
 * fragment's faceRecord has isFaceRecord equal to 1. In debug builds the spoken content is also
 * logged.
 */
package app.camera.component

import com.vivo.evmevik.main.widget.ComponentController
import kotlinx.coroutines.delay
import app.util.CommonUtils
import app.util.VisionLog

suspend fun faceToastSpeaker(componentController: ComponentController, content: String) {
    delay(100L)
    val cameraActivity = componentController.getCurrentFragment()
    // If there is no current fragment, or it is not paused, the message is dropped and nothing is
    // logged.
    if (cameraActivity != null) {
        val paused = cameraActivity.isPaused
        if (paused) {
            val currentGptFaceRecord = cameraActivity.faceRecord
            var show: Boolean = true
            if (currentGptFaceRecord != null && currentGptFaceRecord.isFaceRecord == 1) {
                show = false
            }
            cameraActivity.onErrorMessage(content, show)
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug(
                    "ComponentController",
                    "showFaceToastAndSpeak speak  $content"
                )
            }
        }
    }
}
