/*
 * Speaks text through the shared TTS engine, rewriting each statement into the form to be
 * pronounced, and lets callers either wait for the utterance to end or fire and forget. Every
 * speak path ends in syncSpeak. syncSpeak parks the caller's continuation in speakJob and hands
 * the text to the engine; a progress listener, stopSpeak or a failed start then releases that
 * continuation through onSpeakComplete2. Most suspending entry points first claim speakingFlag by
 * compare-and-set and record lastStatement, lastSpeakTime and filterCount, and those fields drive
 * the repeat filters. stopped, set by release and cleared by reset or resumeSpeaking, makes later
 * speaks end without speech; released, set by speakStatementManualRelease, keeps release from
 * stopping speech.
 */
package app.tts

import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import app.coroutine.onReleaseResource
import app.util.CommonUtils
import app.util.ProcessExecution
import app.util.SoundUtils
import app.util.TtsManager
import app.util.VisionLog
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.coroutines.resume
import coroutine.CoroutineHelper
import speech.SpeakCallback

object TtsSpeaker : CoroutineScope by CoroutineHelper.createScope() {

    /**
     * Continuation of the syncSpeak call now waiting; the next syncSpeak replaces it, and
     * onSpeakComplete2 hands it to onReleaseResource with 1009 and sets it to null.
     */
    @Volatile
    private var speakJob: CancellableContinuation<Int>? = null

    /**
     * 调用 speakStatementManualRelease 后，release 时不再 stop
     */
    private var released = false

    /**
     * Statement last recorded by a synchronous speak path; the repeat filters compare against it
     * and the mode checks test its prefix. speakStatement2 reads it but never sets it, and reset
     * and release clear it.
     */
    internal var lastStatement: String? = null

    /**
     * Counts completed speaks through speakStatementManualRelease, speakStatementSyncNow and
     * speakStatementSyncNowChecked, whatever the statement; reset clears it, and isFilterStatement
     * sets it to 0 on a repeat outside the filter list.
     */
    internal var filterCount: Int = 0

    /**
     * 是否为停止播报的状态
     */
    @Volatile
    @JvmField
    var stopped: Boolean = false

    /**
     * Resolved on first use, so creating the object does not touch TtsManager.INSTANCE.
     */
    private val ttsEngineLazy = lazy { TtsManager.INSTANCE }

    /**
     * 转换符号的时候，原符号区分中英文
     */
    private val punctuations = arrayOf(
        ",",
        ".",
        "?",
        "!",
        "\uff0c",
        "\u3002",
        "\uff1f",
        "\uff01",
        "\u3001",
        "\u2026"
    )

    /**
     * One-speak-at-a-time gate: the suspending entry points claim it with compareAndSet(false,
     * true) and onSpeakComplete2 clears it; speakStatement2 only reads it.
     */
    @JvmField
    val speakingFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * Wall-clock time when the last recorded speak finished; the initial -1 makes the first time
     * difference huge, so nothing is filtered before the first speak.
     */
    internal var lastSpeakTime: Long = -1L

    /**
     * Statements that get the count-based windows in both repeat filters, loaded once from
     * TtsTextRules on first use.
     */
    private val filterStatementsLazy = lazy { TtsTextRules.filterStatements() }

    /**
     * Digit runs of this length or longer get polyPrefix and shorter ones shotPolyPrefix:
     * 13800138000 (11 digits) is long, 42 is short.
     */
    private val numLengthThreshold = 11

    private val digitPattern: Pattern = Pattern.compile("\\d+")

    /**
     * Each match is a run of non-digits followed by the digits right after it, so the matches laid
     * end to end rebuild the whole text, each piece holding at most one digit run at its end; the
     * pattern also matches empty text.
     */
    private val numberSplitPattern: Pattern = Pattern.compile("\\D*\\d*")

