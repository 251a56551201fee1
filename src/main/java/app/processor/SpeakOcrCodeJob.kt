/*
 * Waits for the processor's environment task, hands its result to ResultDispatchCoroutine on the
 * main thread, then builds speech from the statement, that result and the optional code. When all
 * three are empty, a no-result prompt is spoken with a DeferredAction instead. Both paths then
 * store lastEnvStr in freeze mode or mark the ocrController as in background. If
 * ExitChecker.enabled is set on entry, it only clears results and recycles the bitmap.
 */
package app.processor

import android.graphics.Bitmap
import android.text.TextUtils
import app.ui.AppContext
import app.tts.TtsSpeaker
import app.util.BitmapUtils
import app.util.StringUtils
import app.util.VisionLog
import com.vivo.evmevik.common.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SpeakOcrCodeJob(
    private val bitmap: Bitmap,
    private val processor: CommonProcessor,
    private val statement: String,
    private val code: String?,
    private val forceSpeak: Boolean
) {
    suspend fun run() {
        VisionLog.debug("CommonProcessor", "speakOCRandCode start launch ")
        // The flag is read again before the no-result prompt is spoken, because the await below
        // can suspend for some time.
        if (ExitChecker.enabled) {
            VisionLog.debug(
                "CommonProcessor",
                "speakOCR isOpenQa, return"
            )
            withContext(Dispatchers.Main) {
                ResultClearCoroutine(processor).run()
            }
            BitmapUtils.recycleBitmap(bitmap)
            return
        }
        val actionHolderOCR = ActionHolder()
        actionHolderOCR.value = ""
        val actionHolderCode = ActionHolder()
        val runningFinal = processor.envTask
        if (runningFinal != null) {
            VisionLog.debug(runningFinal.tag, "await")
            // Suspends until the deferred completes. Its result, or null when there is no
            // deferred, is what the rest of this method treats as recognized text.
            actionHolderCode.value = runningFinal.deferred?.await()
        } else {
            actionHolderCode.value = null
        }
        StringUtils.appendAndLog(
            StringBuilder("ocrStr = "),
            actionHolderCode.value,
            "CommonProcessor"
        )
        // The same holder object is passed here before the suffix is merged into its value below,
        // so any later reads through it see the change.
        withContext(Dispatchers.Main) {
            ResultDispatchCoroutine(processor, actionHolderCode).run()
        }

        // Every path below ends in the shared freeze/background handling after this block
        run speak@{
            val str = statement
            // A no-result prompt is chosen only when all three sources are empty. For example,
            // statement "", code null and a null awaited result give the freeze or move-phone
            // message.
            val ret = if (TextUtils.isEmpty(str) && TextUtils.isEmpty(code) && TextUtils.isEmpty(
                    actionHolderCode.value
                )
            ) {
                if (processor.isFreeze) {
                    Pair(
                        false,
                        AppContext.getApplication().resources.getString(R.string.cm_tts_recognize_no_result)
                    )
                } else {
                    Pair(
                        false,
                        AppContext.getApplication().resources.getString(R.string.cm_tts_recognize_no_result_and_move_phone)
                    )
                }
            } else {
                null
            }

            if (ret != null) {
                run {
                    val str = ret.second
                    actionHolderOCR.value = str
                    processor.lastEnvStr = str
                }
                // ExitChecker may have become enabled during the await. In that case the prompt is
                // not spoken, no DeferredAction is created, and the bitmap is recycled here.
                if (!ExitChecker.enabled) {
                    VisionLog.debug(
                        "CommonProcessor",
                        "EnvDES start speak default before speakStatementSyncNow " + bitmap.isRecycled + " "
                    )
                    TtsSpeaker.speakStatementSyncNowChecked(actionHolderOCR.value, DeferredAction(
                        processor, actionHolderOCR, bitmap
                    ))
                } else {
                    BitmapUtils.recycleBitmap(bitmap)
                }
                return@speak
            }
            // The holder keeps the merged text, and later checks of its emptiness decide whether
            // the player starts.
            if (!TextUtils.isEmpty(actionHolderCode.value)) {
                actionHolderCode.value = TtsSpeaker.mergeStatements(
                    actionHolderCode.value,
                    AppContext.getApplication().resources.getString(R.string.cm_detect_text_suffix)
                )
            }
            val ocr = actionHolderCode.value
            var descriptions = ""
            if (ocr != null) {
                val str = ocr
                if (!TextUtils.isEmpty(str)) {
                    if (!TextUtils.isEmpty("")) {
                        val mergedStr = TtsSpeaker.mergeStatements("", str)
                        if (mergedStr != null) {
                            if (TextUtils.isEmpty(mergedStr)) {
                                VisionLog.error("Bitmap", "The bitmap has been recycled!!!")
                            } else {
                                descriptions = mergedStr
                            }
                        }
                    } else {
                        descriptions = str
                    }
                } else {
                    VisionLog.error("Bitmap", "The bitmap has been recycled!!!")
                }
            }
            // When code is present, it is merged after descriptions. If descriptions is empty,
            // code is used as is, and a null or empty merge falls back to descriptions. For
            // example, descriptions "" and code "X" give "X".
            val code = if (this.code != null) {
                VisionLog.verboseOutput("CommonProcessor", "organizeCodeStatement out:${this.code}")
                if (!TextUtils.isEmpty(descriptions)) {
                    val mergedStr = TtsSpeaker.mergeStatements(descriptions, this.code)
                    if (mergedStr != null) {
                        if (TextUtils.isEmpty(mergedStr)) {
                            VisionLog.error("Bitmap", "The bitmap has been recycled!!!")
                            descriptions
                        } else {
                            mergedStr
                        }
                    } else {
                        descriptions
                    }
                } else {
                    this.code
                }
            } else {
                descriptions
            }
            val org = code
            val hasResult = org.length > 0
            // A non-empty statement is merged in front of org. If that merge returns null or
            // empty, actionHolderOCR keeps its empty starting value.
            if (str.length > 0) {
                val mergeResult = TtsSpeaker.mergeStatements(str, org)
                if (mergeResult != null) {
                    if (TextUtils.isEmpty(mergeResult)) {
                        VisionLog.error("Bitmap", "The bitmap has been recycled!!!")
                    } else {
                        actionHolderOCR.value = mergeResult
                    }
                }
            } else if (org.length > 0) {
                actionHolderOCR.value = org
            }
            processor.lastEnvStr = actionHolderOCR.value
            // cachedOk is true when org has text or forceSpeak is set, and reportTrace receives it
            // together with the combined text.
            val cachedOk = hasResult || forceSpeak
            processor.reportTrace(bitmap, actionHolderOCR.value, cachedOk)
            if (!TextUtils.isEmpty(actionHolderCode.value)) {
                // Only when there is recognized text does the result cache's player start,
                // followed by an 800 ms pause before speech.
                processor.resultCache?.model?.player?.start()
                delay(800L)
            }
            VisionLog.debug(
                "CommonProcessor",
                "speakOCRandCode before speakStatementSyncNow " + bitmap.isRecycled
            )
            TtsSpeaker.speakStatementSyncNowChecked(org, null)
        }
        // On the no-result path, actionHolderOCR holds the prompt text, so in freeze mode
        // lastEnvStr is set to it again.
        if (processor.isFreeze) {
            processor.lastEnvStr = actionHolderOCR.value
        } else {
            processor.ocrController?.setOnBackground(true)
        }
    }
}
