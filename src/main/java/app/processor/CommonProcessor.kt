/*
 * Runs one recognition pass per camera frame and speaks what it finds. recognizeBitmap decides
 * whether a frame is analysed at all. analyzeImage then cancels earlier speech work, checks the
 * light sensor, starts OCR in the background and awaits a description, adds a QR/barcode note
 * taken from the detection list, and hands off to speakRecognizeStatement. That method speaks the
 * description, then launches the OCR-and-code step on a copy of the frame. The jobs are kept in
 * shared fields (analyzeJob, resumeJob, ocrTask, envTask) so the two cancel methods can stop them,
 * while isFreeze, isOnBackground and ExitChecker.enabled decide whether speech is played, reset or
 * released.
 */
package app.processor

import android.graphics.Bitmap
import android.text.TextUtils
import app.model.ModelUtils
import app.monitor.ExitChecker
import app.express2.RecognizeDispatcher
import app.face2.DescriptionRuler
import app.face2.FaceNativeHelper
import caption.CaptionResult
import app.tts.TtsSpeakListener
import app.tts.TtsSpeaker
import app.util.BitmapUtils
import app.util.VisionLog
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.bean.ARTrackResultBean
import com.vivo.evmevik.common.sensor.LightSensorRegister
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import app.scan.BaseScanProcessor
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 通用识别处理器。
 */
class CommonProcessor : BaseScanProcessor() {

    var isBusy = false
    // Lets the next frame through even while speech plays; RecognizeCallback clears it at once.
    var ignoreSpeaking = false
    var ocrJob: Job? = null
    /**
     * The description job of the current analyzeImage call; it is kept here so
     * cancelSpeakRelatedJobsAndRestoreOcr and cancelAllJob can cancel it while analyzeImage is
     * still awaiting it.
     */
    var analyzeJob: Deferred<String?>? = null
    /**
     * Set by speakStatement when it launches a frozen-frame statement; cancelAllJob joins it only
     * when asked to.
     */
    var resumeJob: Job? = null

    var traceCount = 0
    var resultCache: RecognizeCallback? = null
    /**
     * Set by recognizeBitmap on every valid frame; it changes how checkLightSensor, speakStatement
     * and setOnBackground behave.
     */
    var isFreeze = false
    var isOnBackground = false
        private set


    override fun start() {
        launch { startLoop() }
    }

    fun getResultText(result: CaptionResult?): String? = result?.caption

    suspend fun analyzeImage(bitmap: Bitmap, diseaceList: MutableList<ARTrackResultBean>, isCatchView: Boolean, envStr: String?) {
        // Cancelling first stops the previous frame's OCR, description and code speech before this
        // frame starts its own.
        cancelSpeakRelatedJobsAndRestoreOcr()

        VisionLog.debug("CommonProcessor", "analyzeImage envStr = $envStr")

        // In low light checkLightSensor has already spoken the warning, so the frame is dropped.
        if (!checkLightSensor(bitmap)) return

        // OCR runs alongside the description and is not awaited here; it is stored in envTask so
        // both cancel methods can stop it.
        val jobEnv = async(Dispatchers.IO) { ocrBitmapStep(bitmap) }
        envTask.deferred = jobEnv
        envTask.bitmap = bitmap
        val openImgDesCore = ModelUtils.isCloudImageDesEnabled() || ModelUtils.INSTANCE.isImageDesEnabled()
        val resultFromEnv = Ref.BooleanRef()
        // The branches are checked in this order. A frozen frame (isCatchView) is described from
        // the bitmap itself. Otherwise, when a description is enabled and the frame came with
        // text, that text is used. Anything else goes to the fallback. For example, a live frame
        // with envStr "a cup" and cloud description on takes detectByEnvStr.
        val envOrObjectJob: Deferred<String?> = when {
            isCatchView -> if (openImgDesCore) {
                async(Dispatchers.IO) { detectWithImageDes(resultFromEnv, bitmap) }
            } else {
                async(Dispatchers.IO) { detectWithoutImageDes(resultFromEnv, bitmap) }
            }

            openImgDesCore && !envStr.isNullOrEmpty() -> {
                val envStrTemp = envStr
                async { detectByEnvStr(resultFromEnv, envStrTemp) }
            }

            else -> {
                async(Dispatchers.IO) { detectFallback(resultFromEnv, bitmap) }
            }
        }
        // If this job is cancelled, await throws CancellationException and nothing below runs.
        analyzeJob = envOrObjectJob
        val envOrObjectStr: String? = envOrObjectJob.await()

        VisionLog.debug("CommonProcessor", "analyzeImage envOrObjectStr $envOrObjectStr resultFromEnv ${resultFromEnv.element}  ")
        // 4 为二维码，5 为条形码
        var qrCode = 0
        var barCode = 0
        // Only the presence of a class counts, not how many times it appears: each QR entry sets
        // qrCode to 1 and each barcode entry sets barCode to 2.
        diseaceList.forEach {
            if (it.parentCls == 4) {
                qrCode = 1
            }
            if (it.parentCls == 5) {
                barCode = 2
            }
        }
        // The sum names which codes were seen. For example, one QR and two barcodes give 1 + 2 =
        // 3, which selects the message for both. With none seen the sum is 0 and no code message
        // is spoken.
        val detectionResult = when (qrCode + barCode) {
            1 -> CommonApplication.getString(R.string.cm_recognize_check_qrcode)
            2 -> CommonApplication.getString(R.string.cm_recognize_check_barcode)
            3 -> CommonApplication.getString(R.string.cm_recognize_check_allcode)
            else -> null
        }

        // resultFromEnv tells the speaker whether the description is already a full statement or
        // still needs the object template.
        speakRecognizeStatement(bitmap, envOrObjectStr, detectionResult, resultFromEnv.element)
    }