    /**
     * Each run of these ASCII and full-width marks, angle or book-title brackets, plus, minus,
     * star or slash is replaced as a whole, so "a,,b" gets one replacement, not two.
     */
    @JvmField
    val symbolPattern: Pattern =
        Pattern.compile("[,.?!\uff0c\u3002\uff1f\uff01\u3001\u2026<>\u300a\u300b+\\-*/]+")

    /**
     * Read from resources while the object is initialised, so the application context must be
     * available when TtsSpeaker is first used.
     */
    private val polyPrefix: String =
        CommonApplication.getContext().resources.getString(R.string.cm_tts_num_poly)

    private val shotPolyPrefix: String =
        CommonApplication.getContext().resources.getString(R.string.cm_tts_num_shot_poly)

    @JvmField
    val symbolReplacement: String =
        CommonApplication.getContext().resources.getString(R.string.cm_tts_symbol)

    /**
     * Pairs applied in iteration order before number handling, so an earlier replacement can
     * change what a later key finds.
     */
    private val replacementsLazy = lazy { TtsTextRules.replacements() }

    /**
     * Patterns compiled anew on each syncSpeak; any match in the statement plays the hint sound
     * once before speaking.
     */
    private val skipPatternsLazy = lazy { TtsTextRules.skipPatterns() }

    /**
     * Shared listener for speaks without a caller callback; it only ends the wait.
     */
    private val defaultListener: UtteranceProgressListener = DefaultProgressListener()

    /**
     * Ends the current wait by passing the stored continuation to onReleaseResource with 1009,
     * then clears speakJob and speakingFlag. It runs on every listener end event, a failed start,
     * an empty statement and the stopped state; a second call finds speakJob null and only clears
     * the flag again.
     */
    private fun onSpeakComplete2() {
        VisionLog.debug("TTSAbility", "onSpeakComplete() called mSpeakJob:$speakJob")
        //释放锁
        val job = speakJob
        if (job != null) {
            onReleaseResource(1009, job)
        }
        speakJob = null
        //标记播报完成
        speakingFlag.set(false)
    }

    /**
     * 合并两条语句，去掉首尾标点后用逗号连接
     */
    fun mergeStatements(strStart: String?, strEnd: String?): String? {
        VisionLog.debug("TTSAbility", "strStart:$strStart strEnd:$strEnd")
        // Each non-empty side loses all leading and trailing marks listed in punctuations, and a
        // side made only of marks becomes null. Example: "ok." and "!go" give "ok，go"; null and
        // "go!" give "go".
        return try {
            var start: String? = strStart
            var end: String? = strEnd
            if (strStart?.isNotEmpty() == true) {
                start = trimLeadingPunctuation(strStart)
                start = trimTrailingPunctuation(start)
            }

            if (strEnd?.isNotEmpty() == true) {
                end = trimLeadingPunctuation(strEnd)
                end = trimTrailingPunctuation(end)
            }
            when {
                // Both sides missing, or both empty, yield null; when one side is missing, the
                // other is returned as trimmed.
                start == null && end == null -> {
                    return null
                }
                TextUtils.isEmpty(start) && TextUtils.isEmpty(end) -> {
                    return null
                }
                start == null -> {
                    end
                }
                end == null -> {
                    start
                }
                else -> {
                    start + "\uff0c" + end
                }
            }
        } catch (e: Exception) {
            // On any exception the untrimmed inputs are concatenated directly.
            VisionLog.error("TTSAbility", "merge statement error", e)
            strStart + strEnd
        }
    }

    /** The engine the speaker drives (the system TTS behind TtsManager). */
    val ttsEngine: TtsManager
        get() = getTtsEngine()

    // Its own JVM name: the ttsEngine property's getter already is getTtsEngine().
    @JvmName("engine")
    private fun getTtsEngine(): TtsManager {
        return ttsEngineLazy.value
    }

