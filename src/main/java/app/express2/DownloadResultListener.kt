/*
 * Only the failure branch does anything: it logs a warning with the model path, which prints as
 * null when none is given. A success is ignored here.
 */
package app.express2

import app.util.VisionLog
import files.EnvFileUtils

/**
 * Hears how a description model download ended. A failed download leaves the loaded model in
 * use and is only logged; a good one is taken up once its files are ready (EnvFileReady).
 */
object DownloadResultListener : EnvFileUtils.DownloadListener {
    override fun onDownloadResult(modelPath: String?, success: Boolean) {
        if (!success) {
            VisionLog.warn("EnvDescriptionHelper", "env model download failed: $modelPath")
        }
    }
}
