/*
 * Runs the code-scanning loop. Each round, a camera frame is requested from the presenter and
 * codes are detected. Codes not yet in TrackCache are decoded in parallel IO jobs, their results
 * are cached, the model's overlay is updated and spoken announcements are throttled. isRunning
 * gates the loop, and cancelAllJobs cancels the decode, scan and statement jobs before clearing
 * it. forceUpdate lets a caller bypass the five-second speech throttle, and isFirstRound picks
 * which "not found" prompt buildResultText uses. A sensor listener is registered and unregistered
 * separately, with sensorSmoother holding shared sensor state.
 */
package app.scan4

import android.graphics.Bitmap
import android.hardware.SensorManager
import app.camera.TrackCache
import app.recognize.PendingTaskCoroutine
import app.scan.BaseScanProcessor
import app.tts.TtsSpeaker
import app.util.AccessibilityUtils
import app.util.VisionLog
import color.SensorSmoothState
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.bean.ARTrackResultBean
import com.vivo.evmevik.common.bean.CodeBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import java.time.LocalTime
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 扫码识别实现
 */
class ScanProcessor : BaseScanProcessor() {

    @JvmField
    var statement: String? = null     // 语句

    // job
    private var statementJob: Job? = null
    @JvmField
    var scanJob: Job? = null
    /**
     * Decode jobs of the frame in progress, kept as a field so cancelAllJobs can cancel them
     * mid-round.
     */
    private val jobs = CopyOnWriteArrayList<Deferred<CodeBean?>>()

    /**
     * Beans of the current frame whose ids are not cached yet, rebuilt each frame under a lock on
     * this list.
     */
    private val filteredBeans = ArrayList<ARTrackResultBean>()

    @JvmField
    val isRunning = AtomicBoolean(false)

    /**
     * Starting at -1 lets the first throttledUpdate pass the five-second check.
     */
    private var lastUpdateTime: Long = -1
    /**
     * Volatile because reanalyzeFrame sets it from another coroutine; the next throttledUpdate
     * consumes it and resets it.
     */
    @JvmField
    @Volatile
    var forceUpdate: Boolean = false

    private var frameCounter = 0
    /**
     * True until the first round with detected codes completes; it selects the first-round "no
     * code" prompt.
     */
    @JvmField
    var isFirstRound = false

    @JvmField
    var recognizeModel: ScanRecognizeModel? = null

    /**
     * isRunning is set only after scanJob is launched, so the loop may first see it false and wait
     * 500 ms; resetFlagCoroutine runs in a sibling coroutine.
     */
    override fun startScan() {
        launch {
            scanJob = launch {
                isFirstRound = true
                VisionLog.debug("ScanProcessor", "start scan code")

                val dateTimeFormatter = java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss:SSS")

                // The loop ends only on cancellation; while isRunning is false it polls every 500
                // ms without touching the camera.
                while (isActive) {
                    if (!isRunning.get()) {
                        delay(500)
                        continue
                    }

                    try {
                        val currentTime = LocalTime.now().format(dateTimeFormatter)
                        VisionLog.debug("ScanProcessor", "started one analyze at $currentTime")
                        val timeStart = System.currentTimeMillis()

                        val bitmap = presenter?.requestFrame()
                        // A missing frame skips the round without delay; the finally block's yield
                        // still lets other coroutines run.
                        bitmap ?: continue

                        @Suppress("UNCHECKED_CAST")
                        val beans = (presenter?.detectFaces(bitmap) ?: continue) as List<ARTrackResultBean>
                        // An empty frame still runs throttled speech, so it can announce
                        // "no code found"; otherwise speech runs after decoding.
                        if (beans.isEmpty()) {
                            throttledUpdate(beans)
                            delay(500)
                            continue
                        }

                        processFrame(bitmap, beans)
                        throttledUpdate(beans)

                        // Runs after processFrame, so the overlay sees the decode results just
                        // cached.
                        setCodeCache(beans)

                        delay(100)

                        isFirstRound = false

                        val timeEnd = System.currentTimeMillis()
                        VisionLog.debug("ScanProcessor", "one analyze finished time(ms): ${timeEnd - timeStart}")

                    } catch (e: Exception) {
                        // A failure ends only this round. A CancellationException is caught here
                        // too, but the loop still stops, because the yield in finally and isActive
                        // both see the cancellation.
                        VisionLog.errorWithThrowable("ScanRecognizeDelegate", "startScan: ", e)
                    } finally {
                        yield()
                    }
                }
            }

            isRunning.set(true)

            launch {
                resetFlagCoroutine(this@ScanProcessor)
            }
        }
    }

