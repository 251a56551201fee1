package com.vivo.evmevik.processcore

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.IBinder
import android.content.res.Resources
import android.text.TextUtils
import app.express2.ExpressAbilityStub
import app.express2.MoveBoolButtonStatus
import app.express2.OcrRecognizeTask
import app.express2.recognizeImage as recognizeImageOnline
import app.util.VisionLog
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import coroutine.CoroutineHelper

class ExpressAbilityService : Service(), CoroutineScope {
    private val scope = CoroutineHelper.createScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Holds the latest recognition job so a new request can cancel it; it yields the OCR text,
     * which ocrDetect awaits.
     */
    var recognizeJob: Deferred<String?>? = null //ocr&detection


    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }

    private val binder = ExpressAbilityStub(this)

    private val objectRecognizePrompt: String =
        CommonApplication.Companion.context.getString(R.string.cm_object_recognize)
    val detectTextPrompt: String =
        CommonApplication.Companion.context.getString(R.string.cm_detect_text)
    val detectTextOfIconPrompt: String =
        CommonApplication.Companion.context.getString(R.string.cm_detect_text_of_icon)
    private val ttsNoContentPrompt: String =
        CommonApplication.Companion.context.getString(R.string.cm_tts_not_content)


    companion object {
        private const val TAG = "ExpressAbilityService"

        // A bitmap counts as an icon only when both sides stay under this threshold; it is fixed
        // once per process, twice the display density plus 200.
        @JvmField
        val iconThreshold: Float =
            (Resources.getSystem().displayMetrics.density * 2) + 200f

        /**
         * To reveal object recognition result
         */
        fun revealObjectFindResult(
            context: ExpressAbilityService,
            bundle: Bundle,
            bitmap: Bitmap?,
            errorCode: Int
        ) {
            VisionLog.debug(TAG, "revealObjectFindResult called bundle = $bundle, errorCode = $errorCode" )
            val recognizeText = MoveBoolButtonStatus.describeObjects(bitmap, false)

            //文本识别为空
            val content = if (recognizeText.isNullOrEmpty()) null else java.lang.String.format(context.objectRecognizePrompt, recognizeText)

            if (TextUtils.isEmpty(content)) {
                putDetectResult(bundle, errorCode, context.ttsNoContentPrompt);
            } else {
                // 1000 marks a result that has recognized text.
                putDetectResult(bundle, 1000, content)
            }
        }

        /**
         * Puts the detection result into the bundle
         */
        fun putDetectResult(bundle: Bundle, resultCode: Int, resultMsg: String?) {
            // Both keys are always written together so readers never see a code without its
            // matching content.
            bundle.putInt("detect_result_code", resultCode)
            bundle.putString("detect_result_content", resultMsg);
        }

        /**
         * To check bitmap is icon image
         */
        fun isIconBitmap(bitmap: Bitmap?): Boolean {
            bitmap?.let {
                val width = bitmap.width
                val height = bitmap.height
                // Either side reaching the threshold rules out an icon; a null bitmap is never an
                // icon.
                if (width >= iconThreshold || height >= iconThreshold) {
                    return false
                }
                VisionLog.info(TAG, "bitmap is icon")
                return true
            }
            return false
        }

        /**
         * Recognizes image
         */
        @JvmStatic
        suspend fun recognizeImage(
            express: ExpressAbilityService,
            bitmap: Bitmap,
            bundle: Bundle,
            type: String?,
            isIcon: Boolean
        ) {

            //检查任务是否仍在运行，是即取消
            try {
                // An earlier recognition still running is cancelled and awaited first, so two jobs
                // never write results for the same service at once.
                express.recognizeJob?.let { pendingJob ->
                    if (pendingJob.isActive) {
                        VisionLog.debug(TAG, "recognizeImage isActive, cancel.")
                        pendingJob.cancelAndJoin()
                    }
                }
            } catch (e: Exception) {
                // A failure while cancelling is only logged so the new recognition still starts.
                VisionLog.errorWithThrowable(TAG, "recognizeImage: ", e)
            }
            // The task (a suspend block; null: its completion is given when it runs) starts the OCR
            // comparison asynchronously and hands back its Deferred text.
            express.recognizeJob = coroutineScope(
                OcrRecognizeTask(isIcon, express, bitmap, type, null) as suspend CoroutineScope.() -> Deferred<String?>
            )
            //图标尺寸的图片不识别，直接返回错误码
            val isIconBitmap = isIconBitmap(bitmap);
            // Icon-sized bitmaps skip recognition and get result code 1004 with no content.
            // The description (or objects) is put in the bundle before this returns: ocrDetect
            // sends the bundle once it has the OCR text.
            if (!isIconBitmap) {
                recognizeImageOnline(
                    bitmap, express, bundle
                )
            } else {
                putDetectResult(bundle, 1004, null)
            }
        }

    }
}
