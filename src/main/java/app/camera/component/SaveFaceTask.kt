/*
 * Saves a captured face image and adds it as an entry to the face database. The bitmap save runs
 * through SaveBitmapCoroutine, which is handed two Ref holders; their values are read once the
 * blocking run returns. If no rectangle is given or the save fails, recordPending is cleared and
 * the task stops. Otherwise any pending toast is cleared and the entry is built from the record's
 * role and name plus the saved path. FaceNativeHelper.addFaceToDatabase then returns a code that
 * selects the success, same-face or failure handling.
 */
package app.camera.component

import android.graphics.Bitmap
import android.graphics.Rect
import chat.ChatManager
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.bean.GptFaceRecord
import com.vivo.evmevik.main.widget.ComponentController
import com.vivo.evmevik.recognize.algorithm.FaceMemory
import app.compat.StringLogHelper
import entity.FaceEntry
import app.event.IdGenerator
import app.event.RemindEvent
import app.face2.FaceNativeHelper
import app.helper.AppHelper
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import launcher.CoroutineLauncher
import app.ui.AppContext
import app.util.FeedbackUtils
import app.util.VisionLog

/**
 * save face photo
 */
suspend fun saveFaceTask(
    scope: CoroutineScope,
    faceRect: Rect?,
    gptFaceRecord: GptFaceRecord?,
    componentController: ComponentController,
    bitmap: Bitmap?
) {
    // These holders are shared with SaveBitmapCoroutine, so the saved path and the success flag
    // can be read after the save has run.
    val relativePath = Ref.ObjectRef<String>()
    val result = Ref.BooleanRef()
    // Without a face rectangle no image is saved, so result stays false and the task returns
    // below.
    if (faceRect == null) {
        relativePath.element = ""
        result.element = false
    } else {
        CoroutineLauncher.runBlocking(
            EmptyCoroutineContext, SaveBitmapCoroutine(bitmap, faceRect, relativePath, result, null)
        )
    }
    StringLogHelper.logBoolMessageVerbose(
        StringBuilder("saveFace relativePath:").append(relativePath.element).append(" imageSaveResult = "),
        result.element,
        "ComponentController"
    )
    // A failed or skipped save clears recordPending and returns before any database work.
    if (!result.element) {
        componentController.recordPending = false
        return
    }
    // Any visible toast is cancelled, and the showing flag and last message are cleared before a
    // result message appears.
    var appContext = FeedbackUtils.toast
    if (appContext != null) {
        appContext.cancel()
    }
    FeedbackUtils.isToastShowing = false
    FeedbackUtils.lastToastMsg = null
    delay(200L)
    val matchedFaces = FaceNativeHelper.matchedFaces

    val role = gptFaceRecord?.faceRole
    val nickName = gptFaceRecord?.faceName
    val path = relativePath.element
    VisionLog.debug(
        "FaceNativeHelper",
        "addFaceFeatureToDatabase "
    )
    // The entry combines the record's faceRole and faceName with the path written by the save.
    val faceEntry = FaceEntry()
    faceEntry.roleName = role!!
    faceEntry.nickname = nickName!!
    faceEntry.faceImagePath = path!!
    val t2 = System.currentTimeMillis()
    val sstring = "duration =" + (System.currentTimeMillis() - t2) + " " + faceEntry
    VisionLog.debug("FaceNativeHelper", sstring)
    // Result code 0 takes the success branch, 8 the same-face branch, and any other value the
    // failure branch.
    val addFaceFeatureToDatabaseResult = FaceNativeHelper.addFaceToDatabase(faceEntry)
    VisionLog.debug(
        "ComponentController",
        "addFaceFeatureToDatabaseResult = $addFaceFeatureToDatabaseResult"
    )
    val currentTimeMillis = System.currentTimeMillis()
    val lazyvalue = ChatManager.lazyInstance
    // This is the time since the configured faceRecordTime, and it is reported in the RemindEvent.
    // For example, a config value of 1000 and a current time of 4000 give 3000.
    val duration = currentTimeMillis - AppHelper.getConfig().faceRecordTime
    if (addFaceFeatureToDatabaseResult == 0) {
        VisionLog.debug("ComponentController", "add success do loadFace")
        val successText = StringLogHelper.loadStringResource(
            CommonApplication.Companion,
            R.string.face_record_save_success,
            "getString(...)"
        )
        val remindEvent = RemindEvent(duration, successText)
        IdGenerator.reportEvent("A678|10117", remindEvent)
        // On success the face data is reloaded, and a LogMessageCoroutine holding the saved path
        // is launched on Dispatchers.IO before the success text is shown.
        FaceMemory.getInstance().dispatchFaceLoad(1, null)

        val coroutine = LogMessageCoroutine(relativePath, null)
        CoroutineLauncher.launch(scope, Dispatchers.IO, coroutine, 2)
        componentController.showMessage(successText, true)
    } else if (addFaceFeatureToDatabaseResult == 8) {
        val alreadyExist = AppContext.getApplication().getResources().getString(R.string.face_record_already_have_same_face)
        // Face record mode is exited with the same-face text; recordPending is not changed in this
        // branch.
        ComponentController.exitFaceRecordModeDefault(componentController, alreadyExist, 2)
    } else {
        VisionLog.debug("ComponentController", "add failed")
        val failText = AppContext.getApplication().getResources().getString(R.string.face_record_save_fail)
        // For any other code, recognition finishes with the failure text and recordPending is
        // cleared.
        componentController.finishRecognition(failText)
        componentController.recordPending = false
    }
}
