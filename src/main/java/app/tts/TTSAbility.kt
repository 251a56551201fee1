/*
 * Speaks text through the TtsManager engine from a singleton coroutine scope, letting one
 * utterance hold the speaking flag at a time. Each of the three entry points claims the flag with
 * compareAndSet, then suspends in startSpeaking until the engine reports finish or completion,
 * then records the statement, count and time and frees the flag. speakStatement also drops repeats
 * of the last statement inside a time window and skips when stopped or busy. stopSpeaking cancels
 * the pending continuation and halts the engine; release sets stopped, which only speakStatement
 * checks, and reset clears it.
 */
package app.tts

import android.text.TextUtils
import com.vivo.visionaid.R
import com.vivo.evmevik.common.CommonApplication
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.util.ProcessExecution
import coroutine.CoroutineHelper
import app.util.ResourceUtils
import app.util.SoundUtils
import app.util.TtsManager
import app.util.VisionLog
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

object TTSAbility : CoroutineScope {
    private const val TAG = "TTSAbility"

    private val component = CoroutineHelper.createScope()
    override val coroutineContext: CoroutineContext
        get() = component.coroutineContext

    private val ttsEngine by lazy { TtsManager.INSTANCE }
    private val speaking = AtomicBoolean(false)
    /**
     * Starts at -1 so the first comparison against the current time is far outside every window.
     */
    private var lastSpeakTime: Long = -1
    var currentStatement: String? = null
    /**
     * Counts completed speaks; the longer window for filtered statements depends on it.
     */
    var speakCount = 0

    @Volatile
    var stopped = false // 是否已手动停止

    /**
     * Statements listed here get an escalating repeat throttle instead of the fixed 3000 ms one.
     */
    private val filterPatterns by lazy {
        arrayOf(
            ResourceUtils.getString(R.string.cm_un_find_face),
            ResourceUtils.getString(R.string.cm_light_to_low),
            ResourceUtils.getString(R.string.cm_un_find_doc_support),
            ResourceUtils.getString(R.string.cm_light_rec)
        )
    }
    /**
     * Once speakCount reaches this value, the repeat window for filtered statements grows from
     * 1500 ms to 5000 ms.
     */
    private var filterThreshold = 3

    /**
     * Sources are compiled on every startSpeaking call; any match triggers a vibration before
     * speech.
     */
    private val regexPatterns by lazy {
        arrayOf(
            CommonApplication.getInstance()
                .resources
                .getString(R.string.cm_rec_code_mul_un_same),
            CommonApplication.getInstance()
                .resources
                .getString(R.string.cm_rec_regex_detect_main),
            CommonApplication.getInstance()
                .resources
                .getString(R.string.cm_rec_regex_code_mul_same)
        )
    }

    fun speakStatement(statement: String) {
        // Skips while the engine is speaking, including speech started outside this object.
        if (TtsManager.INSTANCE.isTtsSpeaking()) {
            return
        }

        val now = System.currentTimeMillis()

        // A call is dropped only when it repeats currentStatement. Example: a non-filtered repeat
        // 2000 ms after the last speak gives 2000 < 3000, so it is dropped; a filtered repeat with
        // speakCount 3 is dropped if it comes within 5000 ms.
        val canceled = currentStatement == statement && if (!isFilterStatement(statement)) {
            // Because of the short-circuit &&, this reset runs only for a repeat of the current
            // non-filtered statement, not for every new statement.
            speakCount = 0
            now - lastSpeakTime < 3000
        } else {
            VisionLog.debug(TAG, "isFilterStatement: $speakCount")
            if (speakCount < filterThreshold) {
                (now - lastSpeakTime < 1500).also {
                    if (it) VisionLog.debug(TAG, "isFilterStatement: ===> 25")
                }
            } else {
                (now - lastSpeakTime < 5000).also {
                    if (it) VisionLog.debug(TAG, "isFilterStatement: ===> 30")
                }
            }
        }

        if (canceled) {
            return
        }

        if (stopped) {    // 已手动停止
            VisionLog.debug(TAG, "is stop now:$statement")
            return
        }

        if (speaking.get()) {    // 正在播放 新的不处理
            VisionLog.debug(TAG, "is speaking now:$statement")
            return
        }
        // The check above is only a fast path; under a race, compareAndSet decides which launch
        // speaks, and the others do nothing.
        launch(Dispatchers.IO) {
            if (speaking.compareAndSet(false, true)) {
                ProcessExecution.ttsSpeaking = true
                currentStatement = statement
                startSpeaking(statement)
                // Increments for every spoken statement, filtered or not.
                speakCount = speakCount.plus(1)
                lastSpeakTime = System.currentTimeMillis()
                ProcessExecution.ttsSpeaking = false
                pendingContinuation = null
                speaking.set(false)
            }
        }
    }

