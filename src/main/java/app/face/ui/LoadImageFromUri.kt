/*
 * Decodes a JPEG or PNG from the uri and passes the bitmap to FaceMemory recognition with
 * faceRecognizeListener. Any other MIME type, including a null one, waits 500 ms and then, on the
 * main dispatcher, dismisses the dialog and reports an invalid face.
 */
package app.face.ui

import android.graphics.BitmapFactory
import android.net.Uri
import com.vivo.evmevik.facedetect.activity.FaceActivity
import com.vivo.evmevik.recognize.algorithm.FaceMemory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun FaceActivity.loadImageFromUri(uri: Uri) {
    val mimeType = contentResolver.getType(uri)
    if (mimeType == "image/jpeg" || mimeType == "image/png") {
        val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri))
        FaceMemory.getInstance().recognizeFromBitmap(bitmap, true, faceRecognizeListener)
    } else {
        delay(500L)
        withContext(Dispatchers.Main){
            dismissDialogAndShowInvalid()
        }
    }
}
