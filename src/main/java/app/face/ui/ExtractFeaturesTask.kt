package app.face.ui

import android.graphics.Bitmap
import android.graphics.Rect
import entity.FaceEntry
import app.face2.FaceNativeHelper
import app.util.AccessibilityUtils
import app.util.FaceFileUtil
import app.util.FeedbackUtils
import app.util.SoundUtils
import app.util.VisionLog
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.facedetect.R
import com.vivo.evmevik.facedetect.activity.FaceEditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import recycler.diff.RecognitionResult
import retake.AnalyzerLogger

/**
 * Saves the face crop only when the feature array is non-empty and a bitmap is given; the cast
 * throws if payload is not a FloatArray.
 */
suspend fun extractFeaturesTask(
    face: RecognitionResult,
    bitmap: Bitmap?,
    activity: FaceEditActivity,
) {
    val feature = face.payload as FloatArray
    if (feature.isNotEmpty()) {
        if (bitmap != null) {
            // Save the face crop and remember its path
            activity.currentFaceAvatarUrl = FaceFileUtil.saveFile(
                bitmap, false,
                null, face.bounds as Rect,
                6
            ).second as String
            // With an empty feature or null bitmap, currentFaceAvatarUrl and avatarUploaded keep their
            // earlier values, which are still written to the database below.
            activity.avatarUploaded = true
        }
    }

    delay(500)

    // All UI steps and the final database update run on the main thread after a 500 ms wait, in
    // the same order as showRecognizedToastTask.
    withContext(Dispatchers.Main) {
        activity.refreshFaceViews(false)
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

        SoundUtils.vibrate()
        AnalyzerLogger.log(CommonApplication.getApplication2().resources.getString(
            R.string.face_recognizing_success), 0,
            10)

        // Delays run on the main dispatcher but suspend it rather than block it.
        if (AccessibilityUtils.isTalkBackEnabled) {
            delay(3200)
        } else {
            delay(1200)
        }

        // 取消 Toast
        val t = FeedbackUtils.toast
        t?.cancel()
        FeedbackUtils.isToastShowing = false
        FeedbackUtils.lastToastMsg = null

        FaceNativeHelper.updateFaceInDatabase(
            FaceEntry(
                id = activity.faceId,
                faceImagePath = activity.currentFaceAvatarUrl
            )
        )
    }
}
