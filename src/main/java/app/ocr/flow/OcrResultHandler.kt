/*
 * Drops results while in the background. Otherwise it stores the text and sends a throttled
 * analytics event while the text view is hidden or missing. When no dialog or speech is active, it
 * then beeps, pauses 800 ms, speaks and waits 2 s before the final stop-scan check.
 */
package app.ocr.flow

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.M_2
import app.compat.StringLogHelper
import app.event.IdGenerator
import app.event.ListEvent
import app.recognize.RecognizeView
import app.tts.TtsSpeaker
import app.util.VisionLog
import kotlinx.coroutines.delay

/**
 * Updates the UI with a fresh OCR result: shows it in the text view, reports an analytics event
 * if the text view is not visible, then speaks it (unless a dialog/TTS is already active).
 */
suspend fun DownloadProgressCallback.handleOcrResult(text: String?) {
    VisionLog.info(
        mTag,
        StringLogHelper.buildTriple("observable ocr: ocrResult: ", text, "  mIsBackground = ").append(isBackground)
            .append(' ').toString()
    )

    if (isBackground) {
        VisionLog.debug(mTag, "is not visiable ,return")
        return
    }

    updateOcrText(text)

    if (!TextUtils.isEmpty(text)) {
        if (text != null) {
            job?.detectResult?.setOcrResult(text)
        }
        if (!mShowedResult) {
            val visible = textView
            if (visible == null || visible.visibility != View.VISIBLE) {
                val now = System.currentTimeMillis()
                // At most one event per 2000 ms: results at 1000 and 2500 ms give one event, since
                // 1500 is not over 2000; mLastOcrToastTime moves only when an event is sent.
                if (now - mLastOcrToastTime > 2000L) {
                    IdGenerator.reportEvent(
                        "A678|10090",
                        ListEvent(
                            10,
                            2,
                            "text"
                        )
                    )
                    mLastOcrToastTime = now
                }
            }
        }
    }

    val dlg = job?.dialog
    val dialogShowing = dlg != null && dlg.isShowing
    // A showing dialog or a set speakingFlag skips the whole speech block, but the stop-scan check
    // below still runs.
    if (!dialogShowing && !TtsSpeaker.speakingFlag.get()) {
        TtsSpeaker.reset()

        if (text != null) {
            val hasResult = !TextUtils.isEmpty(text)
            IdGenerator.reportRecognition("surround", text, null, hasResult)
        }

        if (text != null && text.length != 0) {
            VisionLog.error(mTag, "mIsBackground = $isBackground")
            if (!isBackground) {
                VisionLog.error(mTag, "is visiable, start recognize sound")
                mBeepPlayer?.start()
            } else {
                VisionLog.error(mTag, "is not visiable, should not start recognize sound，return ")
                // This return also skips the stop-scan check at the end.
                return
            }
        }

        delay(800L)

        val speakText = buildSpeakText(text)
        TtsSpeaker.speakStatement2(
            speakText,
            M_2(11, this),
            null
        )
        delay(2000L)
    }

    val view = viewHolder.view
    // Once isRunning is false, the attached RecognizeView, if any, stops scanning.
    if (!isRunning) {
        (view as RecognizeView?)?.stopScan()
    }
}
