/*
 * Hosts the mini-game keyboard panel: a voice button, a first-launch guide text, a horizontal tab
 * strip and a vertical phrase list. Phrase and tab lists reach the views through updatePhraseList,
 * which posts them to a main-looper handler that refills the adapters. A tap handled by
 * startVoiceGuide shows a guide step, initializes the engine, cancels, or finishes recognition.
 * Engine callbacks (onInitResult, onRecordEnd, onRecognizeResult, onEnd) move the UI between idle,
 * listening and recognizing states. Text flows through commitResult into mResultHandler and
 * mPendingText, and onEnd commits whatever is still pending.
 */
package com.vivo.ai.ime.voice.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.adapter.GamePhrasesTabAdapter
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.voice.ModuleApp
import com.vivo.ai.ime.voice.R as VoiceR
import com.vivo.ai.ime.voice.ui.adapter.MiniGamePhrasesRecyclerAdapter
import app.ime.core.base.task.TaskDispatcher
import app.ime.core.base.task.CountdownTimer
import app.ime.core.base.common.ui.RecyclerViewHelper
import app.ime.core.base.common.ui.ToastUtils
import app.ime.core.base.util.ContextHolder
import app.ime.core.base.util.ImeStatusFlags
import app.ime.core.base.util.DensityUtils
import app.ime.core.base.util.Logger
import app.ime.core.base.phrase.model.PhraseGroup
import app.ime.core.base.phrase.model.PhraseTab
import app.ime.core.base.preference.SPUtils
import app.ime.core.base.voice.engine.VoiceEngine
import app.ime.core.base.voice.engine.VoiceEventType
import app.ime.core.base.voice.engine.VoiceStatistics
import app.ime.core.base.voice.panel.guide.error.VoiceErrorMapper
import app.ime.core.base.voice.panel.guide.present.VoiceGuidePresenter
import app.ime.core.base.voice.panel.input.VoiceInputManager
import app.ime.core.base.voice.panel.action.MyPhrasesOpenTask
import app.ime.core.base.voice.panel.action.VoiceClickListener
import app.ime.core.base.voice.panel.action.TabClickListener
import app.ime.core.base.voice.panel.action.PhraseLoadTask
import app.ime.core.base.voice.panel.action.PathAnimUpdateListener
import app.ime.core.base.voice.panel.action.CountdownCallback
import app.ime.core.base.voice.panel.action.ViewSizeUpdateListener
import app.ime.core.base.voice.panel.action.GameModeTask
import app.ime.core.base.voice.panel.action.PhraseClickListener
import app.ime.core.base.voice.panel.action.VoiceBtnListener
import app.ime.core.base.service.api.game.GameManager
import app.ime.core.base.service.api.ime.ImeManager
import app.ime.core.base.service.api.ime.InputManager2
import app.ime.core.base.service.api.ime.TextInputConnection
import app.ime.core.base.service.api.view.config.ConfigManager
import app.ime.core.base.voice.callback.VoiceKeyboardListener
import java.util.ArrayList

/**
 * Description:小游戏键盘面板内容
 */
class MiniGameKeyboardContainer : SkinFrameLayout, VoiceKeyboardListener {
    /**
     * Set by a successful onInitResult and cleared by onEnd or a failing onRecognizeResult;
     * startVoiceGuide uses it to choose between finishing and starting, and onRecordEnd needs it
     * to start the recognizing animation.
     */
    private var isRecognizing = false      //当前是否识别
    /**
     * Set when commitResult finds the IME window hidden, or by the cancel branch of
     * startVoiceGuide; mResultHandler drops every queued result while it is set, and onInitResult
     * clears it for the next session.
     */
    private var ignoreResults = false // 标识是否放弃语音识别结果
    /**
     * 220dp converted to pixels; given to the tab adapter and used as the target height when
     * expandView opens mPhraseLinear.
     */
    private val mTabHeight: Int
    /**
     * Replaced as a whole by message 0 in mHandler, and the adapter receives this same list
     * reference.
     */
    private var mPhraseList: MutableList<PhraseGroup> = mutableListOf()
    private var mPhraseAdapter: MiniGamePhrasesRecyclerAdapter
    /**
     * Used only by finishRecognize to delay the stop call.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Set by onVoiceError so onRecordEnd skips the recognizing animation; cleared by onEnd and by
     * a failing onRecognizeResult.
     */
    private var hasError = false; // 标识是否识别出现错误
    /**
     * Latest full text given to commitResult; its length decides whether a new result is typed out
     * character by character, mResultHandler commits a final result equal to it, and onEnd commits
     * it if non-empty.
     */
    private var mPendingText = "" // 待提交文字，提交或者识别结束后需要置空

