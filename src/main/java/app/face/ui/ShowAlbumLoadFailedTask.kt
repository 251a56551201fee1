/*
 * Waits one second, then dismisses the activity's loading dialog and shows the message for a
 * failed album intelligent naming load. The dialog closes before the message appears.
 */
package app.face.ui

import com.vivo.evmevik.facedetect.R
import com.vivo.evmevik.facedetect.activity.FaceActivity
import app.ui.AppContext
import app.util.UiUtils
import kotlinx.coroutines.delay
import retake.AnalyzerLogger

internal suspend fun showAlbumLoadFailedTask(activity: FaceActivity) {
    delay(1000L)
    UiUtils.dismissDialog(activity.loadingDialog)
    AnalyzerLogger.log(
        AppContext.getApplication2().getResources().getString(
            R.string.toast_album_intelligent_naming_loading_failed
        ),
        0, 10
    )
}
