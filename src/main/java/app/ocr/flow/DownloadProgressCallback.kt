/*
 * Ties a text-recognition session to its model. Recognition runs on the IO dispatcher and returns
 * the text. updateOcrText records whether any text came back and refreshes the model's views, and
 * buildSpeakText and speak turn the text into speech. ready starts false, so awaitReady suspends
 * until setReady(true). After that, callers pass at once until setReady(false) makes them wait
 * again.
 */
package app.ocr.flow

import android.graphics.Bitmap
import app.express2.OcrHelper
import app.tts.TtsSpeaker
import com.vivo.evmevik.recognize.mvp.RecognizePresenter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * A text-recognition session of the text model (owner): recognizes bitmaps through OcrHelper,
 * keeps the text in the result dialog's detect result (job), shows it in the model and speaks it.
 * Work that needs the session set up waits in awaitReady until setReady(true).
 */
class DownloadProgressCallback(@JvmField val owner: TextRecognizeModel) {
    /** The presenter whose view is the recognize screen. */
    @JvmField
    val viewHolder: RecognizePresenter = owner.presenter

    /**
     * Read from the owner once at construction, so later changes to owner.model are not seen here.
     */
    @JvmField
    var job: OcrResultDialog? = owner.model

    @JvmField
    var sessionJob: Job? = null

    @JvmField
    var mOcrJob: Deferred<String?>? = null

    private val ready = MutableStateFlow(false)

    fun setReady(value: Boolean) {
        ready.value = value
    }

    suspend fun awaitReady() {
        ready.first { it }
    }

    /** The text of the bitmap, read off the main thread; the caller keeps and recycles the bitmap. */
    suspend fun recognizeBitmapSuspend(bitmap: Bitmap): String? =
        withContext(Dispatchers.IO) { OcrHelper.INSTANCE.recognize(bitmap) }

    /** Shows the result in the model: the text icon for a text, none for no text. */
    fun updateOcrText(text: String?) {
        // Both null and an empty string count as no result.
        owner.hasOcrResult = !text.isNullOrEmpty()
        owner.updateVisibility(text)
    }

    fun buildSpeakText(text: String?): String = owner.buildResultText(text)

    suspend fun speak(text: String) {
        TtsSpeaker.speakStatementSyncNowChecked(text, null)
    }
}
