/*
 * Drives a voice-input panel: it starts a `VoiceEngine` session, reacts to its callbacks, animates
 * a volume bar view and writes the recognized text into the editor. `releaseVoiceEngine` asks the
 * engine to init. `onInitResult` then either starts recognition or reports the error. Results go
 * through `processResult`, which queues messages on `resultHandler` so new text appears gradually
 * as composing text and is committed when the final text is reached. `onEnd` settles whatever text
 * remains, based on the shared flags `recognizing`, `mIsCanceled`, `recognizeError` and
 * `needClearResult`, then hands off to the subclass through `scheduleFinish`. The views are
 * `lateinit` and bound in `onFinishInflate`, so inflation must finish before any engine callback
 * touches them.
 */
package com.vivo.ai.ime.voice.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.voice.ModuleApp
import com.vivo.ai.ime.voice.R
import com.vivo.ai.ime.voice.ui.anim.VoiceAnimatedView

import lib.ime.base.core.common.device.sound.feedback.KeyEffectPlayer
import lib.ime.base.core.common.device.sound.feedback.KeySoundPlayer
import lib.ime.base.core.common.event.VoiceEventCenter
import lib.ime.base.core.common.util.AccessibilityUtils
import lib.ime.base.core.module.service.input.ImeManager
import lib.ime.base.core.module.service.input.InputManager2
import lib.ime.base.core.module.service.skin.manager.ConfigManager
import lib.ime.base.core.module.service.skin.manager.DimenUtils
import lib.ime.base.core.module.service.text.history.CommitHistory
import lib.ime.base.core.module.service.translate.TranslateManager
import lib.ime.base.core.utils.ImeStatusFlags
import lib.ime.base.core.utils.Logger
import lib.ime.base.core.voice.api.VoiceInputHost
import lib.ime.base.core.voice.api.VoiceRecognizeListener
import lib.ime.base.core.voice.engine.VoiceEngine
import lib.ime.base.core.voice.engine.VoiceEventType
import lib.ime.base.core.voice.engine.VoiceStatistics
import lib.ime.base.core.voice.ui.input.VoiceInputConnection
import lib.ime.base.core.voice.ui.widget.error.VoiceDownloadDialogHelper
import lib.ime.base.core.voice.ui.widget.error.VoiceErrorChecker
import lib.ime.base.core.voice.ui.widget.error.VoiceErrorMapper

import java.util.Arrays

import vivo.util.VLog

/**
 * Base container for voice keyboards; subclasses supply `scheduleFinish` and may override the open
 * hooks.
 */
abstract class VoiceKeyboardBaseContainer : SkinLinearLayout, VoiceRecognizeListener, VoiceEventCenter.Listener {

    private var inputMethodService: VoiceInputHost? = null

    /**
     * Set by `cancelRecognize(clear)`, and also when the IME window is hidden. While true, queued
     * result messages are dropped, and `onEnd` wipes the composing text instead of keeping it.
     */
    private var needClearResult: Boolean = false
    private var recognizing = false
    /**
     * Set only by `cancelRecognize` and reset by `startRecognizeNow`; it stops result messages
     * from reaching the editor after a cancel.
     */
    var mIsCanceled = false
    private var recognizeError: Boolean = false
    /**
     * When true, intermediate results are not shown as composing text; only the final commit
     * reaches the editor.
     */
    private var noComposingInput: Boolean = false

    val voiceEngine: VoiceEngine by lazy { VoiceEngine.getInstance() }
    lateinit var mVoiceTitle: SkinTextView
    lateinit var mVoiceState: SkinTextView
    lateinit var mVoiceAnimationView: VoiceAnimatedView
    /**
     * Latest full text handed to `processResult`; result messages compare their slice against it
     * to find the final one.
     */
    private var resultText: String = ""
    private var lastResultText: String = ""
    var mTitleTextSize: Float = 1F
    private val uiHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posted by `finishRecognize` so that repeated finish requests collapse into one engine stop.
     */
    private val finishRunnable: Runnable = Runnable { voiceEngine.stop() }

    @SuppressLint("HandlerLeak")
    private val resultHandler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            val resultBean = msg.obj as ResultBean
            val result = resultBean.text
            val isPartial = resultBean.partial

