/*
 * One instance, made by attach and registered once with ModelDownloadManager, serves the in-screen
 * page; each attach rebinds it to the newest page. Progress is remembered and passed to
 * progressListener. resultListener hears false for a failed download, and otherwise the unpack
 * outcome.
 */
package proxy

import actions.DownloadListener
import android.content.Intent
import app.model.ModelUtils
import callbacks.UpdateCallback
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService
import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity
import com.vivo.modelsdk.ModelUpgradeHelper
import com.vivo.modelsdk.common.interfaces.OnQueryListener
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo
import modeldownload.DownloadResultListener
import modeldownload.ModelDownloadManager

/**
 * The in-screen description page's model download: asks the model server for the on-device image
 * description model, has InScreenModelDownloadService fetch and unpack it, and hands the download's
 * progress and result to the page's listeners.
 */
class InScreenModelDownloadProxy private constructor() : DownloadResultListener {
    var activity: InScreenDescriptionActivity? = null
    var progressListener: DownloadListener? = null
    var resultListener: DownloadListener? = null
    private var lastProgress = 0f

    /** The callback gets the model's update, or null when there is none or the query fails. */
    fun checkUpdate(callback: UpdateCallback) {
        // The installed version is read with true here, while the settings controller passes
        // false.
        val query = ModelQueryInfo(MODEL_ID, ModelUtils.getInstallVersion(true))
        val started = ModelUpgradeHelper.getInstance().doQueryAllProgress(listOf(query), true,
            OnQueryListener { code, updates ->
                val update = updates?.firstOrNull()
                // A server code of 2000 or more, a null or empty list, or an update not needed all
                // give null; only the first entry counts.
                callback.onUpdate(if (code.code < 2000 && update != null && update.needUpdate) update else null)
            })
        if (!started) {
            // A query the SDK refuses to start reports null at once.
            callback.onUpdate(null)
        }
    }

    /** Stops the running download. */
    fun cancel() {
        // Without an attached page, no stop request is sent.
        activity?.let {
            it.startService(Intent(it, InScreenModelDownloadService::class.java).setAction("stop_download"))
        }
    }

    /** Shows the last known progress again, on a page that comes back to the front. */
    fun resetProgressDialog() {
        // Replays the stored value, which is 0 before any progress has arrived.
        progressListener?.onProgress(lastProgress)
    }

    override fun onDownloadResult(modelPath: String?, downloadResultCode: Int, downloadSuccess: Boolean) {
        // Success is not reported here; resultListener hears of it only through the unpack result.
        if (!downloadSuccess) {
            resultListener?.onResult(false)
        }
    }

    override fun onProgress(progress: Float) {
        lastProgress = progress
        progressListener?.onProgress(progress)
    }

    override fun onUnzipResult2(modelPath: String?, installSuccess: Boolean) {
        resultListener?.onResult(installSuccess)
    }

    companion object {
        const val MODEL_ID = "evmevik_env"

        @JvmStatic
        var manager: InScreenModelDownloadProxy? = null

        @JvmStatic
        fun attach(activity: InScreenDescriptionActivity) {
            val proxy = manager ?: InScreenModelDownloadProxy().also {
                manager = it
                ModelDownloadManager.addModelUpdateListener(it)
            }
            proxy.activity = activity
        }
    }
}