    // 取消所有任务

    suspend fun cancelAllJob(needWaitResumeJob: Boolean)  {
        VisionLog.debug("CommonProcessor", "cancelAllJob")
        envTask.cancel()
        // The jobs are cancelled and joined before atmRunning is cleared, so the flag drops only
        // after they have finished.
        analyzeJob?.cancelAndJoin()
        ocrJob?.cancelAndJoin()
        if (needWaitResumeJob) resumeJob?.cancelAndJoin()
        ocrTask.cancel()
        atmRunning.set(false)
        VisionLog.debug("CommonProcessor","cancelAllJob  mAtmRunning = ${atmRunning.get()}")
    }

    suspend fun cancelSpeakRelatedJobsAndRestoreOcr() {
        VisionLog.debug("CommonProcessor","cancelspeakRelatedJobsAndRestoreOcr mSpeakOCRandCodeJob and mEnvOrObjectAnalyzeJob mOcrAnalyzeJob")
        // restoreOcr is run on the main thread before the OCR and description jobs are cancelled.
        withContext(Dispatchers.Main) {
            restoreOcr()
        }
        ocrTask.cancel()
        analyzeJob?.cancel()
        envTask.cancel()
    }

    suspend fun checkLightSensor(bitmap: Bitmap?): Boolean {
        // A low-light reading counts only while the sensor is registered.
        val isLowLightSStatic = LightSensorRegister.isLowLight && LightSensorRegister.sensorRegistered
        // With no presenter the comparison with false fails, so the light check passes.
        if ((presenter?.flashLightChecked == false) && isLowLightSStatic) {
            val lightTooLow = CommonApplication.getString(R.string.cm_light_to_low)
            val ret = Pair(false, lightTooLow)
            // An empty warning string ends the check without speaking anything.
            if (TextUtils.isEmpty(lightTooLow)) {
                VisionLog.error("Bitmap", "The bitmap has been recycled!!!")
                return false
            }
        lastEnvStr = lightTooLow
            // The toast is shown both when the warning finishes and when it fails.
            TtsSpeaker.speakStatementSync(lightTooLow, object : TtsSpeakListener.StatementCallback {
                override fun onSpeakFinished(statement: String?) {
                    presenter?.showERRToastForPreviewCamera(ret)
                }
                override fun onSpeakFailed(statement: String?) {
                    presenter?.showERRToastForPreviewCamera(ret)
                }
            })
            // A frozen frame also queues the warning through speakStatement and returns at once,
            // without the one-second wait.
            if(isFreeze)  {
                lastEnvStr = lightTooLow
                speakStatement(lightTooLow,false)
                return false
            }
            // On a live frame, the recognizer is marked as not recognizing one second after the
            // warning.
            delay(1000)
            ocrController?.setRecognizing(false)
        return false
        }
        return true
    }

    var ocrController: CommonRecognizeModel? = null
    val ocrTask = JobHolder(13)
    val envTask = JobHolder(13)
    val atmRunning = AtomicBoolean(false)

    var lastEnvStr: String = ""

    fun speakStatement(str: String,onResume: Boolean){
        VisionLog.debug("CommonProcessor","mIsFreeze:$isFreeze mIsOnBackground:$isOnBackground ExitChecker.isOpenQa ：${ExitChecker.enabled} str = $str onResume = $onResume")
        // The order matters: background wins over everything, so a frozen frame in the background
        // releases TTS instead of speaking. Speech is played only when the processor is in the
        // foreground, the frame is frozen and ExitChecker is disabled.
        when{
            isOnBackground -> TtsSpeaker.release()
            !isFreeze -> TtsSpeaker.reset()
            ExitChecker.enabled -> TtsSpeaker.release()
            else -> resumeJob = launch(Dispatchers.IO){
                // Speech is resumed before the new statement is queued only when the caller is
                // coming back to the foreground.
                if (onResume) TtsSpeaker.resumeSpeaking()
                TtsSpeaker.speakQaStatement(str, activityScope = this@CommonProcessor, saveText = false)
            }
        }
    }

