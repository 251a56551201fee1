/*
 * Saves the captured face bitmap, announces success, then leaves the page with the saved path. A
 * failed save clears hasRecognizedFace and timeoutScheduled and returns. On success it clears
 * pending toast and speech, waits, vibrates, logs the success message and resets the speech
 * repository. After 3.2 s it either opens FaceEditActivity with the path or returns the path as
 * the activity result.
 */
package app.face.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import app.speech2.SpeechHelper
import app.tts.TtsSpeaker
import app.ui.AppContext
import app.util.AccessibilityUtils
import app.util.FeedbackUtils
import app.util.SoundUtils
import app.util.VisionLog
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.evmevik.facedetect.R
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import retake.AnalyzerLogger

/**
 * A null rect counts as a failed save and skips SaveFaceBitmapTask.
 */
suspend fun FacePhotoActivity.savePhotoTask(rect: Rect?, bitmap: Bitmap) {
    val pathHolder = Ref.ObjectRef<String>()
    val successHolder = Ref.BooleanRef()
    if (rect == null) {
        pathHolder.element = ""
        successHolder.element = false
    } else {
        // SaveFaceBitmapTask fills pathHolder and successHolder through these refs, which are read
        // after it returns.
        runBlocking(block = SaveFaceBitmapTask(bitmap, this, rect, pathHolder, successHolder, null) as suspend CoroutineScope.() -> Unit)
    }

    if (!successHolder.element) {
        hasRecognizedFace = false
        timeoutScheduled = false
        return
    }

    // Feedback is cleared here and again just before the success message, so nothing stale plays
    // during the wait.
    AnalyzerLogger.lastMessage = ""
    FeedbackUtils.toast?.cancel()
    FeedbackUtils.isToastShowing = false
    FeedbackUtils.lastToastMsg = null
    TtsSpeaker.reset()

    // With TalkBack on and a camera switch in progress, the wait grows to 1.2 s and the switch
    // flag is cleared here.
    if (AccessibilityUtils.isTalkBackEnabled && cameraSwitching) {
        delay(1200L)
        cameraSwitching = false
    } else {
        delay(200L)
    }

    SoundUtils.vibrate()
    AnalyzerLogger.lastMessage = ""
    FeedbackUtils.toast?.cancel()
    FeedbackUtils.isToastShowing = false
    FeedbackUtils.lastToastMsg = null
    TtsSpeaker.reset()
    val resultTip = AppContext.getApplication2().resources.getString(R.string.face_record_photo_save_success)
    AnalyzerLogger.log(resultTip, 0, 6)
    // The page's face state is reset once the photo is saved, as the page does on a fold or retake.
    SpeechHelper.factory.getRepository().reset()
    delay(3200L)

    VisionLog.debug(
        "FacePhotoActivity",
        "imageSaveResult=" + successHolder.element + ", relativePath=" + pathHolder.element
    )
    // pageMode 0 forwards the path to FaceEditActivity with pageFrom 1. Any other mode hands the
    // path back to the caller under faceAvatarUrl.
    if (pageMode == 0) {
        ARouter.getInstance().build("/module_facedetect/FaceEditActivity")
            .withInt("pageFrom", 1)
            .withInt("pageMode", pageMode)
            .withString("faceAvatarUrl", pathHolder.element)
            .navigation()
        finish()
    } else {
        val intent = Intent()
        intent.putExtra("faceAvatarUrl", pathHolder.element)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