    /**
     * Returns true to drop a statement equal to lastStatement when it was spoken too recently.
     * Listed statements use 1500 ms while filterCount is under 3, then 5000 ms; other repeats
     * reset filterCount and use 3000 ms. Example: a listed repeat 1200 ms after the last speak
     * with filterCount 2 is dropped, as is one 4000 ms after with filterCount 3. A different
     * statement always passes.
     */
    internal fun isFilterStatement(statement: String): Boolean {
        val timeStamp:Long = System.currentTimeMillis()
        if (lastStatement == statement) {
            val result = statement in filterStatementsLazy.value
            if (result) {
                VisionLog.debug("TTSAbility", "isFilterStatement: $filterCount")
                if (filterCount < 3) {
                    if (timeStamp - lastSpeakTime < 1500) {
                        return true
                    }
                } else {
                    if (timeStamp - lastSpeakTime < 5000) {
                        return true
                    }
                }
            }else{
                filterCount = 0
                if (timeStamp - lastSpeakTime < 3000) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Same windows as isFilterStatement for listed statements, but an unlisted repeat is never
     * dropped and filterCount is left untouched.
     */
    private fun isFilterSyncStatement(statement: String): Boolean {
        val timeStamp:Long = System.currentTimeMillis()
        if (lastStatement == statement) {
            val result = statement in filterStatementsLazy.value
            if (result) {
                VisionLog.debug("TTSAbility", "isFilterStatement: $filterCount")
                if (filterCount < 3) {
                    if (timeStamp - lastSpeakTime < 1500) {
                        return true
                    }
                } else {
                    if (timeStamp - lastSpeakTime < 5000) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * True when lastStatement starts with the common-model text; false when nothing is recorded.
     */
    private fun isCommonModel(): Boolean {
        val preSpeak = lastStatement ?: return false
        val commonModel = CommonApplication.getContext().resources.getString(R.string.cm_checkout_common_model)
        return preSpeak.startsWith(commonModel)
    }

    /**
     * True when lastStatement starts with the start-recognize text or the common-model text;
     * speakStatementSyncNow then speaks without claiming speakingFlag.
     */
    fun isStartRecognizeOrCommonModel(): Boolean {
        val preSpeak = lastStatement
        if (preSpeak != null) {
            val startRecognize = CommonApplication.getContext().resources.getString(R.string.cm_start_recognize_tts)
            if (preSpeak.startsWith(startRecognize)) {
                return true
            }
        }
        val preSpeak2 = lastStatement
        if (preSpeak2 != null) {
            val commonModel = CommonApplication.getContext().resources.getString(R.string.cm_checkout_common_model)
            if (preSpeak2.startsWith(commonModel)) {
                return true
            }
        }
        return false
    }

    /**
     * Drops trailing marks one at a time by recursion: "ok?!" gives "ok", while "..." shrinks to
     * an empty string and so returns null. Null or empty input also returns null.
     */
    private fun trimTrailingPunctuation(text: String?): String? {
        if (text?.isNotEmpty() == true) {
            val lastChar = text.substring(text.length - 1)
            if (lastChar in punctuations) {
                return trimTrailingPunctuation(text.substring(0, text.length - 1))
            }
        } else {
            return null
        }
        return text
    }

    /**
     * Mirrors trimTrailingPunctuation from the front: ",,hi" gives "hi", and input made only of
     * marks ends as null.
     */
    private fun trimLeadingPunctuation(text: String?): String? {
        if (text?.isNotEmpty() == true) {
            val firstChar = text.substring(0, 1)
            if (firstChar in punctuations) {
                return trimLeadingPunctuation(text.substring(1))
            }
        } else {
            return null
        }
        return text
    }

    /**
     * 重置状态
     */
    @JvmStatic
    fun reset() {
        // Clears the stop, repeat and manual-release state so speech can start again.
        // lastSpeakTime is kept, and a speak still holding speakingFlag is stopped so that its
        // waiter resumes.
        VisionLog.debug("TTSAbility", "reset")
        CommonUtils.logIfDebug("TTSAbility", "reset")
        stopped = false
        lastStatement = null
        filterCount = 0
        released = false
        if (speakingFlag.get()) {
            stopSpeak()
        }
    }

    /**
     *  异步播报没有监听
     */
    fun speakStatement(statement: String) {
        // With no callbacks, only the default listener ends the wait.
        speakStatement2(statement, null, null)
    }

    /** speakStatement as Java callers name it, the speaker passed along. */
    @JvmStatic
    fun speakStatementDefault(speaker: TtsSpeaker, statement: String) {
        speaker.speakStatement(statement)
    }

    /** Stops what is being spoken now; a waiting synchronous speak resumes with 1009. */
    @JvmStatic
    fun stop() {
        stopSpeak()
    }

    /**
     * Stops the engine, then resumes a waiting syncSpeak with 1009 if its continuation is still
     * open; a failed resume is logged and ignored. speakJob and speakingFlag are left for
     * onSpeakComplete2 to clear.
     */
    private fun stopSpeak() {
        val def = getTtsEngine()
        def.stop()
        speakJob?.runCatching {
            if (!isCompleted && !isCancelled) {
                resume(1009)
            }
        }?.onFailure {
            VisionLog.error("TTSAbility", "stopSpeak error: ", it)
        }
        getTtsEngine().stop()
    }

    /**
     * 挂起直到播报结束或被停止
     */
    private suspend fun syncSpeak(
        statement: String?,
        listener: ((() -> Unit))? = null,
        doneListener: UtteranceProgressListener = defaultListener
    ) =
        suspendCancellableCoroutine<Int> { cont ->
            speakJob?.runCatching {
                // An earlier wait that is still open is resumed with 1009 first, so its caller
                // does not stay suspended once speakJob is overwritten.
                if (isActive) {
                    resume(1009)
                }
            }
            speakJob = cont
            // While stopped nothing is spoken: the wait ends at once and listener still runs.
            if (stopped) {
                VisionLog.debug("TTSAbility", "syncSpeak stopSpeaking: $stopped")
                runCatching {
                    onSpeakComplete2()
                    listener?.invoke()
                    val job = speakJob
                    if (job != null) {
                        onReleaseResource(1009, job)
                    }
                }.onFailure {
                    VisionLog.error("TTSAbility", "speak resume tts error", it)
                }
            } else {
                if (TextUtils.isEmpty(statement).not()) {
                    // The first matching skip pattern plays the hint sound and ends the search.
                    for (i in skipPatternsLazy.value) {
                        if (Pattern.compile(i).matcher(statement!!).find()) {
                            SoundUtils.playHintSound()
                            break
                        }
                    }
                    val originText: String? = statement
                    VisionLog.info("TTSAbility", "start====> speaking :$originText")
                    var pronounceText = originText
                    // 特殊文案替换
                    for ((k, v) in replacementsLazy.value) {
                        pronounceText = pronounceText?.replace(k, v)
                    }

                    // 数字连读问题：长数字与短数字加不同的前缀
                    val ntsMatcher = numberSplitPattern.matcher(pronounceText)
                    // Rebuilds the text from numberSplitPattern pieces. Example on a vivo device:
                    // "call 13800138000 now 42" splits into "call 13800138000", " now 42" and an
                    // empty tail; the 11-digit run gets polyPrefix and 42 gets shotPolyPrefix. On
                    // other manufacturers every piece is copied unchanged.
                    var temp_res = ""
                    while (ntsMatcher.find()) {
                        var textRes: String = ntsMatcher.group()
                        val matcher = digitPattern.matcher(textRes) // 在匹配结果中匹配数字
                        // The manufacturer name is lower-cased with the default locale before the
                        // contains check.
                        if (matcher.find() && Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("vivo")) {
                            val numStr = matcher.group() // 找出数字
                            textRes = if (numStr.length >= numLengthThreshold) {
                                textRes.replace(numStr, polyPrefix + numStr)
                            } else {
                                textRes.replace(numStr, shotPolyPrefix + numStr)
                            }
                        }
                        temp_res = temp_res + textRes
                    }
                    // Falls back to the replaced text when rebuilding produced nothing.
                    val tempStr = temp_res.takeIf { TextUtils.isEmpty(it).not() }
                        ?: pronounceText

                    // Symbol runs are replaced last, after the number prefixes went in: "a, b!"
                    // becomes "a", replacement, " b", replacement.
                    val tempStr2 = symbolPattern.matcher(tempStr).replaceAll(symbolReplacement)
                    val msg = getTtsEngine().speakCompat(
                        tempStr2,
                        doneListener
                    )
                    // A start the engine refuses ends the wait at once rather than waiting for a
                    // listener event.
                    if (msg != TextToSpeech.SUCCESS) {
                        VisionLog.info("TTSAbility", "speak not success,code :$msg")
                        runCatching {
                            onSpeakComplete2()
                        }.onFailure {
                            VisionLog.error("TTSAbility", "speak resume tts error", it)
                        }
                    }
                    // listener runs as soon as the engine has accepted or refused the text, not
                    // when speech ends.
                    listener?.invoke()
                } else {
                    // Empty or null text ends the wait without speaking.
                    onSpeakComplete2()
                }
            }
        }

    /**
     * Marks the speaker stopped, so later speaks end without speech until reset or resumeSpeaking.
     * Clearing lastStatement lets the next statement pass the repeat filters.
     */
    fun release() {
        VisionLog.debug("TTSAbility", "release")
        CommonUtils.logIfDebug("TTSAbility", "release")
        stopped = true
        lastStatement = null

        //当调用方法 speakStatementManualRelease 后 不能调用任何方法stop
        if (!released) {
            stopSpeak()
        }
    }

    /**
     *  1.过滤是否正在播报speaking（停止后则不播报）
     *  2.过滤上一条消息是否一致
     *  3.传入监听————播报完成后回调监听
     *
     */
    fun speakStatement2(
        statement: String,
        doneListener: (() -> Unit)?,
        listener: SpeakCallback?
    ) {
        VisionLog.debug("TTSAbility", "speakStatement() called with: statement = $statement, doneListener = $doneListener")
        // Each rejection still reports onDone to the callback. This path neither claims
        // speakingFlag nor records lastStatement, lastSpeakTime or filterCount, so it is filtered
        // against what the synchronous paths recorded.
        if (TtsManager.INSTANCE.isTtsSpeaking()) {
            listener?.onDone()
            return
        }

        if (isFilterStatement(statement)) {
            listener?.onDone()
            return
        }

        if (stopped) {
            VisionLog.debug("TTSAbility", "is stop now:${statement}")
            listener?.onDone()
            return
        }

        if (speakingFlag.get()) {
            VisionLog.debug("TTSAbility", "is speaking now:${statement}")
            listener?.onDone()
            return
        }

        // doneListener becomes syncSpeak's listener, run once the engine has the text; the
        // SpeakCallback is wrapped as kind 0 to hear how the utterance ended.
        var progressListener: UtteranceProgressListener? = null
        if (listener != null) {
            progressListener = CallbackProgressListener(listener, 0)
        }
        // Speaking runs on an IO coroutine, so this call returns before speech starts.
        launch(Dispatchers.IO) {
            syncSpeak(statement, doneListener, progressListener ?: defaultListener)
        }
    }

    /**
     * 播报内容
     */
    suspend fun speakStatementManualRelease(content: String, listener: (() -> Unit)?) {
        VisionLog.debug("TTSAbility", "speakStatementManualRelease: $content mSpeakingAtm =$speakingFlag")
        // Returns silently when another speak holds the flag; once claimed, the flag stays set
        // until onSpeakComplete2.
        if (!speakingFlag.compareAndSet(false, true)) {
            return
        }

        // From here on release() no longer stops speech, until reset clears this.
        released = true

        /**
         * 同一语句：3次以内1.5秒内过滤，超过3次5秒内过滤
         */
        if (isFilterSyncStatement(statement = content)) {
            speakingFlag.set(false)
            return
        }

        VisionLog.info("TTSAbility", "speakStatementManualRelease===>: $content")

        // Stays true for as long as syncSpeak suspends, until the utterance ends or is stopped.
        ProcessExecution.ttsSpeaking = true

        lastStatement = content

        syncSpeak(content, listener)

        // Counted and timed only after the wait, so lastSpeakTime marks when speech finished.
        filterCount++
        lastSpeakTime = System.currentTimeMillis()
        ProcessExecution.ttsSpeaking = false
    }

    /**
     * 协程
     */
    fun speakStatementAsync(statement: String) {
        // Fire-and-forget form of speakStatementSyncNowChecked, with no listener.
        launch(Dispatchers.IO) {
            speakStatementSyncNowChecked(statement, null)
        }
    }

    /**
     * 立即执行，协程
     */
    suspend fun speakStatementSyncNow(
        statement: String,
        listener: TtsSpeakListener.StatementCallback?
    ) {
        VisionLog.debug("TTSAbility", "speakStatementSyncNow: $statement mSpeakingAtm = $speakingFlag mPreSpeak = $lastStatement")
        // When lastStatement starts with the start-recognize or common-model text, compareAndSet
        // is never evaluated, so the speak goes ahead even while another holds speakingFlag.
        if (!isStartRecognizeOrCommonModel()
            && speakingFlag.compareAndSet(false, true).not()
        ) {
            return
        }
        /**
         * 同一语句：3次以内1.5秒内过滤，超过3次5秒内过滤
         */
        if (isFilterSyncStatement(statement)) {
            VisionLog.warn("TTSAbility", "speakStatementSyncNow===>: $statement isFilterSyncStatement true")
            speakingFlag.set(false)
            return
        }

        VisionLog.info("TTSAbility", "speakStatementSyncNow===>: $statement")

        ProcessExecution.ttsSpeaking = true
        lastStatement = statement
        // Kind 1: the StatementCallback hears onSpeakFinished or onSpeakFailed, given
        // lastStatement as read when the event fires.
        val progressListener = CallbackProgressListener(listener, 1)
        syncSpeak(statement, doneListener = progressListener)
        filterCount++
        lastSpeakTime = System.currentTimeMillis()
        ProcessExecution.ttsSpeaking = false

    }

    /** speakStatementSyncNow as the frame processors name it: the listener hears how it ended. */
    suspend fun speakStatementSync(statement: String, listener: TtsSpeakListener.StatementCallback?) {
        speakStatementSyncNow(statement, listener)
    }

    /** Lets speech run again after release() stopped it, when the page comes back. */
    fun resumeSpeaking() {
        VisionLog.debug("TTSAbility", "resumeSpeaking")
        // Unlike reset, this leaves released and the repeat state untouched.
        stopped = false
    }

    /**
     * Speaks a frozen frame's answer while the page's scope is active; saveText keeps it as the
     * last statement, so the repeat filters count it.
     */
    suspend fun speakQaStatement(statement: String, activityScope: CoroutineScope, saveText: Boolean) {
        // An inactive page scope or the stopped state drops the text before speakingFlag is
        // touched.
        if (!activityScope.isActive || stopped) {
            VisionLog.debug("TTSAbility", "speakQaStatement skipped: $statement stopped = $stopped")
            return
        }
        if (!speakingFlag.compareAndSet(false, true)) {
            return
        }
        VisionLog.info("TTSAbility", "speakQaStatement===>: $statement")
        ProcessExecution.ttsSpeaking = true
        // Without saveText, lastStatement keeps the earlier statement; here only lastSpeakTime is
        // updated and filterCount never grows.
        if (saveText) {
            lastStatement = statement
        }
        syncSpeak(statement)
        lastSpeakTime = System.currentTimeMillis()
        ProcessExecution.ttsSpeaking = false
    }

    /** Speaks a page's announcement now, if nothing else is being spoken. */
    suspend fun announceText(text: String) {
        speakStatementSyncNowChecked(text, null)
    }

    /**
     * Speaks text now with no listener, as speakStatementSyncNowChecked; the one caller passes 3 as
     * mode, which changes nothing in what is spoken.
     */
    suspend fun playTts(text: String, mode: Int) {
        speakStatementSyncNowChecked(text, null)
    }

    /**
     * 立即执行，需要校验是否可以播报，协程
     */
    suspend fun speakStatementSyncNowChecked(statement: String, listener: (() -> Unit)?) {
        // Milliseconds since the last recorded speak; huge while lastSpeakTime is still -1.
        val diff = (System.currentTimeMillis() - lastSpeakTime)
        val log = "speakStatementSyncNow: $statement mSpeakingAtm = $speakingFlag fromPreSpeak = $diff mPreSpeak = $lastStatement preSpeakStartWithCommonModel()"
        CommonUtils.logIfDebug("TTSAbility", log)
        VisionLog.debug(
            "TTSAbility",
            "speakStatementSyncNow: $statement mSpeakingAtm = $speakingFlag fromPreSpeak = $diff  mPreSpeak = $lastStatement preSpeakStartWithCommonModel()"
        )
        // 进入综合模式时可能连续收到相同的语句，为了避免重复播报，直接返回
        if (lastStatement == statement && isCommonModel() && diff < 1500L) {
            // Example: a common-model statement repeated 900 ms after it was spoken ends here,
            // before speakingFlag is touched.
            VisionLog.info("TTSAbility", "speakStatementSyncNow 重复播报 进入综合模式，return")
            return
        }

        // Same claim, filter and bookkeeping order as speakStatementManualRelease, but released is
        // not set.
        if (!speakingFlag.compareAndSet(false, true)) {
            return
        }

        /**
         * 同一语句：3次以内1.5秒内过滤，超过3次5秒内过滤
         */
        if (isFilterSyncStatement(statement)) {
            speakingFlag.set(false)
            return
        }

        VisionLog.info("TTSAbility", "speakStatementSyncNow===>: $statement")

        ProcessExecution.ttsSpeaking = true
        lastStatement = statement

        // listener runs once the engine has the text, not when speech ends.
        syncSpeak(statement, listener)
        filterCount++
        lastSpeakTime = System.currentTimeMillis()
        ProcessExecution.ttsSpeaking = false
    }

    /** Ends the speech wait when the utterance ends, however it ends. */
    private class DefaultProgressListener : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
        }

        /**
         * Done, error and stop all release the wait the same way.
         */
        override fun onDone(utteranceId: String?) {
            onSpeakComplete2()
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) {
            onSpeakComplete2()
        }

        override fun onStop(utteranceId: String?, interrupted: Boolean) {
            onSpeakComplete2()
        }
    }

    /**
     * Ends the speech wait and tells the caller how the utterance ended: kind 0 a SpeakCallback
     * (speakStatement2), kind 1 a StatementCallback (speakStatementSyncNow), told the statement.
     */
    private class CallbackProgressListener(private val listener: Any?, private val kind: Int) :
        UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
        }

        /**
         * The wait is released before the caller hears of it; the listener is cast by kind, and a
         * null listener is skipped.
         */
        override fun onDone(utteranceId: String?) {
            onSpeakComplete2()
            if (kind == 0) {
                (listener as SpeakCallback?)?.onDone()
            } else {
                (listener as TtsSpeakListener.StatementCallback?)?.onSpeakFinished(lastStatement)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) {
            onSpeakComplete2()
            if (kind == 0) {
                (listener as SpeakCallback?)?.onError()
            } else {
                (listener as TtsSpeakListener.StatementCallback?)?.onSpeakFailed(lastStatement)
            }
        }

        /**
         * A stop, interrupted or not, reaches a StatementCallback as onSpeakFailed, the same as an
         * error.
         */
        override fun onStop(utteranceId: String?, interrupted: Boolean) {
            onSpeakComplete2()
            if (kind == 0) {
                (listener as SpeakCallback?)?.onStop()
            } else {
                (listener as TtsSpeakListener.StatementCallback?)?.onSpeakFailed(lastStatement)
            }
        }
    }
}