    suspend fun recognizeBitmap(
        bitmap: Bitmap?,
        dishList: MutableList<ARTrackResultBean>,
        isFreeze: Boolean = false,
        envStr: String? = null,
        ignoreSpeak: Boolean
    ) {
        VisionLog.debug("CommonProcessor","recognizeBitmap envStr = $envStr  isFreeze =  $isFreeze  ignoreSpeak = $ignoreSpeak")
        // A null or recycled bitmap is skipped, but atmRunning is still cleared so the next frame
        // is not blocked.
        if (bitmap != null && !bitmap.isRecycled) {
            try {
                this.isFreeze = isFreeze
                if (isFreeze) {
                    // A frozen frame is always analysed, from its own pixels: isCatchView is true
                    // and no envStr is passed.
                    analyzeImage(bitmap, dishList, isFreeze, null)
                } else if (ignoreSpeak || !TtsSpeaker.speakingFlag.get() || TtsSpeaker.isStartRecognizeOrCommonModel()) {
                    // 正在播报其他内容时跳过本次识别
                    analyzeImage(bitmap, dishList, this.isFreeze, envStr)
                }
            } finally {
                // Clearing the flag in finally also covers cancellation and exceptions thrown
                // inside analyzeImage.
                atmRunning.set(false)
                VisionLog.debug("CommonProcessor","recognizeBitmap finally mAtmRunning = ${atmRunning.get()}")
            }
        } else {
            atmRunning.set(false)
            VisionLog.debug("CommonProcessor","recognizeBitmap  mAtmRunning = ${atmRunning.get()} bitmap == null || bitmap.isRecycled return ")
        }
    }

    fun reportTrace(bitmap: Bitmap?, str: String, openQa: Boolean) {
    VisionLog.debug("CommonProcessor","reportTrace bitmap=${bitmap?.isRecycled} str=$str")
    // Only a negative count recycles the bitmap here. Otherwise the trace step runs on Main and
    // the count restarts at 0. The increment below then leaves it at 1, so a count of 0 or 1
    // always leads to a trace.
    if (traceCount != 0 && traceCount <= 0) BitmapUtils.recycleBitmap(bitmap)  else  {
        launch(Dispatchers.Main){ traceStep(bitmap,openQa,str) }
        traceCount=0
    }
        traceCount += 1
    }

    fun setOnBackground(background: Boolean) {
        this.isOnBackground = background
        if (background) TtsSpeaker.release().also { RecognizeDispatcher } else TtsSpeaker.reset().also { RecognizeDispatcher }
        // For a frozen frame, the last statement is replayed through speakStatement. Going to the
        // background releases TTS; coming back resumes speech before speaking again.
        if (isFreeze && !ExitChecker.enabled)speakStatement(lastEnvStr,!background)
    }

    fun speakOCRandCode(ocrStatement: String?, codeStatement: String?, isRecResultStrFormPre: Boolean,bitmap: Bitmap) {
        VisionLog.debug("CommonProcessor","speakOCRandCode  bitmap = ${bitmap.isRecycled} ")
        // Any earlier OCR/code job is cancelled first, so only one runs at a time and ocrTask
        // holds the bitmap of the current job.
        ocrTask.cancel()
        ocrTask.bitmap = bitmap
        ocrTask.job = launch { speakOcrCode(bitmap,codeStatement,ocrStatement,isRecResultStrFormPre) }
    }