    //动画
    private var mShowAnimator = AnimatorSet()
    private var mHideAnimator = AnimatorSet()

    //计时器
    private val mGuideCountdown: CountdownTimer

    // View
    private val mBtnView : MiniGameBtnView
    private val mVoiceView : MiniGameVoiceView
    private val mPhraseLinear: LinearLayout
    private val mGuideView : TextView // 语音计时器引导view
    private val mPhraseRecyclerView : RecyclerView // 短语列表View
    private val mVoiceImg : ImageView
    private val mVoiceStateTv : TextView
    private val mVoiceAnimView : MiniGameVoiceAnimView
    private val mPhraseLayoutManager : LinearLayoutManager

    private val mPhraseTabView: RecyclerView
    private val mTabAdapter : GamePhrasesTabAdapter // 导航tab适配器
    private val mTabLayoutManager : LinearLayoutManager // 导航tab layoutManager

    /**
     * Assigns every view field after inflating the layout, wires adapters and listeners, starts
     * the phrase load on the IO thread, and restores the expanded state last, since that needs
     * mTabHeight and mPhraseLinear.
     */
    constructor(context: Context) : super(context) {
        GameManager.service.fetchGameList(ImeStatusFlags.getTargetPkg())
        // Must run before the findViewById calls below, which would otherwise find nothing in this
        // container.
        LayoutInflater.from(context).inflate(VoiceR.layout.mini_game_keyboard_container, this)
        mBtnView = findViewById(VoiceR.id.btnView)
        mVoiceView = findViewById(VoiceR.id.voiceView)
        mPhraseLinear = findViewById(VoiceR.id.phraseLinear)
        mGuideView = findViewById(VoiceR.id.guideView)
        mTabHeight = DensityUtils.dpToPx(context, 220f)

        mPhraseAdapter = MiniGamePhrasesRecyclerAdapter(context, ArrayList())

        // Started only by the first-launch block below and cancelled by hideGuide.
        mGuideCountdown = CountdownTimer(3000, CountdownCallback(this))

        // The guide runs only while the stored counter is below 1: on the first creation it reads
        // 0, stores 1 and starts the countdown; every later creation reads 1 and skips it.
        val launchCount = SPUtils.store.getInt("mini_game_switch_guide", 0)
        if (launchCount < 1) {
            ConfigManager.service.config.miniGame.guideShowing = true
            ConfigManager.service.changedConfig(2)
            SPUtils.store.putInt("mini_game_switch_guide", launchCount + 1)
            mGuideCountdown.start(true, 0)
        }

        mPhraseRecyclerView = findViewById(VoiceR.id.phraseRecyclerView)
        mVoiceImg = findViewById(VoiceR.id.voiceImg)
        mVoiceStateTv = findViewById(VoiceR.id.voiceStateTv)
        mVoiceAnimView = findViewById(VoiceR.id.voiceAnimationView)
        mPhraseLayoutManager = LinearLayoutManager(context)
        mPhraseLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mPhraseRecyclerView.layoutManager = mPhraseLayoutManager
        ContextHolder.setContext(context)
        mPhraseRecyclerView.adapter = mPhraseAdapter
        RecyclerViewHelper.setRecyclerViewDivider(mPhraseRecyclerView, context, true)

        mPhraseTabView = findViewById(VoiceR.id.phrase_tab)
        mTabAdapter = GamePhrasesTabAdapter(context, ArrayList(), mTabHeight)
        mTabLayoutManager = LinearLayoutManager(context)
        mTabLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mPhraseTabView.layoutManager = mTabLayoutManager
        mPhraseTabView.adapter = mTabAdapter

        // Seeds one tab with id "1" and the game phrases name, the pair selectTab recognizes as
        // the game tab, and hands it to PhraseLoadTask on the IO thread.
        var tabs = mutableListOf<PhraseTab>()
        tabs.add(PhraseTab(
            "1", context.getString(R.string.quick_phrases_game), 1))
        TaskDispatcher.Holder.instance.runOnIOTaskThread(PhraseLoadTask(this, tabs))

        // 短语点击监听
        mPhraseAdapter.setOnItemClickListener(PhraseClickListener(this))
        // 语音按钮点击监听
        mVoiceView.setVoiceClickListener(VoiceClickListener(this))
        //btnView设置监听
        mBtnView.phraseBtnListener = VoiceBtnListener(this)
        // Reopens the phrase area with the expand animation when the option stored under
        // MiniGameBtnView.optionsKey() is true; the default is false.
        val isExpand = SPUtils.getBoolean(MiniGameBtnView.optionsKey(), false)
        if (isExpand) {
            expandView(mPhraseLinear, mTabHeight)
        }
    }

