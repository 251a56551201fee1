/*
 * Clears cameraSwitching one second after it is called.
 */
package app.face.ui

import com.vivo.evmevik.facedetect.activity.FacePhotoActivity
import kotlinx.coroutines.delay

suspend fun FacePhotoActivity.photoFlagReset() {
    delay(1000L)
    cameraSwitching = false
}