    suspend fun speakRecognizeStatement(bitmap: Bitmap, recognizeStatement: String?, recognizeCodeStatement: String?, isRecResultStrFormPre: Boolean) {

        VisionLog.debug("CommonProcessor","speakRecognizeStatement bitmap.isRecycled = ${bitmap.isRecycled}")
        // A recycled frame cannot be copied below, so nothing is spoken.
        if (bitmap.isRecycled) {
            VisionLog.debug("CommonProcessor","speakRecognizeStatement bitmap.isRecycled")
            return
        }
        // While ExitChecker is enabled, the description is dropped and the QA step runs on Main
        // instead.
        if (ExitChecker.enabled) {
            VisionLog.debug("CommonProcessor","speakRecognizeStatement isOpenQa, return")
            withContext(Dispatchers.Main) {
                qaSpeakStep()
            }
            return
        }

        // A description already marked as a statement is spoken as is. Any other description is
        // wrapped in the object template: "cup" becomes the template filled with "cup". A null or
        // empty description yields "", and then only the OCR/code step runs.
        val preStatement = when {
            recognizeStatement == null -> ""
            recognizeStatement.isEmpty() -> {
                VisionLog.error("Bitmap", "The bitmap has been recycled!!!")
                ""
            }
            isRecResultStrFormPre -> recognizeStatement
            else -> String.format(CommonApplication.getString(R.string.cm_object_recognize), recognizeStatement)
        }

        val isRecResultStrFormPrestr: Boolean  = preStatement.isNotEmpty()
        VisionLog.debug("CommonProcessor","EnvDES start speak preStatement = $preStatement isRecResultStrFormPre = $isRecResultStrFormPrestr")
        // Waiting lets the start-recognize or mode announcement finish before this statement is
        // spoken: 200 ms with cloud description, 1300 ms without.
        if (TtsSpeaker.isStartRecognizeOrCommonModel() && TtsSpeaker.speakingFlag.get()) {
            if (ModelUtils.isCloudImageDesEnabled()) {
                VisionLog.debug("CommonProcessor","current is speaking : 开始识别，or 进入综合模式, so delay 200")
                delay(200)
            } else {
                VisionLog.debug("CommonProcessor","current is speaking : 开始识别，or 进入综合模式, so delay 1300")
                delay(1300)
            }
        }
        // The OCR/code step gets its own mutable copy because speakOcrCode recycles whatever
        // bitmap it receives. The source frame's config is used, or ARGB_8888 when it has none.
        val forCodeBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
        if (preStatement.isEmpty()) {
            speakOCRandCode(recognizeCodeStatement, preStatement, isRecResultStrFormPrestr,forCodeBitmap!!)
        } else {
            // lastEnvStr keeps this statement so setOnBackground can replay it.
            lastEnvStr = preStatement
            // The OCR/code step starts only after the statement ends, whether it finishes or
            // fails, so the two never overlap.
            TtsSpeaker.speakStatementSyncNow(preStatement, object : TtsSpeakListener.StatementCallback {
                override fun onSpeakFinished(statement: String?) {
                    speakOCRandCode(recognizeCodeStatement, preStatement, isRecResultStrFormPrestr,forCodeBitmap)
                }
                override fun onSpeakFailed(statement: String?) {
                    VisionLog.debug("reportProgress", "onErrorEnd state = $atmRunning, preStatement = $preStatement")
                    speakOCRandCode(recognizeCodeStatement, preStatement, isRecResultStrFormPrestr,forCodeBitmap)
                }
            })
        }
    }

    private suspend fun startLoop() {

    }

    private suspend fun restoreOcr() {

    }

    private suspend fun ocrBitmapStep(bitmap: Bitmap): String? {
        return null
    }

    private suspend fun detectWithImageDes(
        resultFromEnvCheck: Ref.BooleanRef,
        bitmap: Bitmap
    ): String? {
        // The picture's description (the cloud's when it is on, else the on-device model's) with
        // the names of the saved faces in it, as the live frame's.
        val result = if (ModelUtils.isCloudImageDesEnabled()) RecognizeDispatcher.getOnlineEnvDescription(bitmap, false)
            else RecognizeDispatcher.getEnvDescription(bitmap)?.apply {
                FaceNativeHelper.matchFacesFromBitmap(bitmap)
                caption = DescriptionRuler.updateDescriptionWithFaceInformation(caption ?: "")
            }
        // The flag is set even when no description came back, so speakRecognizeStatement never
        // wraps this result in the object template.
        resultFromEnvCheck.element = true
        return result?.caption
    }

    private suspend fun detectWithoutImageDes(
        resultFromEnvCheck: Ref.BooleanRef,
        bitmap: Bitmap
    ): String? {
        return null
    }

    private suspend fun detectByEnvStr(resultFromEnvCheck: Ref.BooleanRef, envStr: String?): String? {
        // The frame's description is already a statement: it is spoken as it is.
        resultFromEnvCheck.element = true
        return envStr
    }

    private suspend fun detectFallback(
        resultFromEnvCheck: Ref.BooleanRef,
        bitmap: Bitmap
    ): String? {
        return null
    }

    private suspend fun traceStep(bitmap: Bitmap?, openQa: Boolean, str: String) {

    }

    private suspend fun speakOcrCode(bitmap: Bitmap, recognizeCodeStatement: String?, preStatement: String?, isRecResultStrFormPre: Boolean) {

        // The bitmap handed in by speakOCRandCode is released here, so it must not be used once
        // this job has run.
        BitmapUtils.recycleBitmap(bitmap)
    }

    private suspend fun qaSpeakStep() {

    }
}
