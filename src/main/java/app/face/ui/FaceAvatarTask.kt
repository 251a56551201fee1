/*
 * Crops and saves a detected face from the bitmap, then passes the saved file's path to
 * showSaveResultTask on the main thread. That task opens the face editor only when the path is
 * non-empty.
 */
package app.face.ui

import android.graphics.Bitmap
import android.graphics.Rect
import com.vivo.evmevik.facedetect.activity.FaceActivity
import app.util.FaceFileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import recycler.diff.RecognitionResult

internal suspend fun faceAvatarTask(
    faceResult: RecognitionResult,
    bitmap: Bitmap?,
    activity: FaceActivity
) {
    val payload = faceResult.payload
    val holder = Ref.ObjectRef<String>()
    // Stays empty when the payload is empty or the bitmap is null. In that case the confirmation
    // still shows, but no editor is opened.
    holder.element = ""

    if ((payload as FloatArray).isNotEmpty() && bitmap != null) {
        val saveResult = FaceFileUtil.saveFile(
            bitmap,
            false,
            null,
            faceResult.bounds as Rect,
            6
        )
        holder.element = saveResult.second as String
    }

    delay(100L)

    withContext(Dispatchers.Main) {
        showSaveResultTask(activity, holder)
    }
}