    /**
     * Evicts cached ids that left the frame, then decodes only new ones. Example: cache {1, 2} and
     * beans {2, 3} evict 1 and decode only 3, while 2 keeps its cached result.
     */
    suspend fun processFrame(bitmap: Bitmap, beans: List<ARTrackResultBean>) {
        val trackIds = TrackCache.trackCache.keys
        trackIds.forEach { id ->
            if (beans.none { it.id == id }) {
                TrackCache.trackCache.remove(id)
            }
        }

        synchronized(filteredBeans) {
            val cacheKeys = TrackCache.trackCache.keys
            filteredBeans.clear()
            beans.forEach { bean ->
                if (bean.id !in cacheKeys) {
                    filteredBeans.add(bean)
                }
            }
        }

        // 提交识别任务
        for (bean in filteredBeans) {
            // Jobs are added to the shared list so cancelAllJobs can cancel them; the list is
            // cleared once this frame's awaitAll ends.
            @Suppress("UNCHECKED_CAST")
            jobs.add(async(Dispatchers.IO, block = ProcessBeanCoroutine(this, bitmap, bean, null) as suspend CoroutineScope.() -> CodeBean?))
        }

        // Every bean is already cached, so nothing is decoded and no stop notice is sent this
        // frame.
        if (jobs.isEmpty()) return

        // Clearing in finally keeps the shared list empty even when a decode throws or the round
        // is cancelled.
        val codeBeans = try {
            jobs.awaitAll()
        } finally {
            jobs.clear()
        }

        // 这里应该放到执行完所有分批分析后再调用
        presenter?.let {
            // Sent once per frame after every decode has ended, not once per code.
            VisionLog.debug(it.logTag, "stopAllScanCode")
            // 通知App端，停掉这个二维码的分析
            @Suppress("UNCHECKED_CAST")
            it.launch(Dispatchers.IO, block = PendingTaskCoroutine(it, null) as suspend CoroutineScope.() -> Unit)
        }

        // Null results are skipped, so those ids stay uncached and are decoded again on the next
        // frame.
        codeBeans.forEach { codeBean ->
            codeBean?.let { codeBean ->
                presenter?.model?.let {
                    it.setQrcodeAlias(codeBean)
                }
                VisionLog.debug("ScanProcessor", "updateCodeResult id:${codeBean.id} alias:${codeBean.alias}")
                // 缓存二维码解码结果
                TrackCache.trackCache[codeBean.id] = codeBean
            }
        }
    }

    /** Shows the codes of this round on the model's overlay once their decode results are cached. */
    private fun setCodeCache(beans: List<ARTrackResultBean>) {
        recognizeModel?.updateSubviewList(beans, false)
    }

