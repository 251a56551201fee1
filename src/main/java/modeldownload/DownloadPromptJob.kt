/*
 * Speaks the mobile-data download prompt after resetting TtsSpeaker; a source of "setting" or
 * "inscreen_setting" selects the settings wording, and any other source gets the default wording.
 */
package modeldownload

import app.compat.StringLogHelper
import app.tts.TtsSpeaker
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R

internal class DownloadPromptJob(private val owner: ModelDownloadController) {

    suspend fun run() {
        val textResId = if (owner.source == "setting" || owner.source == "inscreen_setting") {
            R.string.cm_dlg_mobile_download_setting_tts
        } else {
            R.string.cm_dlg_mobile_download_tts
        }
        val tts = TtsSpeaker
        TtsSpeaker.reset()
        tts.speakStatementSyncNowChecked(
            StringLogHelper.loadStringResource(CommonApplication.Companion, textResId, "getString(...)"),
            null
        )
    }
}