    /**
     * Suspends the caller until speech ends. stopSpeaking frees the flag first so this call
     * normally wins the compareAndSet, preempting current speech.
     */
    suspend fun speakStatementSyncNow(statement: String) {
        stopSpeaking()
        VisionLog.debug(TAG, "speakStatementSyncNow: $statement")
        if (!speaking.compareAndSet(false, true)) {
            return
        }

        VisionLog.debug(TAG, "speakStatementSyncNow===>: $statement")
        ProcessExecution.ttsSpeaking = true
        currentStatement = statement
        startSpeaking(statement)
        speakCount = speakCount.plus(1)
        lastSpeakTime = System.currentTimeMillis()
        ProcessExecution.ttsSpeaking = false
        pendingContinuation = null
        speaking.set(false)
    }

    /**
     * Unlike speakStatement, it skips the stopped, repeat and engine-busy checks and returns
     * without waiting.
     */
    fun speakStatementNow(statement: String) {
        launch(Dispatchers.IO) {
            if (!speaking.compareAndSet(false, true)) {
                return@launch
            }

            VisionLog.debug(TAG, "speakStatementNow===>: $statement")
            ProcessExecution.ttsSpeaking = true
            currentStatement = statement
            startSpeaking(statement)
            speakCount = speakCount.plus(1)
            lastSpeakTime = System.currentTimeMillis()
            ProcessExecution.ttsSpeaking = false
            pendingContinuation = null
            speaking.set(false)
        }
    }

    private fun isFilterStatement(statement: String): Boolean {
        return statement in filterPatterns
    }

    @Volatile
    var pendingContinuation: CancellableContinuation<Int>? = null
    /**
     * Cancelling the continuation makes the suspended startSpeaking throw CancellationException in
     * its caller, so that caller's bookkeeping is skipped; this is why the flag and ttsSpeaking
     * are cleared here.
     */
    fun stopSpeaking() {
        pendingContinuation?.apply {
            cancel(null)
        }
        pendingContinuation = null
        speaking.set(false)
        ProcessExecution.ttsSpeaking = false
        ttsEngine.tts?.stop()
    }

    // Every path resumes with the result code 1009.
    private suspend fun startSpeaking(statement: String) = suspendCancellableCoroutine<Int> {
        // An empty statement resumes at once without touching the engine or vibrating.
        if (TextUtils.isEmpty(statement)) {
            it.resume(1009)
            return@suspendCancellableCoroutine
        }
        var needVibrate = false
        for (regexPattern in regexPatterns) {
            val pattern: Pattern = Pattern.compile(regexPattern)
            if (pattern.matcher(statement).find()) {
                needVibrate = true
                break
            }
        }
        if (needVibrate) {
            SoundUtils.vibrate()
        }

        VisionLog.debug(TAG, "start====> speaking :$statement")

        // Stored so stopSpeaking can cancel the wait from another thread.
        pendingContinuation = it

        ttsEngine.speak(statement, object : TtsManager.TtsCallback {
            override fun onFinish() {
                VisionLog.error(TAG, "speaking error ====>")
                // The isActive guard prevents a second resume after a cancel, or when both
                // onFinish and onCompleted fire.
                if (it.isActive) {
                    it.resume(1009)
                }
            }

            override fun onStart(speakTime: Int) {
                logStart()
            }

            override fun onSpeaking(currentSpokenTimes: Int) {
                VisionLog.debug(TAG, "speaking====> ：$currentSpokenTimes")
            }

            override fun onCompleted(utteranceId: String) {
                VisionLog.error(TAG, "speaking====> finish")
                if (it.isActive) {
                    it.resume(1009)
                }
                pendingContinuation = null
            }

            private fun logStart() {
                VisionLog.debug(TAG, "speak====> start：$statement")
            }
        })
    }

    /**
     * Synchronized with reset so the stopped flag and the stop sequence are not interleaved
     * between the two.
     */
    @Synchronized
    fun release() {
        VisionLog.debug(TAG, "release")
        stopped = true
        stopSpeaking()
    }

    @Synchronized
    fun reset() {
        VisionLog.debug(TAG, "rest")
        stopped = false
        speakCount = 0
        stopSpeaking()
    }
}
