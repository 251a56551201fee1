/*
 * Describes an imported bitmap with EnvDescriber, then hides the loading view, checks the report
 * picture and hands the caption to contrastLogVoice; the UI steps throw if either view is still
 * null.
 */
package settingsui

import android.graphics.Bitmap
import android.view.View
import com.vivo.evmevik.settings.ui.ImportImageActivity
import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import vision.EnvDescriber

suspend fun ImportImageActivity.imageImportCoroutine(bitmap: Bitmap) {
    val caption = EnvDescriber.getEnvDescription(bitmap, false, 6)

    // The description is shown on the main thread
    CoroutineLauncher.withContext(Dispatchers.Main) {
        mLoadingView!!.visibility = View.GONE
        mReportPic!!.setChecked(true)
        contrastLogVoice(caption)
    }
}
