/*
 * After a short delay, runs the album naming import to completion. It then dismisses the loading
 * dialog, shows a success message and reloads the face list on the IO dispatcher.
 */
package app.face.ui

import com.vivo.evmevik.facedetect.R
import com.vivo.evmevik.facedetect.activity.FaceActivity
import app.ui.AppContext
import app.util.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref
import retake.AnalyzerLogger

internal suspend fun loadAlbumNamingTask(
    startTime: Long,
    activity: FaceActivity,
    faces: List<*>
) {
    delay(300L)

    val elapsed = Ref.LongRef()
    // Shared by reference with AlbumNamingImporter rather than passed as a plain value.
    elapsed.element = 30L - startTime
    // Suspends until the import completes, so the success message never precedes it.
    coroutineScope(block = AlbumNamingImporter(faces, elapsed, activity, null) as suspend CoroutineScope.() -> Unit)

    delay(500L)
    UiUtils.dismissDialog(activity.loadingDialog)

    AnalyzerLogger.log(
        AppContext.getApplication2().getResources().getString(
            R.string.toast_album_intelligent_naming_loading_success
        ),
        0, 10
    )

    // Launched in the activity's scope and not awaited, so this function returns before the list
    // refresh runs.
    activity.launch(Dispatchers.IO) {
        refreshFaceListTask(activity)
    }
}
