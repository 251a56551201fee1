/*
 * Recognizes labels in a camera bitmap and speaks the result. processBitmap starts at most one IO
 * coroutine at a time, guarded by recognizing. That coroutine runs recognizeLabels, which merges
 * detector labels filtered to card names with face results mapped to subject names, and then
 * speakLabels, which builds the message and may stop the scan. recognizeText separately speaks a
 * given string after a one-second delay. awaitJobs cancels all jobs and is the only place
 * recognizing is cleared, so a new bitmap is accepted only after it runs.
 */
package app.card.recognize

import android.graphics.Bitmap
import app.event.IdGenerator
import app.express2.MoveBoolButtonStatus
import app.label.loadLabelMap
import app.label.matchLabels
import app.model.ModelUtils
import app.recognize.RecognizeView
import app.compat.StringLogHelper
import app.scan.BaseScanProcessor
import app.tts.TtsSpeaker
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.bean.ARTrackResultBean
import com.vivo.evmevik.common.sensor.LightSensorRegister
import com.vivo.evmevik.recognize.algorithm.VAGDetCls
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 识别卡片
 * */
class CardRecognizeTask(private val cardRecognizeModel: CardRecognizeModel): BaseScanProcessor() {
    private var textJob: Job? = null
    private var speakJob: Job? = null
    /**
     * Cancelled and joined in awaitJobs along with textJob and speakJob.
     */
    var loadJob: Deferred<*>? = null

    /**
     * Set by processBitmap and cleared only by awaitJobs; while it is true, further bitmaps are
     * ignored.
     */
    val recognizing = AtomicBoolean(false)

    /**
     * buildMessage uses this to choose between the two not-found prompts.
     */
    var cardFound = false
    var text: String? = null

    /**
     * Only checkBuildReport touches this. Its condition holds for any non-negative value, so every
     * build reports and the value ends at 1.
     */
    private var surroundDepth = 0

    var surroundModel: CardRecognizeModel? = null

    override fun stop() {
        // presenter is cleared inside a launched coroutine, so it may still be set when stop
        // returns.
        launch {
            presenter = null
        }
    }

    /**
     * The text is stored at once. On IO the job waits one second, releases the speaker, then
     * speaks the text; an empty string still releases the speaker but speaks nothing.
     */
    fun recognizeText(text: String) {
        this.text = text
        speakJob = launch(Dispatchers.IO) {
            // 延迟释放说话状态
            delay(1000)
            TtsSpeaker.release()
            if (text.isEmpty()) {
                return@launch
            }
            TtsSpeaker.speakStatement(text)
        }
    }

    /**
     * 识别图片，上一次识别未结束时忽略
     * */
    fun processBitmap(bitmap: Bitmap) {
        // Set before the guard, so a bitmap dropped while a recognition is running still counts as
        // found.
        cardFound = true
        // compareAndSet lets only one caller start a job until awaitJobs resets the flag.
        if (recognizing.compareAndSet(false, true)) {
            textJob = launch(Dispatchers.IO) {
                speakLabels(recognizeLabels(bitmap))
            }
        }
    }

