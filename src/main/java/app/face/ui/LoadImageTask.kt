/*
 * Starts face recognition on an image chosen by content URI. JPEG and PNG images are decoded and
 * passed to FaceMemory with the activity's listener. Any other type closes the dialog and reports
 * an invalid album face instead.
 */
package app.face.ui

import android.graphics.BitmapFactory
import android.net.Uri
import app.face.recognition.FaceCallbackBase
import app.util.AccessibilityUtils
import app.util.VisionLog
import com.vivo.evmevik.facedetect.activity.FaceEditActivity
import com.vivo.evmevik.recognize.algorithm.FaceMemory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun loadImageTask(
    activity: FaceEditActivity,
    uri: Uri
) {
    // getType can return null; null matches neither MIME string, so it takes the invalid branch.
    activity.contentResolver.getType(uri).let { type ->
        if (type == "image/jpeg" || type == "image/png") {
            FaceMemory.getInstance().recognizeFromBitmap(
                BitmapFactory.decodeStream(activity.contentResolver.openInputStream(uri)),
                true,
                activity.faceRecognizeListener)
        } else {
            delay(500)

            // Only the dismissal runs on the main thread; notifyAlbumFaceInvalid runs after
            // returning to the caller's dispatcher.
            withContext(Dispatchers.Main) {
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
            }

            FaceCallbackBase.notifyAlbumFaceInvalid(activity.faceRecognizeListener)
        }
    }
}