    /**
     * Speaks at most once per five seconds unless forceUpdate is set; calls at 0 s, 3 s and 6 s
     * speak at 0 s and 6 s. The window restarts even when speech is skipped because TtsSpeaker is
     * already speaking.
     */
    fun throttledUpdate(arTrackResultBeans: List<ARTrackResultBean>) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastUpdateTime > 5 * 1000 || forceUpdate) {
            forceUpdate = false;
            lastUpdateTime = currentTimeMillis
            val scanMainText = buildResultText(arTrackResultBeans)
            if(!TtsSpeaker.speakingFlag.get()) {
                launch(Dispatchers.IO) {
                    singleSpeakCoroutine(arTrackResultBeans, this@ScanProcessor, scanMainText)
                }
            }
        }
    }

    /**
     * Order matters: decode jobs are stopped first, then the loop and the repeating statement, and
     * only then is isRunning cleared. cancelAndJoin makes this suspend until each job has
     * completed.
     */
    suspend fun cancelAllJobs() {
        VisionLog.debug("ScanProcessor", "cancelAllJob")
        // 通知App端，停掉这个二维码的分析
        presenter?.let {
            VisionLog.debug(it.logTag, "stopAllScanCode")
            @Suppress("UNCHECKED_CAST")
            it.launch(Dispatchers.IO, block = PendingTaskCoroutine(it, null) as suspend CoroutineScope.() -> Unit)
        }

        jobs.forEach { it.cancelAndJoin() }
        jobs.clear()

        scanJob?.cancelAndJoin()
        statementJob?.cancelAndJoin()

        isRunning.set(false)
    }

    /**
     * Called when a round's announcement has been spoken: when no code was found, its prompt
     * becomes the statement that setStatement keeps repeating in the first round.
     */
    fun speak(zero: Boolean, text: String) {
        if (zero) {
            setStatement(text)
        }
    }

    fun setStatement(statement: String) {
        this.statement = statement
        // Speech runs on IO, and the job is stored so cancelAllJobs can stop it.
        statementJob = launch(Dispatchers.IO) { speakCoroutine(this@ScanProcessor, statement) }
    }

    /**
     * 构建扫码解码结果
     */
    fun buildResultText(list: List<ARTrackResultBean>?): String {
        val scanNotFindMainText = CommonApplication.getString(
            if (isFirstRound) R.string.cm_un_find_code else R.string.cm_un_find_code_and_move_phone
        )

        // An empty or null list gives the not-found prompt. One code reads its cached alias.
        // Several codes sharing a parentCls read the count and the first code's cached type; mixed
        // kinds read a fixed prompt.
        return if (list.isNullOrEmpty()) {
            scanNotFindMainText
        } else {
            val resultBuilder = StringBuilder()
            if (list.size == 1) { // 1个扫码结果
                val alias: String? = if (AccessibilityUtils.isTalkBackEnabled) {
                    String.format(CommonApplication.getString(R.string.cm_rec_code_main_accessibility),
                        TrackCache.queryScanResult(list[0].id)?.alias)
                } else {
                    String.format(CommonApplication.getString(R.string.cm_rec_detect_main),
                        TrackCache.queryScanResult(list[0].id)?.alias)
                }

                resultBuilder.append(alias)
            } else {
                val flag = list[0].parentCls
                // 每一个分析结果的二维码类型都相同
                val sameDistinguish = list.any {
                    flag != it.parentCls
                }

                if (!sameDistinguish) {
                    val tmp = CommonApplication.getString(
                        R.string.cm_rec_code_mul_same
                    )

                    resultBuilder.append(
                        String.format(
                            tmp,
                            (if (list.size == 2) CommonApplication.getString(
                                R.string.cm_tts_num_speak_2
                            ) else list.size.toString()).toString(), TrackCache.queryScanResult(list[0].id)?.type
                        )
                    )
                } else {
                    val tmp = CommonApplication.getCtx().resources.getString(
                        R.string.cm_rec_code_mul_un_same
                    )

                    resultBuilder.append(tmp)
                }
            }

            resultBuilder.toString()
        }
    }

    /**
     * Guards against registering or unregistering the listener twice.
     */
    private var sensorRegistered: Boolean = false
    /* Sensor info */
    @JvmField
    val sensorSmoother: SensorSmoothState = SensorSmoothState().apply {
        // Starts from zeros, copies the resulting x, y and z as initial values, and zeroes the
        // deltas.
        setValues(0.0f, 0.0f, 0.0f, 0.0f)
        initialX = x
        initialY = y
        initialZ = z
        deltaX = 0.0f
        deltaY = 0.0f
        deltaZ = 0.0f
    }

    private val lock = Any()
    private val sensorListener: RotationSensorListener = RotationSensorListener(this)

    /**
     * If registration throws, sensorRegistered stays false so a later call tries again.
     */
    fun registerSensor() {
        if (sensorRegistered) {
            VisionLog.warn("ScanProcessor",
                "registerSensorManager it had been registered, just return"
            )
            return
        }
        try {
            val sensorManager = CommonApplication.getCtx()
                .getSystemService("sensor") as? SensorManager

            // register orientation rot vector
            val rotOri = sensorManager?.getDefaultSensor(11)
            // The third argument is the sampling period in microseconds.
            sensorManager?.registerListener(
                sensorListener, rotOri, 165000
            )
            sensorRegistered = true
        } catch (e: Exception) {
            VisionLog.errorWithThrowable("ScanProcessor", "registerSensorManager error", e)
        }
    }

    /**
     * The flag is cleared only after unregisterListener returns without throwing.
     */
    fun unregisterSensor() {
        if (!sensorRegistered) {
            VisionLog.warn("ScanProcessor",
                "unRegisterSensorManager ,it had not been registered, just return"
            )
            return
        }
        try {
            val sensorManager = CommonApplication.getCtx()
                .getSystemService("sensor") as? SensorManager
            sensorManager?.unregisterListener(sensorListener)
            sensorRegistered = false
        } catch (e: Exception) {
            VisionLog.errorWithThrowable("ScanProcessor", "unRegisterSensorManager error", e)
        }
    }
}