    /**
     * Picks a task by matching both the localized name and the id of the tab: "my phrases" with id
     * "0" runs MyPhrasesOpenTask, game phrases with id "1" runs GameModeTask, and any other tab
     * runs nothing. The strip color depends only on pos, with 0 getting the selected color.
     * phraseTabs must be non-null and pos in range, or it throws.
     */
    fun selectTab(
        pos: Int,
        phraseTabs: List<PhraseTab>?
    ) {
        val tabs = phraseTabs!!
        if (tabs[pos].name == context.getString(R.string.quick_phrases_my_phrases) && tabs.get(
                pos
            ).id.equals("0")) {
            TaskDispatcher.Holder.instance.runOnIOTaskThread(
                MyPhrasesOpenTask(this)
            )
        }else if (tabs[pos].name == context.getString(R.string.quick_phrases_game) && tabs.get(
                pos
            ).id.equals("1")){
            TaskDispatcher.Holder.instance.runOnIOTaskThread(GameModeTask(this))
        }
        if (pos == 0) {
            mPhraseTabView.setBackgroundColor(context.getColor(R.color.game_color_selected))
        } else {
            mPhraseTabView.setBackgroundColor(context.getColor(R.color.game_color_no_selected))
        }
    }

    /**
     * Main-looper handler that ignores messages with a null obj. Message 0 installs the phrase
     * list and scrolls to the top. Message 1 marks the first tab selected, installs the tabs,
     * selects tab 0 (which runs that tab's task) and registers a click listener over the same
     * list; an empty tab list would throw at tabs[0].
     */
    private val mHandler by lazy {
        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                msg.obj?.apply {
                    when (msg.what) {
                        0 -> {
                            mPhraseList = this as MutableList<PhraseGroup>
                            mPhraseAdapter.phrases = mPhraseList
                            mPhraseAdapter.notifyDataSetChanged()
                            mPhraseRecyclerView.scrollToPosition(0)
                        }
                        1 -> {
                            val tabs = this as MutableList<PhraseTab>
                            tabs[0].tabSelect = true
                            mTabAdapter.phrases = tabs
                            mTabAdapter.notifyDataSetChanged()
                            selectTab(0, tabs)
                            mTabAdapter.setOnTabClickListener(TabClickListener(tabs, this@MiniGameKeyboardContainer))
                        }
                    }
                }
            }
        }
    }

    private val mVoiceEngine by lazy {
        VoiceEngine.getInstance()
    }

    private val mVoiceGuidePresent by lazy {
        VoiceGuidePresenter
    }

    /**
     * Engine text goes straight into commitResult with its partial flag.
     */
    override fun onPartialResult(partialText: String?, isPartial: Boolean) {
        commitResult(partialText, isPartial)
    }

    /**
     * A non-zero code only shows the mapped error toast and leaves the UI idle. Zero switches to
     * the listening state, keeps the screen on and starts recognition; clearing voiceCancelled and
     * ignoreResults first lets this session's text reach the editor after an earlier cancel.
     */
    override fun onInitResult(resultCode: Int) {
        Logger.d(TAG_NAME, "onInitResult engine code = $resultCode")
        if (resultCode != 0) {
            ToastUtils.showToast(context, VoiceErrorMapper.getErrorMessage(resultCode))
        } else {
            mVoiceAnimView.visibility = View.VISIBLE
            mVoiceImg.visibility = View.GONE
            mVoiceStateTv.visibility = View.VISIBLE
            mVoiceStateTv.text = getContext().getString(VoiceR.string.mini_game_voice_state_2)

            keepScreenOn = true
            isRecognizing = true
            voiceCancelled = false
            ignoreResults = false
            mVoiceEngine.startRecognize()
        }
    }

    override fun onRecordStart() {

    }

    /**
     * Runs only for an error-free session still recognizing. It shows the state_1 text and loops
     * an animation along a circle of radius 90 centered on the voice view's layout size: for
     * 200x200 params the center is (100, 100). The value runs from 0 to the path length over 2000
     * ms and repeats until onEnd or a failing onRecognizeResult ends it.
     */
    override fun onRecordEnd() {
        if (isRecognizing && !hasError) {
            mVoiceAnimView.visibility = View.GONE
            mVoiceImg.visibility = View.GONE
            mVoiceStateTv.visibility = View.VISIBLE
            mVoiceStateTv.text = getContext().getString(VoiceR.string.mini_game_voice_state_1)

            val path = Path()
            path.addCircle(
                (mVoiceView.layoutParams.width / 2).toFloat(),
                (mVoiceView.layoutParams.height / 2).toFloat(), 90f,
                Path.Direction.CW
            )
            mVoiceView.setPath(path)
            // 沿路径循环播放识别中动画
            mVoiceView.isAnimating = true
            val pathAnimator = ValueAnimator.ofFloat(0f, mVoiceView.pathMeasure.length)
            mVoiceView.pathAnimator = pathAnimator
            pathAnimator.duration = 2000
            pathAnimator.interpolator = LinearInterpolator()
            pathAnimator.repeatCount = ValueAnimator.INFINITE
            pathAnimator.addUpdateListener(PathAnimUpdateListener(mVoiceView))
            pathAnimator.start()
        }
    }

    /**
     * Returns the UI to idle and commits the pending text. pendingText is captured before
     * mPendingText is cleared so statistics and the deletion below use the same value. Removing
     * queued results stops delayed composing updates from landing after the commit. After a cancel
     * with ignored results, the just-committed text is deleted by length: committing "hello" then
     * deletes 5 characters before the cursor.
     */
    override fun onEnd() {
        isRecognizing = false
        hasError = false
        keepScreenOn = false

        mVoiceImg.visibility = View.VISIBLE
        mVoiceStateTv.visibility = View.GONE
        mVoiceView.isAnimating = false
        mVoiceView.pathAnimator?.end()
        mVoiceAnimView.visibility = View.GONE

        val pendingText: String = mPendingText
        VoiceStatistics.recordEvent(
            VoiceEventType.SESSION_END,
            pendingText
        )
        if (!TextUtils.isEmpty(pendingText)) {
            Logger.d("VoiceKeyboardBaseContainer","commitPartResult 最后提交上屏 result = $pendingText")
            (VoiceInputManager.getTextConnection() as TextInputConnection).commitText(pendingText)
            mPendingText = ""
        }
        mResultHandler.removeCallbacksAndMessages(null)

        if (voiceCancelled && ignoreResults) {
            InputManager2.service.getCurrentPresent().getInputConnection()?.deleteSurroundingText(pendingText.length, 0)
            PluginAgent.aop("VoiceKeyboardBaseContainer", "handleVoiceCancel", null, this, arrayOf())
        }
    }

    /**
     * Built without a Looper, so it binds to the thread constructing the view. A message that is
     * partial or differs from mPendingText becomes composing text. A final message equal to
     * mPendingText is committed, and the rest of the queue is dropped.
     */
    private val mResultHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            var bean = msg.obj as ResultBean
            val result = bean.result
            val isPartial = bean.isPartial
            if (ignoreResults) return

            if (isPartial || result != mPendingText) {
                (VoiceInputManager.getTextConnection() as TextInputConnection).setComposingText(result)
            } else {
                (VoiceInputManager.getTextConnection() as TextInputConnection).commitText(mPendingText)
                mPendingText = ""
                mResultHandler.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Only a non-zero code acts: it shows the error and resets to idle like onEnd but commits
     * nothing; a zero code changes nothing.
     */
    final override fun onRecognizeResult(resultCode: Int) {
        Logger.d(TAG_NAME, "onRecognizeResult engine code = $resultCode")
        if (resultCode != 0) {
            ToastUtils.showToast(context, VoiceErrorMapper.getErrorMessage(resultCode))
            isRecognizing = false
            hasError = false
            keepScreenOn = false

            mVoiceImg.visibility = View.VISIBLE
            mVoiceStateTv.visibility = View.GONE
            mVoiceView.isAnimating = false
            mVoiceView.pathAnimator?.end()
            mVoiceAnimView.visibility = View.GONE
        }
    }

    /**
     * After marking the error, it resubmits mPendingText as final. With equal lengths commitResult
     * sends one message, for example "abc" against pending "abc" (3 >= 1), and the handler commits
     * it, provided the IME window is shown.
     */
    override fun onVoiceError(resultCode: Int) {
        hasError = true
        ToastUtils.showToast(context, VoiceErrorMapper.getErrorMessage(resultCode))
        commitResult(mPendingText, false)
    }

    /**
     * Carries one text snapshot and its partial flag from commitResult to mResultHandler.
     */
    class ResultBean(var result: String, var isPartial: Boolean)

    override fun onEngineStateChanged(state: Int) {
    }

    override fun onSpeechStatusChanged(isSpeech: Boolean) {
    }

    //更新列表
    fun updatePhraseList(phraseList: List<PhraseGroup>, tabList: MutableList<PhraseTab>, what: Int) {
        // Clearing pending messages first means only the newest update is applied, so a queued tab
        // update is dropped if a phrase update follows before it runs. A what other than 0 or 1
        // sends a null obj, which the handler ignores.
        mHandler.removeCallbacksAndMessages(null)
        var msg = Message()
        msg.what = what
        if (what == 0) {
            msg.obj = phraseList
        } else if (what == 1) {
            msg.obj = tabList
        }
        mHandler.sendMessage(msg)
    }


    //展开view效果
    fun expandView(view: View?, height: Int) {
        ConfigManager.service.config.miniGame.guideShowing = true
        ConfigManager.service.changedConfig(2)
        val heightAnim = createSizeAnimator(view as View, 0, height)
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        mShowAnimator.duration = 300
        mShowAnimator.playTogether(heightAnim, alphaAnim)
        mShowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                view?.visibility = View.VISIBLE
            }
        })
        mShowAnimator.start()
    }

    //动画
    fun createSizeAnimator(view: View, start: Int, end: Int): ValueAnimator {
        var animator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener(ViewSizeUpdateListener(view))
        return animator
    }

    //结束识别
    fun finishRecognize() {
        Logger.d(TAG_NAME," finishRecognize mIsRecognizing = $isRecognizing")
        // The 200 ms delay is followed by a fresh check, so a session that ended in the meantime
        // is not stopped again.
        mMainHandler.postDelayed({
            if (isRecognizing) {
                mVoiceEngine.stopRecognize()
            }
        },200)
    }

    // 提交结果
    fun commitResult(result: String?, isPartial: Boolean) {
        // Drops results still queued from an earlier call so two typing sequences never
        // interleave.
        mResultHandler.removeCallbacksAndMessages(null)
        if (!ImeManager.service.isIMEWindowShown()) {
            Logger.i(TAG_NAME, "processResult ime shown == false and return")
            ignoreResults = true
            return
        }
        // Null or empty text queues nothing and leaves mPendingText unchanged. When pending text
        // is short of result by two or more characters, each prefix is sent 50 ms apart. Pending
        // "" and result "abc" sends "", "a", "ab", "abc" at 0, 50, 100 and 150 ms, and only the
        // last one, equal to the new mPendingText, is committed if not partial. Pending "ab" and
        // result "abcd" (2 >= 2) sends "abcd" once.
        if (!TextUtils.isEmpty(result)) {
            var resultPos = mPendingText.length
            if (resultPos >= result!!.length - 2) {
                var bean = ResultBean(result, isPartial)
                var m = Message()
                m.obj = bean
                mResultHandler.sendMessage(m)
            } else {
                // 逐字追加显示，每个字间隔50ms
                var char: String
                var pos = 0
                while (resultPos <= result.length) {
                    resultPos++
                    char = result.substring(0, resultPos - 1)
                    var m = Message()
                    m.obj = ResultBean(char, isPartial)
                    if (pos == 0) {
                        mResultHandler.sendMessage(m)
                    } else {
                        mResultHandler.sendMessageDelayed(m, pos.toLong() * 50)
                    }
                    pos++
                }
            }
            mPendingText = result
        }
    }

    /**
     * Acts only when the guide is visible; INVISIBLE keeps its layout space while the countdown
     * stops and guideShowing is cleared.
     */
    fun hideGuide() {
        if (mGuideView.visibility == View.VISIBLE) {
            mGuideView.visibility = View.INVISIBLE
            mGuideCountdown.cancel()
            ConfigManager.service.config.miniGame.guideShowing = false
            ConfigManager.service.changedConfig(2)
        }
    }

    /**
     * Hides the first-launch guide and shows the first guide step whose shouldShow is true; only
     * when no step shows does the tap drive voice. While recognizing it finishes the session. When
     * idle, a visible state_1 text sets ignoreResults; otherwise initEngine is called, and
     * onInitResult then starts recognition.
     */
    fun startVoiceGuide(alwaysShow: Boolean) {
        hideGuide()
        VoiceStatistics.recordAction(28)
        // 依次检查引导，显示第一个需要显示的引导
        var guideLaunched = false
        for (step in mVoiceGuidePresent.guideSteps) {
            val shouldShow = step.shouldShow()
            Logger.d("LaunchGuidePresent", "ret = $step")
            if (shouldShow) {
                mVoiceGuidePresent.currentStep = step
                step.show(ModuleApp.getApp())
                guideLaunched = true
                break
            }
        }
        if (guideLaunched) {
            VoiceStatistics.recordEvent(VoiceEventType.GUIDE_END, "")
        } else if (!isRecognizing) {
            //录音中，再次点击取消录音
            if (mVoiceStateTv.visibility == View.VISIBLE && mVoiceStateTv.text == context.getString(VoiceR.string.mini_game_voice_state_1)) {
                Logger.d(
                    TAG_NAME," cancelRecognize mIsRecognizing = $isRecognizing"
                )
                ignoreResults = true
                if (isRecognizing) {
                    mVoiceEngine.cancelRecognize()
                    voiceCancelled = true
                }
            } else {
                mVoiceEngine.initEngine(this)
            }
        } else {
            finishRecognize()
        }
    }

    /**
     * Cleared by onInitResult; when it is set together with ignoreResults, onEnd deletes the text
     * it just committed.
     */
    private var voiceCancelled = false
    companion object {
        private val TAG_NAME = "MiniGameKeyboardContainer"
    }
}
