/*
 * checkDownload creates the controller on first use and registers it with ModelDownloadManager
 * only then. Every call rebinds it to the calling page, so later results reach the newest page.
 */
package proxy

import androidx.fragment.app.FragmentActivity
import app.util.VisionLog
import modeldownload.ModelDownloadController
import modeldownload.ModelDownloadManager

/**
 * The settings page's model download proxy (the minified build named it CoroutineHelper; its log
 * tag is "ModelDownloadProxy"): holds the one download controller, bound to the page that last
 * asked, whether a download runs, and whether no settings page is in the foreground.
 */
object CoroutineHelper {
    @JvmField
    var modelDownloadController: ModelDownloadController? = null

    /** Set by the controller while the model download runs. */
    @JvmField
    var downloading = false

    /** True from a settings page's onDestroy until a page resumes. */
    @JvmField
    var isPageDestroyed = false

    /**
     * Binds the controller (made once, and then told the download's outcome) to the page and has
     * it check whether the model must be fetched.
     */
    @JvmStatic
    fun checkDownload(activity: FragmentActivity, from: String) {
        VisionLog.debug("ModelDownloadProxy", "checkDownload from:$from")
        val controller = modelDownloadController ?: ModelDownloadController().also {
            modelDownloadController = it
            ModelDownloadManager.addModelUpdateListener(it)
        }
        // The previously bound page is replaced, not kept.
        controller.activity = activity
        // Mask 2 keeps from and forces isRetry false, so a call from here never counts as a retry.
        ModelDownloadController.checkDownload(controller, from, false, 2)
    }
}