    /**
     * Names go into a set, so duplicates collapse. Returns an empty set when presenter is null,
     * because both detection and face lookup are skipped.
     */
    fun recognizeLabels(bitmap: Bitmap): HashSet<String> {
        var cardMap: ArrayList<String>? = null
        if (presenter?.model != null) {
            val moveBoolModel = MoveBoolButtonStatus
            val useFlag = moveBoolModel.isEnabled
            // Detector state is cleared before each run. A recycled bitmap skips detection and
            // leaves cardMap null.
            moveBoolModel.clear()
            if (!bitmap.isRecycled) {
                moveBoolModel.detect(bitmap, false)
                val indices = moveBoolModel.indices
                // A first index of 0 is treated as no detection, and cardMap stays null.
                if(indices[0]!=0) {
                    val scores = moveBoolModel.scores
                    var labelMap = moveBoolModel.labelMap
                    // Both label maps are loaded from model files on first use, then cached on the
                    // detector object.
                    if (labelMap == null) {
                        labelMap = loadLabelMap(ModelUtils.getModelPath("23labelmap.txt"))
                        moveBoolModel.labelMap = labelMap
                    }
                    val indexMap = moveBoolModel.buildMap()
                    var bigClassMap = moveBoolModel.bigClassMap
                    if (bigClassMap == null) {
                        bigClassMap = loadLabelMap(ModelUtils.getModelPath("4bigclasses.txt"))
                        moveBoolModel.bigClassMap = bigClassMap
                    }
                    val matchedLabels = matchLabels(
                        scores,
                        indices,
                        labelMap,
                        indexMap,
                        bigClassMap
                    )
                    cardMap = ArrayList<String>()
                    for (logo in matchedLabels) {
                        // Only labels listed in VAGDetCls.readCardNames survive.
                        if (logo in VAGDetCls.readCardNames) {
                            cardMap.add(logo)
                        }
                    }
                }
            }
        }
        val faceResultBeanList = presenter?.detectFaces(bitmap)
        // Only face results with parentCls 1, 2 or 3 are kept; that value indexes
        // VAGDetCls.subjectNames.
        val faceMap = faceResultBeanList?.let { list ->
            ArrayList<ARTrackResultBean>().apply {
                list.forEach { bean ->
                    if (bean.parentCls == 1 || bean.parentCls == 2 || bean.parentCls == 3) {
                        add(bean)
                    }
                }
            }
        }

        val names = HashSet<String>()
        faceMap?.forEach {
            val uid = it.parentCls
            val name = VAGDetCls.subjectNames[uid]
            names.add(name)
        }
        cardMap?.let { cards ->
            for (card in cards) {
                names.add(card)
            }
        }
        return names
    }

    private suspend fun speakLabels(labels: Set<String>) {
        // The message is skipped if speech is already in progress, but the one-second wait and the
        // optional scan stop still happen.
        if (!TtsSpeaker.speakingFlag.get()) {
            val message = buildMessage(labels)
            TtsSpeaker.speakStatementSyncNowChecked(message, null)
        }
        delay(1000)
        if (cardRecognizeModel.stopScanWhenDone) {
            (cardRecognizeModel.presenter.view as RecognizeView?)?.stopScan()
        }
    }

    suspend fun awaitJobs() {
        // Jobs are joined in order load, text, speak. Clearing recognizing last keeps
        // processBitmap from starting while old jobs are still finishing.
        loadJob?.cancelAndJoin()
        textJob?.cancelAndJoin()
        speakJob?.cancelAndJoin()
        TtsSpeaker.reset()
        recognizing.set(false)
    }

    /**
     * 根据识别结果，确定要播报的语音信息
     * @param cardNames 标签set
     * @return 播报语音
     */
    fun buildMessage(cardNames: Set<String>?): String {
        var message: String? = null
        // For example, {"A"} merges to "A" and fills cm_card_recognize. A null or empty set leaves
        // message null and takes the fallback prompt.
        cardNames?.run {
            forEach { name ->
                message = TtsSpeaker.mergeStatements(message, name)
            }
        }
        return message?.let {
            String.format(
                StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_card_recognize, "getString(...)"),
                it,
            ).also {
                checkBuildReport(true)
            }
        }
            ?: run {
                checkBuildReport(false)
                // Low light counts only when the sensor is registered.
                val lowLight = LightSensorRegister.isLowLight && LightSensorRegister.sensorRegistered
                when {
                    // 微光不识别人脸提示
                    presenter?.flashLightEnabled == false && lowLight ->
                        StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_light_to_low, "getString(...)")

                    // cm_un_find_card is used once any bitmap was submitted; otherwise the prompt
                    // also asks the user to move the phone.
                    cardFound ->
                        StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_un_find_card, "getString(...)")

                    else ->
                        StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_un_find_card_and_move_phone, "getString(...)")
                }
            }
    }

    private fun checkBuildReport(matchName: Boolean) {
        if (surroundDepth == 0 || surroundDepth > 0) {
            // Reports under "surround", with matchName telling whether a name was merged into the
            // message.
            IdGenerator.reportRecognition("surround", "", null, matchName)
            surroundDepth = 0
        }
        surroundDepth++
    }
}
