package app.face.ui

import com.vivo.evmevik.facedetect.activity.FacePhotoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun savePhotoTask2(
    imagePath: String?,
    zero: Boolean,
    zeroTime: Long,
    activity: FacePhotoActivity
) {
    // Runs toastHideTask on the main thread, since it works with the activity.
    withContext(Dispatchers.Main) {
        activity.toastHideTask(imagePath.orEmpty(), zero, zeroTime)
    }
}