            Logger.d("VoiceKeyboardBaseContainer", "setComposingText mNeedClearResult = $needClearResult, isRecognizeCanceled = $mIsCanceled")
            if (needClearResult || mIsCanceled) {
                return
            }
            // `processResult` has already stored the full new text in `resultText`, so
            // `resultTextAch` is the complete target, not the slice in this message.
            lastResultText = resultText
            val resultTextAch = lastResultText
            inputMethodService ?: return
            // Only a non-partial message whose slice equals the full text commits. For example,
            // going from "ab" to final "abcde" queues "ab", "abc", "abcd" and "abcde"; the first
            // three become composing text and only "abcde" is committed.
            if (!isPartial && result == resultTextAch) {
                val all = resultText
                Logger.d("VoiceKeyboardBaseContainer", "commitText 提交上屏 all result = $all")
                CommitHistory.add(all)
                (inputMethodService!! as VoiceInputConnection).commitText(all)
                resultText = ""
                // Drops any reveal messages still queued, so nothing overwrites the text just
                // committed.
                removeCallbacksAndMessages(null)
            }else {
                if (!noComposingInput) {
                    Logger.d("VoiceKeyboardBaseContainer", "setComposingText 提交上屏 part result = $result")
                    // While translation input is active, the composing preview is not written to
                    // the editor.
                    if (!ImeStatusFlags.translateEnabled || !ImeStatusFlags.translateInputActive) {
                        (inputMethodService!! as VoiceInputConnection).setComposingText(result)
                    }
                }
            }
        }
    }

    /**
     * Payload carried in `Message.obj` from `processResult` to `resultHandler`.
     */
    class ResultBean(result: String, isPartial: Boolean) {
        var text = result
        var partial = isPartial
    }

    /**
     * Called with (0, false) after a normal end or cancel, and with (800, true) after an error.
     */
    abstract fun scheduleFinish(delayMillis: Long, delay: Boolean)

    open fun getHostContext(): Context {
        return context
    }

    fun setInputMethodService(inputMethodService: VoiceInputHost?) {
        this.inputMethodService = inputMethodService
    }

    fun setNoComposingInput(noComposingInput: Boolean) {
        this.noComposingInput = noComposingInput
    }

    fun setRecognizeError(recognizeError: Boolean) {
        this.recognizeError = recognizeError
    }

    fun setRecognizing(recognizing: Boolean) {
        this.recognizing = recognizing
    }

    fun setInputType(inputType: Int) {
    }

    /**
     * Ignored when already canceled or not recognizing, so repeated calls do not cancel the engine
     * twice. `clear` decides whether `onEnd` wipes the composing text or finalizes it.
     */
    fun cancelRecognize(clear: Boolean) {
        if (Logger.isDebugEnabled()) {
            Logger.i("VoiceKeyboardBaseContainer", "cancelRecognize " + VLog.getStackTraceString(Throwable()))
        }
        Logger.d("VoiceKeyboardBaseContainer", "cancelRecognize mIsRecognizing = $recognizing, isRecognizeCanceled = $mIsCanceled, clear = $clear")
        if (mIsCanceled || !recognizing) {
            return
        }
        needClearResult = clear
        voiceEngine.cancel()
        mIsCanceled = true
    }
    /**
     * 取消语音识别并退出
     */
    fun cancelAndGoBack() {
        // Passing false keeps the text recognized so far; `onEnd` finalizes it.
        cancelRecognize(false)
        InputManager2.service.let { inputManager ->
            if (inputManager.canBack()) {
                inputManager.back()
            }
        }

    }
    open fun initVoiceKeyboard(anchor: RectF?, cursorRect: PointF?) {
        Logger.d("VoiceKeyboardBaseContainer", "initVoiceBaseKeyboard")
        val inputType = ImeManager.service.getInputMethodService()?.currentInputEditorInfo?.inputType
        if (inputType != null) {
            Logger.d("VoiceKeyboardBaseContainer", "inputType = $inputType")
        }
        // The comparison is exact, so only an input type equal to the bare class value matches.
        // Other fields fall back to the accessibility setting.
        if (inputType == InputType.TYPE_CLASS_NUMBER || inputType == InputType.TYPE_CLASS_PHONE) {
            noComposingInput = true
        } else {
            noComposingInput = AccessibilityUtils.isAccessibilityEnabled(context)
        }
        visibility = VISIBLE
    }
    /**
     * Each call removes the pending stop and posts it again, so a later call pushes the stop back:
     * 120 ms when `rightNow`, otherwise 200 ms.
     */
    open fun finishRecognize(rightNow: Boolean) {
        if (Logger.isDebugEnabled()) {
            Logger.d("VoiceKeyboardBaseContainer", "finishRecognize mIsRecognizing = $recognizing rightNow=$rightNow trace:${VLog.getStackTraceString(Throwable())}")
        }
        uiHandler.removeCallbacks(finishRunnable)
        uiHandler.postDelayed(finishRunnable, if (rightNow) 120.toLong() else 200.toLong())
    }

    /**
     * Maps the code to a string resource and sets it on the title on the main looper. It also
     * shows the fixed status codes used by `onRecordStart` and `onRecordEnd`.
     */
    fun notifyErrorCode(errorCode: Int) {
        val speechCode = VoiceErrorMapper.map(errorCode)
        uiHandler.post { mVoiceTitle.setText(speechCode) }
    }

    override fun updateOnlineState(isOnline: Boolean) {
        // The online/offline label is only shown during an active session; `onEnd` and `onError`
        // hide it again.
        if (recognizing) {
            mVoiceState.setText(if (isOnline) UiR.string.voice_online_title else UiR.string.voice_offline_title)
            mVoiceState.visibility = VISIBLE
        }
    }

    override fun onVolumeChanged(volume: Int) {
        mVoiceAnimationView.setCurrentVolumePercent(volume)
    }

    open fun onReset() {}

    override fun onRecordStart() {
        Logger.d("VoiceKeyboardBaseContainer", "onRecordStart isRecognizing = $recognizing isRecognizeError=$recognizeError")
        // After an error, the prompt and animation are not restarted.
        if (recognizing && !recognizeError) {
            notifyErrorCode(8610006)
            if (!mVoiceAnimationView.isRunning) {
                mVoiceAnimationView.start()
            }
        }
    }

    override fun onInitResult(code: Int) {
        Logger.d("VoiceKeyboardBaseContainer", "onInitResult engine code = $code")
        // Zero means the engine initialized; any other code goes through the same handling as
        // `handleError`.
        if (code == 0) {
            startRecognizeNow()
        } else {
            handleError(code)
        }

    }

    override fun onRecordEnd() {
        Logger.d("VoiceKeyboardBaseContainer", "onRecordEnd mIsRecognizing = $recognizing")
        if (recognizing) {
            // After an error or cancel the animation just stops. Otherwise it switches to its
            // recognizing mode while the engine processes the audio.
            if (recognizeError || mIsCanceled) {
                if (mVoiceAnimationView.isRunning) {
                    mVoiceAnimationView.stop()
                }
            } else {
                mVoiceAnimationView.setIsRecognizing(true)
                notifyErrorCode(8610007)
            }
        }
    }

    override fun onResult(result: String, isPartial: Boolean) {
        Logger.d("VoiceKeyboardBaseContainer", "onResult $result")
        processResult(result, isPartial)

    }

    /**
     * Hiding the panel also closes the translation UI when translation is on but not active. If a
     * clearing cancel was requested while it is active, the translation UI is only cleared.
     */
    override fun onDetachedFromWindow() {
        Logger.d("VoiceKeyboardBaseContainer", " onDetachedFromWindow")
        super.onDetachedFromWindow()
        Logger.d("VoiceKeyboardBaseContainer", "onFinishInputView")
        visibility = GONE
        if (ImeStatusFlags.translateEnabled) {
            if (!ImeStatusFlags.translateInputActive) {
                TranslateManager.service.getTranslatePresent().dismiss(true)
            } else if (needClearResult) {
                TranslateManager.service.getTranslatePresent().clear()
            }
        }
    }

    fun processResult(result: String?, isPartial: Boolean) {
        // A new result cancels the reveal still in progress; the new sequence starts from the
        // length stored in `resultText`.
        resultHandler.removeCallbacksAndMessages(null)
        // With the window hidden, nothing is written, and `needClearResult` makes any messages
        // already handed off return early.
        if (!ImeManager.service.isIMEWindowShown()) {
            Logger.w("VoiceKeyboardBaseContainer", "processResult ime shown == false and return")
            resultText = ""
            needClearResult = true
            return
        }
        if (!TextUtils.isEmpty(result)) {
            val lenResult = result!!.length
            val currentLen = resultText.length
            // Reveals character by character only when the new text is more than two characters
            // longer. For example, with 3 shown and 10 received, j runs from 3 to 10, giving 8
            // messages at 0, 50 … 350 ms; with 5 received (3 < 3 is false), a single message is
            // sent.
            if (currentLen < lenResult - 2) {
                // Reveal the new text one character at a time, 50 ms apart
                for (j in currentLen..lenResult) {
                    val msg = Message()
                    // Slices the new string itself, so the reveal assumes the new text extends the
                    // old one; a corrected prefix is replaced at once.
                    val msgResult = result.substring(0, j)
                    msg.obj = ResultBean(msgResult, isPartial)
                    if (j == currentLen) {
                        resultHandler.sendMessage(msg)
                    } else {
                        resultHandler.sendMessageDelayed(msg, (j - currentLen).toLong() * 50)
                    }
                }
            } else {
                val msg = Message()
                msg.obj = ResultBean(result, isPartial)
                resultHandler.sendMessage(msg)
            }
            // Stored only after queueing, but before any message runs, so the handler compares
            // against this value.
            resultText = result

        }
    }

    /**
     * Initializes the engine only between sessions. The engine answers through `onInitResult`,
     * which starts recognition on success.
     */
    open fun releaseVoiceEngine() {
        if (!recognizing) {
            voiceEngine.init(this)
        }
    }

    open fun startRecognizeNow() {
        Logger.d("VoiceKeyboardBaseContainer", "realStartRecognize")
        // The screen is kept on for the session; `onEnd` turns this off.
        keepScreenOn = true
        needClearResult = false
        recognizing = true
        mIsCanceled = false
        recognizeError = false
        // Stops any key sound or effect still playing before recording starts.
        KeySoundPlayer.player.stop()
        KeyEffectPlayer.player.stop()
        voiceEngine.start()
    }

    override fun onEnd() {
        Logger.d("VoiceKeyboardBaseContainer", "onEndOfSpeech mIsRecognizing = $recognizing, isRecognizeCanceled = $mIsCanceled, isRecognizeError = $recognizeError, mNeedClearResult = $needClearResult")
        recognizing = false
        KeySoundPlayer.player.stop()
        KeyEffectPlayer.player.stop()
        if (mVoiceAnimationView.isRunning) {
            mVoiceAnimationView.stop()
        }

        // Drops pending reveal messages; whatever remains in `resultText` is settled here in one
        // step.
        resultHandler.removeCallbacksAndMessages(null)
        if (mIsCanceled) {
            // A clearing cancel erases the composing text, or the translation UI in translation
            // input, and nothing is committed.
            if (needClearResult) {
                resultText = ""
                if (ImeStatusFlags.isTranslateInput()) {
                    TranslateManager.service.getTranslatePresent().clear()
                } else {
                    if (inputMethodService != null) {
                        if (!ImeStatusFlags.translateEnabled || !ImeStatusFlags.translateInputActive) {
                            (inputMethodService as VoiceInputConnection).setComposingText("")
                        }
                        (inputMethodService as VoiceInputConnection).finishComposingText()
                    }
                }

            } else if (ImeStatusFlags.isTranslateInput()) {
                TranslateManager.service.getTranslatePresent().commitResult(resultText, 0, 0)
            } else {
                // Otherwise the composing text shown so far is finalized as is.
                if (inputMethodService != null) {
                    (inputMethodService as VoiceInputConnection).finishComposingText()
                }
            }
            PluginAgent.aop("VoiceKeyboardBaseContainer", "handleVoiceCancel", null, this, arrayOf<Any>())
            scheduleFinish(0, false)
        } else {
            // A normal end commits the whole `resultText`, including characters still mid-reveal.
            // If the final message has already committed, `resultText` is empty and nothing is
            // committed twice.
            lastResultText = resultText
            if (!TextUtils.isEmpty(lastResultText)) {
                Logger.d("VoiceKeyboardBaseContainer", "commit partResult")
                Logger.d("VoiceKeyboardBaseContainer", "commitPartResult 最后提交上屏 result = $lastResultText")
                if (ImeStatusFlags.isTranslateInput()) {
                    TranslateManager.service.getTranslatePresent()
                        .commitResult(lastResultText, 0, 0)
                } else {
                    (inputMethodService!! as VoiceInputConnection).commitText(lastResultText)
                }
                resultText = ""
                resultText = ""
                CommitHistory.add(lastResultText)
            }
            // After an error, finishing waits 800 ms so the error message stays visible.
            if (recognizeError) {
                scheduleFinish(800, true)
            } else {
                scheduleFinish(0, false)
            }
        }
        // On the cancel path, `lastResultText` still holds the text set by the last handled result
        // message.
        VoiceStatistics.report(VoiceEventType.SESSION_END, lastResultText)
        lastResultText = ""
        mVoiceState.visibility = INVISIBLE
        keepScreenOn = false
    }

    /**
     * Errors that need an offline model download show the download dialog and leave the panel
     * open; others close after 800 ms.
     */
    open fun handleError(error: Int) {
        notifyErrorCode(error)
        if (VoiceErrorChecker.needOfflineDownload(error)) {
            val dialog = VoiceDownloadDialogHelper.DownloadDialog()
            VoiceDownloadDialogHelper.dialog = dialog
            dialog.show(ModuleApp.getApp())
        } else {
            scheduleFinish(800, true)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return true
    }

    override fun onError(error: Int) {
        Logger.d("VoiceKeyboardBaseContainer", "onError errorCode=${error} , mIsCanceled = $mIsCanceled")
        // Set before the result is re-sent, so `onRecordEnd` and `onEnd` take their error
        // branches.
        recognizeError = true
        if (!mIsCanceled) {
            notifyErrorCode(error)
        }
        mVoiceState.visibility = INVISIBLE
        // Re-sends the current text as final. Its length equals `resultText`, so a single message
        // goes out that matches and commits, unless a cancel or clear makes the handler return
        // early.
        processResult(resultText, false)
        if (VoiceErrorChecker.needOfflineDownload(error)) {
            val dialog = VoiceDownloadDialogHelper.DownloadDialog()
            VoiceDownloadDialogHelper.dialog = dialog
            dialog.show(ModuleApp.getApp())
        } else {
            scheduleFinish(800, true)
        }
    }

    /**
     * Binds the `lateinit` views and sizes the bar animation from the keyboard width.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mVoiceTitle = findViewById(R.id.voice_title)
        mVoiceState =findViewById(R.id.voice_offline_voice_title)
        mVoiceAnimationView = findViewById(R.id.voice_animation)


        val config = ConfigManager.service.getConfig()
        val keyRect = config.keyboardWidth

        // Number of bars that fit in the available width
        val barDistance = mVoiceAnimationView.barSpacing
        // Integer division gives the number of bars that fit. For example, width 1080, spacing 6,
        // inset 30 and bar width 6 give (1080 + 6 − 60) / 12 = 85.
        val barNum = (keyRect + barDistance - mVoiceAnimationView.edgeInset * 2) / (mVoiceAnimationView.barWidth + mVoiceAnimationView.barSpacing)

        // barNum / 5 > 11 means at least 60 bars. With 85 bars (85 / 5 = 17), portrait uses the
        // 7-segment profile and landscape the 5-segment one.
        val segmentHeights: IntArray = if (config.isLandscape) {
            if (barNum / 5 > 11) intArrayOf(20, 45, 90, 45, 20) else intArrayOf(15, 35, 50, 90, 50, 35, 15)
        } else {
            if (barNum / 5 > 11) intArrayOf(15, 35, 60, 110, 60, 35, 15) else intArrayOf(20, 50, 100, 50, 20)
        }
        val dimenUtils = DimenUtils
        segmentHeights.forEachIndexed { index, _ ->
            var result = dimenUtils.getScaledSize(segmentHeights[index], (segmentHeights[index] * 0.8F).toInt(),-1,-1)
            result *= dimenUtils.getScale()
            segmentHeights[index] = result.toInt()
        }
        mVoiceAnimationView.segmentHeights = segmentHeights

        // Each segment must have an odd number of bars
        mVoiceAnimationView.segmentLength = barNum / segmentHeights.size + 1
        if (mVoiceAnimationView.segmentLength % 2 == 0) {
            mVoiceAnimationView.segmentLength += 1
        }
        mVoiceAnimationView.barCount = mVoiceAnimationView.segmentLength * segmentHeights.size
        mVoiceAnimationView.previousHeights = IntArray(mVoiceAnimationView.barCount)
        // Previous heights start at the minimum bar height, so the first frame draws flat bars.
        Arrays.fill(mVoiceAnimationView.previousHeights, mVoiceAnimationView.minBarHeight)
        mVoiceAnimationView.targetHeights = IntArray(mVoiceAnimationView.barCount)
        mVoiceAnimationView.invalidate()
    }
}
