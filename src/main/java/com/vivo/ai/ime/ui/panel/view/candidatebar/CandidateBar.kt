/*
 * Hosts the candidate strip of the keyboard as a skinned frame that implements CandidateModel,
 * with the candidate list view, a clipboard button, a split-and-choice button, a close/expand
 * button and, in external presentation, left and right arrows. Word data comes from the analytics
 * engine or from showCandidates and is copied into one shared candidateList. The constructor hands
 * that same list to the CandidateController singleton, so every refresh clears and refills it in
 * place. Clicks arrive through onClickChoice, which commits text, types digits one by one, marks a
 * message read, or forwards to candidateBarListener. relayoutBar derives widths from the
 * configured bar width, refreshSkin applies style colours and drawables, and accessibility hover
 * handling announces the close button and turns a hover exit into a synthetic tap.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.vivo.ai.ime.engine.bean.KeyInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.common.app.lib.engine.core.manager.AnalyticsHolder.AnalyticsSingleton
import ime.common.app.lib.module.DelayedRunner
import ime.common.app.lib.module.api.composing.observer.ObserverHolder
import ime.common.app.lib.module.api.config.layout.ConfigManager
import ime.common.app.lib.module.api.config.layout.DimenUtils
import ime.common.app.lib.module.api.config.layout.ScreenConfig
import ime.common.app.lib.module.api.findname.FindNameHolder
import ime.common.app.lib.module.api.ime.CandidateBarListener
import ime.common.app.lib.module.api.ime.CandidateModel
import ime.common.app.lib.module.api.ime.CloudWordCallback
import ime.common.app.lib.module.api.ime.ImeManager
import ime.common.app.lib.module.api.ime.InputManager2
import ime.common.app.lib.module.api.skin.SkinHelper
import ime.common.app.lib.module.api.skin.SkinHolder
import ime.common.app.lib.module.api.skin.SkinManager
import ime.common.app.lib.module.api.skin.StyleLoader
import ime.common.app.lib.module.api.skin.loader.DrawableLoader
import ime.common.app.lib.module.api.split.SplitAndChoiceController
import ime.common.app.lib.module.api.split.SplitAndChoiceHolder
import ime.common.app.lib.module.api.tip.TipHelper
import ime.common.app.lib.ui.accessibility.AccessibilityTextHelper
import ime.common.app.lib.ui.accessibility.AccessibilityUtils
import ime.common.app.lib.ui.accessibility.HoverClickRunnable
import ime.common.app.lib.ui.dialog.DialogFactory
import ime.common.app.lib.ui.observer.ObserverHelper
import ime.common.app.lib.ui.panel.view.candidate.CancelListener
import ime.common.app.lib.ui.panel.view.candidate.ChaiCallback
import ime.common.app.lib.ui.panel.view.candidate.ClipboardClickListener
import ime.common.app.lib.ui.panel.view.candidate.CloseClickListener
import ime.common.app.lib.ui.panel.view.candidate.CloseIconRunnable
import ime.common.app.lib.ui.panel.view.candidate.LeftArrowListener
import ime.common.app.lib.ui.panel.view.candidate.ListRunnable
import ime.common.app.lib.ui.panel.view.candidate.RelayoutRunnable
import ime.common.app.lib.ui.panel.view.candidate.ResetListRunnable
import ime.common.app.lib.ui.panel.view.candidate.RightArrowListener
import ime.common.app.lib.ui.panel.view.candidate.SplitAndChoiceListener
import ime.common.app.lib.ui.panel.view.candidate.SplitClickListener
import ime.common.app.lib.ui.panel.view.candidate.TextPostRunnable
import ime.common.app.lib.ui.panel.view.candidate.TouchListener
import ime.common.app.lib.ui.panel.view.candidate.TouchListenerClose
import ime.common.app.lib.ui.panel.view.candidate.ZizaoDeleteListener
import ime.common.app.lib.ui.panel.view.candidate.controller.CandidateController
import ime.common.app.lib.ui.panel.view.composing.ComposingHolder
import ime.common.app.lib.util.DensityUtils
import ime.common.app.lib.util.EventReporter
import ime.common.app.lib.util.LazyHelper
import ime.common.app.lib.util.Logger
import ime.common.app.lib.util.SmsUtils
import ime.common.app.lib.util.TraceUtils
import ime.common.app.lib.util.ViewLayoutHelper
import java.util.regex.Pattern

/**
 * 候选词栏
 */
class CandidateBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : SkinFrameLayout(
    context, attrs, defStyleAttr
), CandidateModel {

    /**
     * Handler bound to the main looper; it drives typingRunnable, so each typed character is
     * committed on the UI thread, 100 ms after the previous one.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val styleManager: StyleLoader = SkinHolder.instance
    /**
     * Filled by refreshSkin from the "CandidateBar_RightButton" style; while null, updateCloseIcon
     * falls back to the built-in drawable resources.
     */
    private var expandDrawable:Drawable? = null
    private var expandDisableDrawable:Drawable? = null
    private var closeDrawable:Drawable? = null
    /**
     * Only replaced when showCandidates receives a non-null list, so passing null keeps the
     * previous value; getPinyinList reads the engine, not this field.
     */
    private var pinyinList: List<String>? = null
    var candidateBarListener: CandidateBarListener? = null
    /**
     * Chooses between the expand and the close icon, and between their content descriptions, in
     * updateCloseIcon; showCandidates sets it on every call.
     */
    private var fullView = false
    override var mCloudWordCallback: CloudWordCallback? = null
    private var zizaoDialog: AlertDialog? = null
    /**
     * setCurrentCommit shifts this value into previousCommit before storing the new one;
     * showCandidates passes previousCommit to the controller when the current commit is a
     * separator.
     */
    private var currentCommit: CharSequence? = null
    private var previousCommit: CharSequence? = null
    /**
     * Cursor into typingText for typingRunnable; typeText resets it to 0 before each new text.
     */
    private var typeIndex = 0
    private var typingText = ""
    /**
     * The same instance is handed to CandidateController in init, so it is only ever changed with
     * clear and addAll; assigning a new list here would leave the controller reading the old one.
     */
    private val candidateList = ArrayList<WordInfo>()
    /**
     * Starts at -1 and is overwritten in refreshSkin, which the constructor calls, from the
     * gradient_line colour or from the style's front colour.
     */
    private var frontColor = -0x1
    /**
     * Commits one character per run and reposts itself after 100 ms until the cursor reaches the
     * end; for "123" the commits happen at about 0, 100 and 200 ms, and the fourth run sees index
     * 3 and stops.
     */
    private val typingRunnable: Runnable = object : Runnable {
        override fun run() {
            if (typeIndex < typingText.length) {
                ImeManager.service.commitText(typingText[typeIndex].toString())
                typeIndex++
                handler.postDelayed(this, 100)
            } else {
                // Drops any other queued copy of this runnable once the text is exhausted, so
                // nothing keeps firing.
                handler.removeCallbacks(this)
            }
        }
    }
    /**
     * Uses SkinManager.instance with a non-null assertion, so the skin manager must exist before
     * this view is constructed or construction throws.
     */
    private val skinHelper: SkinHelper = SkinManager.instance!!.createHelper(context)
    /**
     * Keeps the close-button announcement to once per entry into the hover hot zone; it is cleared
     * when the pointer leaves the zone or the hover ends.
     */
    private var hoverAnnounced = false
    /**
     * X boundary of the close-button area for hover handling, computed on the first hover event
     * and kept for the life of the view.
     */
    private var hoverThreshold: Int? = null
    /**
     * Runs on changes to the enabled accessibility services and makes the clipboard button
     * clickable only while accessibility is off.
     */
    private val settingsObserver: ObserverHelper.SettingsObserver = ObserverHelper.SettingsObserver(object : ObserverHelper.SettingsObserver.ChangeCallback {
            override fun onChange() {
                clipboardLayout?.isClickable = !AccessibilityUtils.isEnabled(context)
            }
        })
    /**
     * Guards against registering the content observer twice across the constructor,
     * onAttachedToWindow and onDetachedFromWindow.
     */
    private var settingsObserverRegistered = false

    /**
     * Sequence built from the ChCharacter string array; isSeparatorCommit checks commits against
     * it, and the same sequence is handed to CandidateController.
     */
    private var chineseCharacters: Sequence<String>? = null
    private var accessibilityManager: AccessibilityManager? = null
    /**
     * View references looked up once in init; every use goes through a safe call, so a layout
     * without one of these ids leaves that feature inactive.
     */
    private var rootView: SkinFrameLayout? = null
    private var clipboardIcon: SkinImageView? = null
    private var clipboardLayout: View? = null
    private var dataLayout: LinearLayout? = null
    private var candidateLayout: SkinLinearLayout? = null
    private var candidateView: CandidateView? = null
    private var actionLayout: View? = null
    private var actionLine: SkinImageView? = null
    private var closeLayout: View? = null
    private var closeButton: SkinImageView? = null
    private var splitAndChoiceLayout: View? = null
    private var splitAndChoiceButton: SkinImageView? = null
    private var rightArrow: SkinImageView? = null
    private var leftArrow: SkinImageView? = null

    /**
     * 记录候选词点击
     *
     * @param index
     * @param list
     * @param lineCount
     */
    fun clickCandidate(index: Int, list: List<WordInfo>, lineCount: Int) {
        // Records the click only by passing the tag, method name and arguments to PluginAgent.aop
        // and writing a debug log; it changes no state of the bar.
        PluginAgent.aop(TAG, "clickCandidate", null, this, arrayOf<Any?>(index, list, lineCount))
        Logger.d(TAG, "clickCandidate index:$index candidateList:$list lineCount:$lineCount")
    }

    /**
     * 初始化Candidate内容
     *
     */
    init {
        // inflate 布局
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_candidate_list_layout, this) as SkinFrameLayout
        // Since inflate gets this view as its root, it attaches the layout and returns the bar
        // itself; forcing left-to-right keeps clipboard, candidates and close button in the same
        // order under right-to-left locales.
        rootView!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
        clipboardIcon = rootView?.findViewById(R.id.iv_clipboard)
        clipboardLayout = rootView?.findViewById(R.id.clipboard_layout)
        dataLayout = rootView?.findViewById(R.id.data_layout)
        candidateLayout = rootView?.findViewById(R.id.candidate_layout)
        candidateView = rootView?.findViewById(R.id.candidateView)
        // The candidate view reads words, selection and sizes back through this model, so the
        // model is set before any data arrives.
        candidateView?.setModel(this)
        actionLayout = rootView?.findViewById(R.id.action_layout)
        actionLine = rootView?.findViewById(R.id.action_line)
        closeLayout = rootView?.findViewById(R.id.close_layout)
        closeButton = rootView?.findViewById(R.id.btn_close)
        // 拆字与选字
        splitAndChoiceLayout = rootView?.findViewById(R.id.split_and_choice_layout)
        splitAndChoiceButton = rootView?.findViewById(R.id.btn_split_and_choice)
        rightArrow = rootView?.findViewById(R.id.iv_right)
        leftArrow = rootView?.findViewById(R.id.iv_left)
        // Each listener receives the bar itself and calls back into it, for example into
        // onClickChoice-related or arrow navigation methods.
        clipboardLayout?.setOnClickListener(ClipboardClickListener(this))
        ViewLayoutHelper.setPressFeedback(splitAndChoiceLayout, TouchListener(this), null, null)
        splitAndChoiceLayout?.setOnClickListener(SplitClickListener(this))
        // 展开icon监听
        ViewLayoutHelper.setPressFeedback(closeLayout, TouchListenerClose(this), null, null)
        closeLayout?.setOnClickListener(CloseClickListener(this))
        rightArrow?.setOnClickListener(RightArrowListener(this))
        leftArrow?.setOnClickListener(LeftArrowListener(this))
        // Registers the accessibility settings observer right away so clickability tracks changes
        // even before attachment; the flag set below stops onAttachedToWindow from registering
        // again.
        val viewContext = getContext()
        if (viewContext != null) {
            val contentResolver = viewContext.contentResolver
            if (contentResolver != null) {
                // Watches ENABLED_ACCESSIBILITY_SERVICES so settingsObserver can toggle clipboard
                // clickability. The observer is unregistered when the bar leaves the window.
                contentResolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, settingsObserver)
                settingsObserverRegistered = true
            }
        }
        // The split and clipboard layouts are not exposed as accessibility nodes, and the close
        // layout hides its children as well, so the close button is only announced through the
        // manual handling in dispatchHoverEvent.
        splitAndChoiceLayout?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        clipboardLayout?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        closeLayout?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        // Binds a tip carrying the candidate_chai text to the split button; TipHelper.instance is
        // asserted non-null, so the tip helper must already exist.
        val chaiCallback = ChaiCallback(this)
        val chaiView = splitAndChoiceLayout
        if (chaiView != null) {
            TipHelper.instance!!.createTip().setText(getContext().getString(R.string.candidate_chai), "").bind(
                chaiView,
                chaiCallback
            )
        }

        // Initial clickability follows the same rule as settingsObserver: clickable only when
        // accessibility is off.
        clipboardLayout?.isClickable = !AccessibilityUtils.isEnabled(getContext())

        // Skin styles are applied before sizes; relayoutBar then sets widths and posts the
        // close-icon refresh, and both run again later on skin or layout changes.
        refreshSkin()
        relayoutBar()

        // CandidateController is a single shared instance, so constructing another bar re-points
        // it at that bar's model, view, list and character set.
        chineseCharacters = LazyHelper.toSequence(getContext().resources.getStringArray(R.array.ChCharacter))
        val instance = CandidateController.instance
        instance.chineseCharacters = chineseCharacters
        instance.model = this
        instance.candidateView = candidateView
        instance.candidateList = candidateList
        // Kept for interrupt calls, so a new announcement is not queued behind one already being
        // spoken.
        accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }

    /**
     * After a detach the observer was unregistered, so it is registered again here, and
     * clickability is recomputed because the setting may have changed while nothing was listening.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!settingsObserverRegistered) {
            context.contentResolver?.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, settingsObserver)
            settingsObserverRegistered = true
            clipboardLayout?.isClickable = !AccessibilityUtils.isEnabled(context)
        }
    }

    /**
     * Unregisters before calling super so no settings callback reaches a view that is leaving the
     * window.
     */
    override fun onDetachedFromWindow() {
        if (settingsObserverRegistered) {
            context.contentResolver?.unregisterContentObserver(settingsObserver)
            settingsObserverRegistered = false
        }
        super.onDetachedFromWindow()
    }

    /**
     * Read from the config on every call, so relayoutBar always picks up the current configured
     * width.
     */
    private fun getBarWidth(): Int {
        return ConfigManager.instance.config.candidateBarWidth
    }

    /**
     * Returns the live shared list, not a copy; callers that modify it change what the bar and the
     * controller see.
     */
    override fun getCsList(): ArrayList<WordInfo> {
        return candidateList
    }

    /**
     * Returns the engine's own list while an engine exists, otherwise a fresh empty list, so
     * showNameCandidates copies nothing when no engine is present.
     */
    private fun getNameCsList(): ArrayList<WordInfo> {
        val coreEngine = AnalyticsSingleton.getInstance().engine
        return if (coreEngine != null) {
            coreEngine.candidateList
        } else {
            ArrayList()
        }
    }

    /**
     * Does nothing unless accessibility is on; otherwise it interrupts current speech and
     * announces the text that AccessibilityTextHelper builds for the word.
     */
    fun announceCandidate(info: WordInfo) {
        if (!AccessibilityUtils.isEnabled(context)) {
            return
        }
        accessibilityManager?.interrupt()
        val context = context
        val msg = AccessibilityTextHelper.getAnnounceText(context, info)
        Logger.i(TAG, "candidate bar announceText=$msg")
        this.announceForAccessibility(msg)
    }

    /**
     * Keeps, in list order, only words whose source ordinal is WUBI_SINGLE_WORD or WUBI_RECALL; an
     * empty list gives an empty result.
     */
    override fun getWuBiWordCsList(): List<WordInfo> {
        val wordList: MutableList<WordInfo> = ArrayList()
        for (word in candidateList) {
            // 五笔
            if ((word.source == WordInfo.WORD_SOURCE.WUBI_SINGLE_WORD.ordinal
                            || word.source == WordInfo.WORD_SOURCE.WUBI_RECALL.ordinal)
            ) {
                wordList.add(word)
            }
        }
        return wordList
    }

    /**
     * Keeps, in list order, words whose source ordinal is TRIE or SINGLE_CHAR_RECALL, the sources
     * used for mixed wubi and pinyin input.
     */
    override fun getWuBiPinyinWordCsList(): List<WordInfo> {
        val wordList: MutableList<WordInfo> = ArrayList()
        for (word in candidateList) {
            //五笔拼音混输
            if ((word.source == WordInfo.WORD_SOURCE.TRIE.ordinal || word.source == WordInfo.WORD_SOURCE.SINGLE_CHAR_RECALL.ordinal)) {
                wordList.add(word)
            }
        }
        return wordList
    }

    /**
     * Because && binds tighter than ||, the last test means SINGLE_CHAR_RECALL with a
     * two-character word; any one-character word matches whatever its source, so a two-character
     * TRIE word is left out while a two-character SINGLE_CHAR_RECALL word is kept.
     */
    override fun getSingleCsList(): List<WordInfo> {
        val wordList: MutableList<WordInfo> = ArrayList()
        for (word in candidateList) {
            // 单字
            if ((word.source == WordInfo.WORD_SOURCE.STROKE_SINGLE_WORD.ordinal
                            || word.source == WordInfo.WORD_SOURCE.STROKE_MEMORY_SINGLE.ordinal
                            || word.word.length == 1
                            || word.source == WordInfo.WORD_SOURCE.SINGLE_CHAR_RECALL.ordinal && word.word.length == 2)
            ) {
                wordList.add(word)
            }
        }
        return wordList
    }

    /**
     * Only a dialog that is currently showing is dismissed and its reference cleared; a dialog
     * that is no longer showing keeps its reference.
     */
    fun dismissZizaoDialog() {
        if (zizaoDialog != null && zizaoDialog!!.isShowing) {
            zizaoDialog!!.dismiss()
            zizaoDialog = null
        }
    }

    /**
     * 逐字上屏文本，每 100ms 提交一个字符
     */
    fun typeText(text: String) {
        // Empty text returns before touching state, so any typing already under way continues.
        if (text.isEmpty()) {
            return
        }
        // A new text replaces the one in progress: the cursor restarts at 0 and pending runs are
        // removed, so the rest of the old text is never committed.
        typingText = text
        typeIndex = 0
        handler.removeCallbacks(typingRunnable)
        handler.post(typingRunnable)
    }

    /**
     * 当前上屏内容是否为中文字符集中的字符或空格
     */
    fun isSeparatorCommit(): Boolean {
        // True when the current commit equals an entry of the ChCharacter array or is a single
        // space; a null current commit matches neither.
        return chineseCharacters!!.contains(currentCommit) || " " == currentCommit
    }

    /**
     * Reads the engine's pinyin list on every call and returns null when no engine exists.
     */
    override fun getPinyinList(): List<String>? {
        val coreEngine = AnalyticsSingleton.getInstance().engine
        return coreEngine?.pinyinList
    }

    /**
     * getOrNull turns an out-of-range index, including -1, into null instead of an exception.
     */
    override fun getWordInfo(index: Int): WordInfo? {
        return candidateList.getOrNull(index)
    }

    override fun setComposingState(emptyPinyin: Boolean, idx: Boolean) {
        CandidateController.instance.setComposingState(emptyPinyin, idx)
    }

    /**
     * 重置候选词表
     *
     * @param update
     */
    override fun reloadCandidates(update: Boolean) {
        // Without an engine the list stays as it was; with one, update chooses reload and
        // otherwise reset(true), and then the local list is replaced by the engine's list.
        val recommend = AnalyticsSingleton.getInstance().engine?: return
        if (update) {
            recommend.reload()
        } else {
            recommend.reset(true)
        }
        candidateList.clear()
        candidateList.addAll(recommend.candidateList)
    }

    /**
     * Key labels are dropped while the input service is not running.
     */
    override fun dispatchKeyLabel(i: Int, label: KeyInfo) {
        if (!ImeManager.service.isRunning())
            return
        candidateBarListener?.onKeyLabel(i, label)
    }

    override fun forwardCommitPending() {
        candidateBarListener?.onCommitPending()
    }

    /**
     * Looks only at the first entry: true when its source is 2001 or 2002, and false for an empty
     * list.
     */
    override val isSmartInputCandidate: Boolean
        get() {
            if (candidateList.size == 0) {
                return false
            }
            val source = candidateList[0].source
            return source == 2002 || source == 2001
        }

    /**
     * Takes over hover only in accessibility mode, to announce the close button once and to turn a
     * hover exit into a tap.
     */
    override fun dispatchHoverEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        if (!AccessibilityUtils.isEnabled(context)) {
            return false
        }

        // The threshold equals the bar width minus the same scaled width relayoutBar gives
        // closeLayout, so it marks the left edge of the close area; with a bar width of 1080 and a
        // close width of 50 it is 1030.
        if (hoverThreshold == null) {
            hoverThreshold = getBarWidth() - DimenUtils.scale(50, 44)
        }

        when (event.action) {
            MotionEvent.ACTION_HOVER_ENTER, MotionEvent.ACTION_HOVER_MOVE -> {
                val x = event.x.toInt()
                if (x > hoverThreshold!!) {
                    val y = event.y
                    // relayoutBar gives the close button equal width and height, so top plus width
                    // is the button's bottom edge; only pointers above that line count as over the
                    // button.
                    val threshold = if (closeButton == null) null else (closeButton!!.top + closeButton!!.width)
                    if (y < threshold!!) {
                        if (!hoverAnnounced) {
                            // The announcement is the button's content description, with "-" and
                            // the disabled text appended when the close layout is disabled.
                            val desc = StringBuilder(closeButton!!.contentDescription)
                            if (closeLayout != null && !closeLayout!!.isEnabled) {
                                desc.append("-")
                                desc.append(context.getString(R.string.desc_disable))
                            }
                            if (accessibilityManager != null && accessibilityManager!!.isEnabled) {
                                accessibilityManager?.interrupt()
                                closeLayout?.announceForAccessibility(desc)
                            }
                            hoverAnnounced = true
                            // Consuming the event here keeps super from handling the same hover
                            // once the announcement has been made.
                            return true
                        }
                    } else {
                        hoverAnnounced = false
                    }
                } else {
                    hoverAnnounced = false
                }
            }
            // On exit, a synthetic ACTION_DOWN is dispatched at the exit point and recycled at
            // once, and HoverClickRunnable runs 50 ms later with the same coordinates, so lifting
            // the finger acts like a tap.
            MotionEvent.ACTION_HOVER_EXIT -> {
                val x = event.x.toInt()
                val y = event.y.toInt()
                if (AccessibilityUtils.isEnabled(DelayedRunner.instance!!)) {
                    val uptime = SystemClock.uptimeMillis()
                    val motionEvent = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0)
                    dispatchTouchEvent(motionEvent)
                    motionEvent.recycle()
                    DelayedRunner.instance!!.runDelayed(HoverClickRunnable(this, x, y), 50)
                }
                hoverAnnounced = false
                return true
            }
            else -> {
            }
        }
        // Other actions, and enter or move events that did not announce, fall through to the
        // default hover dispatch.
        return super.dispatchHoverEvent(event)
    }

    /**
     * True only when an engine exists and reports composing input.
     */
    override fun hasPendingInput(): Boolean {
        val coreEngine = AnalyticsSingleton.getInstance().engine
        return coreEngine != null && coreEngine.hasComposing()
    }

    /**
     * A missing view or a negative selection index both become 0, so callers always get a usable
     * position.
     */
    override fun getCurrentIndex(): Int {
        val index = candidateView?.getSelectedShowIndex() ?: 0
        return if (index >= 0) index else 0
    }

    override fun getCandidateListSize(): Int {
        return candidateList.size
    }

    /**
     * Pairs the first shown index with the last shown index; it asserts the candidate view and its
     * range are present and throws otherwise.
     */
    override fun getCurrentShowRange(): Array<Int> {
        return arrayOf(candidateView?.showRange?.get(0)!!, candidateView?.getLastShowIndex()!!)
    }

    override fun getCurrentWordInfo(): WordInfo? {
        return getWordInfo(getCurrentIndex())
    }

    override fun getReallyFirstLineNum(): Int {
        return CandidateController.instance.reallyFirstLineNum
    }

    override fun getSingleWordNumInFirstLine(): Int {
        // Falls back to 8 when there is no candidate view.
        return candidateView?.getSingleWordNumInFirstLine() ?: 8
    }

    /**
     * Returns the first word's source, 2001 or 2002, only when isSmartInputCandidate holds;
     * otherwise null.
     */
    override fun getSmartInputType(): Int? {
        if (candidateList.size != 0 && isSmartInputCandidate) {
            return candidateList[0].source
        }
        return null
    }

    /**
     * The action runs after the candidate view's pending layout; with no view it is silently
     * dropped.
     */
    override fun postToCandidateView(action: Runnable) {
        val candidate_view = this.candidateView
        if (candidate_view != null) {
            candidate_view.post(action)
        }
    }

    /**
     * Moves the selection first and then reads back the index the view actually selected, so the
     * announcement and the arrows follow the view, not the raw pos.
     */
    override fun selectItem(pos: Int) {
        candidateView?.navigateSelection(pos)

        val currentIndex = candidateView?.getSelectedShowIndex()
        if (currentIndex != null) {
            // Announces only when the index falls inside the list, so an index past the end or
            // below zero is never read out.
            if (currentIndex < candidateList.size && currentIndex >= 0) {
                announceCandidate(candidateList[currentIndex])
            }
        }

        if (currentIndex != null) {
            Logger.d(TAG, "selectItem  $currentIndex")
            updateArrows(currentIndex)
        }
    }

    fun showCandidates(candidateList: ArrayList<WordInfo>?, pinyinList: List<String>?, fullView: Boolean, rollback: Boolean, announce: Boolean) {
        // The local list and the controller are cleared first, so a null argument leaves the bar
        // empty.
        this.candidateList.clear()
        val recommend = CandidateController.instance
        recommend.clear()
        if (candidateList != null) {
            this.candidateList.addAll(candidateList)
            // The composing bar is hidden only for the on-screen keyboard, not for external
            // presentation.
            if (!InputManager2.instance.isExternalPresent()) {
                ComposingHolder.instance.hide()
            }
            recommend.update(candidateList, currentCommit)
        } else {
            // With no new list the engine's list is cleared too; if the last commit was a
            // separator the controller gets the commit before it, so after committing "你好" and
            // then a space it is updated with "你好".
            val analyticCandidate = AnalyticsSingleton.getInstance().engine //熵引擎
            analyticCandidate?.candidateList?.clear()
            if (isSeparatorCommit()) {
                recommend.update(candidateList, previousCommit)
            } else {
                recommend.update(candidateList, currentCommit)
            }
        }
        // pinyinList is kept when null is passed, unlike fullView, which is always overwritten.
        this.fullView = fullView
        if (pinyinList != null) {
            this.pinyinList = pinyinList
        }
        // The view is told the presentation type before resetting, and RelayoutRunnable is posted
        // so relayout happens after the view has processed the new data.
        candidateView?.setType(InputManager2.instance.isExternalPresent())
        candidateView?.resetCandidates(rollback, announce)
        candidateView?.post(RelayoutRunnable(this))
        // In accessibility mode the split button is drawn at half opacity.
        if (AccessibilityUtils.isEnabled(context)) {
            splitAndChoiceLayout?.alpha = 0.5f // 辅助功能模式置灰拆字
        } else {
            splitAndChoiceLayout?.alpha = 1f
        }
        // Clipboard and split buttons are hidden by default and shown only for a single candidate
        // with source 2001; relayoutBar then runs again so the candidate area shrinks by their
        // widths.
        clipboardLayout?.visibility = View.GONE
        splitAndChoiceLayout?.visibility = View.GONE
        if (this.candidateList.size == 1 && this.candidateList[0].source == 2001) {
            clipboardLayout?.visibility = View.VISIBLE
            splitAndChoiceLayout?.visibility = View.VISIBLE
            relayoutBar()
            if (this.candidateList.size > 0) {
                val word = this.candidateList[0].word
                if (!word.isNullOrEmpty()) {
                    splitAndChoiceLayout?.visibility = View.VISIBLE

                    // For a non-empty word, the split-and-choice panel gets the word and a fresh
                    // listener and is shown.
                    SplitAndChoiceController.getInstance().apply {
                        setWord(word)
                        listener = SplitAndChoiceListener()
                        show()
                    }
                }
            }
        }

        // Only a rolled-back list announces its first candidate.
        if (this.candidateList.size > 0 && rollback) {
            announceCandidate(this.candidateList[0])
        }

        Logger.d(TAG, "show candidateList " + this.candidateList.size)

        // Icon and arrows are refreshed after the data change, and ListRunnable is posted to run
        // once the view has handled the reset.
        updateCloseIcon()
        updateArrowVisibility()

        candidateView?.post(ListRunnable(this))
    }

    /**
     * With 5 items: pos 0 gives the pressed left image and the normal right image, pos 4 the
     * pressed right image and the normal left image, and pos 2 normal images on both sides; a
     * single-item list shows both pressed at pos 0.
     */
    fun updateArrows(pos: Int) {
        if (pos == 0) {
            if (candidateList.size == 1) {
                rightArrow?.setImageResource(R.drawable.ic_arrow_right_press)
            } else {
                rightArrow?.setImageResource(R.drawable.ic_arrow_right_normal)
            }
            leftArrow?.setImageResource(R.drawable.ic_arrow_left_press)
        } else if (pos + 1 >= candidateView?.getCount()!!) {
            rightArrow?.setImageResource(R.drawable.ic_arrow_right_press)
            leftArrow?.setImageResource(R.drawable.ic_arrow_left)
        } else {
            rightArrow?.setImageResource(R.drawable.ic_arrow_right_normal)
            leftArrow?.setImageResource(R.drawable.ic_arrow_left)
        }
    }

    /**
     * Only skins for which isLowerSkin4_0 is true get this refresh; posting it lets
     * CloseIconRunnable run after the close button has been laid out.
     */
    fun refreshCloseButton() {
        if (!styleManager.isLowerSkin4_0()) {
            return
        }
        closeButton?.post(CloseIconRunnable(this))
    }

    fun relayoutBar() {
        updateArrowVisibility()

        // Sizes come from DimenUtils.scale with two candidate values each; the close-layout width
        // computed below is also the width that dispatchHoverEvent's hover threshold subtracts.
        val clipboardIconSize = DimenUtils.scale(24, 20)
        ViewLayoutHelper.setWidth(clipboardLayout, DimenUtils.scale(40, 30))
        ViewLayoutHelper.setWidth(clipboardIcon, clipboardIconSize)
        ViewLayoutHelper.setHeight(clipboardIcon, clipboardIconSize)

        val stroke_choice_width = DimenUtils.scale(50, 44)
        val stroke_choice_height = DimenUtils.scale(20, 16)
        ViewLayoutHelper.setWidth(closeLayout, stroke_choice_width)
        ViewLayoutHelper.setWidth(closeButton, stroke_choice_height)
        ViewLayoutHelper.setHeight(closeButton, stroke_choice_height)

        val actionSize = DimenUtils.scale(30, 28)
        val splitButtonHeight = DimenUtils.scale(24, 20)
        ViewLayoutHelper.setWidth(splitAndChoiceLayout, actionSize)
        ViewLayoutHelper.setWidth(splitAndChoiceButton, splitButtonHeight)
        ViewLayoutHelper.setHeight(splitAndChoiceButton, splitButtonHeight)
        val newWidth: Int
        // External presentation uses the full bar width; with a bar width of 1000, a close width
        // of 50 and an action width of 30, a visible clipboard gives 920, and the candidate view
        // is 40 dp narrower still.
        if (InputManager2.instance.isExternalPresent()) {
            newWidth = getBarWidth()
            var barWidth = newWidth
            if (clipboardLayout != null && clipboardLayout!!.visibility == View.VISIBLE) {
                barWidth = barWidth - stroke_choice_width - actionSize
            }
            ViewLayoutHelper.setWidth(candidateLayout, barWidth)
            ViewLayoutHelper.setHeight(candidateLayout, ScreenConfig.barHeight)
            ViewLayoutHelper.setMarginStart(candidateLayout, 0)

            val candidateViewWidth = barWidth - DensityUtils.dp2px(context, 40f) // 外接时保留边距

            ViewLayoutHelper.setWidth(candidateView, candidateViewWidth) // 外接时保留边
            candidateView?.setBarWidth(candidateViewWidth)
        } else {
            newWidth = getBarWidth()
            var barWidth = newWidth - stroke_choice_width
            if (clipboardLayout != null && clipboardLayout!!.visibility == View.VISIBLE) {
                barWidth = barWidth - stroke_choice_width - actionSize
            }
            ViewLayoutHelper.setHeight(candidateLayout, ScreenConfig.barHeight)
            ViewLayoutHelper.setWidth(candidateLayout, barWidth) // canView的父容器的宽度
            ViewLayoutHelper.setWidth(candidateView, barWidth)  // canView本身宽度
            candidateView?.setBarWidth(barWidth)
        }

        // Run at the end so the close icon and the text size reflect the new widths.
        refreshCloseButton() // 在relayout时更新展开状态配置
        candidateView?.updateTextSize()
    }

    /**
     * The close button is always made visible; in full view the enabled expand icon appears only
     * when the content is wider than the view, otherwise the disabled one, with skin drawables
     * preferred over the built-in resources.
     */
    fun updateCloseIcon() {
        Logger.d(TAG, "mEnableCandidateFullView $fullView")
        closeButton?.visibility = View.VISIBLE
        if (fullView) {
            val candidateView = candidateView
            if (candidateView != null && candidateView.contentWidth > candidateView.width) {
                if (expandDrawable != null) {
                    closeButton?.setImageDrawable(expandDrawable)
                } else {
                    closeButton?.setImageResource(R.drawable.ic_candidate_bar_expand_all_candidate)
                }
            } else {
                if (expandDisableDrawable != null) {
                    closeButton?.setImageDrawable(expandDisableDrawable)
                } else {
                    closeButton?.setImageResource(R.drawable.ic_candidate_bar_expand_all_candidate_disable)
                }
            }
        } else {
            if (closeDrawable != null) {
                closeButton?.setImageDrawable(closeDrawable)
            } else {
                closeButton?.setImageResource(R.drawable.ic_candidate_bar_close)
            }
        }
        if (fullView) {
            closeButton?.contentDescription = context.getString(R.string.desc_full)
        } else {
            closeButton?.contentDescription = context.getString(R.string.desc_candidate_bar_close)
        }
    }

    /**
     * External presentation shows the arrows, hides the action layout and resets the arrow images
     * to position 0; otherwise the arrows are hidden and the action layout shown.
     */
    fun updateArrowVisibility() {
        if (InputManager2.instance.isExternalPresent()) {
            rightArrow?.visibility = View.VISIBLE
            leftArrow?.visibility = View.VISIBLE
            actionLayout?.visibility = View.GONE
            updateArrows(0)
        } else {
            rightArrow?.visibility = View.GONE
            leftArrow?.visibility = View.GONE
            actionLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * 判断当前是否正在显示候选词
     */
    override fun isShowing(): Boolean {
        // Judged by list size alone, not by the view's visibility.
        return candidateList.size > 0
    }

    /**
     * Clears both commit fields; resetCommitState also resets the controller's commitIndex.
     */
    override fun clearCommitText() {
        previousCommit = null
        currentCommit = null
    }

    /**
     * Decided by the first candidate only; an empty list gives false.
     */
    override fun isFromHwCore(): Boolean {
        if (candidateList.isNotEmpty()) {
            return candidateList[0].isFromHwCore
        }
        return false
    }

    /**
     * With candidates present, the top bar is collapsed and the view reset, with rollback set only
     * when the engine reports no re-candidate.
     */
    override fun updateTopbarState() {
        if (candidateList.size > 0) {
            ImeManager.service.getTopbar()?.setCollapsed(true)

            val recommend = AnalyticsSingleton.getInstance().engine
            val reCandidate = recommend?.hasReCandidate()?: false
            candidateView?.resetCandidates(!reCandidate, false)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onItemLongClick(position: Int): Boolean {
        if (position < candidateList.size && position >= 0) {
            val word = candidateList[position]

            val c = AnalyticsSingleton.getInstance().engine
            val recommend = c?.hasRecommend()?: false
            Logger.d(TAG, "onItemLongClick pos: $position recommoend: $recommend source: ${word.source}")
            if (!recommend) {
                if (word.source == WordInfo.WORD_SOURCE.SELFMADE.ordinal
                        || word.source == WordInfo.WORD_SOURCE.ENGLISH_SELFMADE.ordinal) {
                    val context = context
                    // On confirm, the word is removed and the list refilled from the engine first,
                    // then the view is reset, and finally the controller refetches without
                    // restoring earlier words.
                    val action: ZizaoDeleteAction = object : ZizaoDeleteAction {
                        override fun onDelete() {
                            deleteZizaoWord(word, position)
                            candidateView?.resetCandidates(true, false)

                            //自造词删除后不需要恢复词、补充词了，直接触发重新提词即可
                            CandidateController.instance.refetch()
                        }
                    }
                    val builder = DialogFactory(context)
                    val title = context.getString(R.string.zizao_content, word.word)
                    builder.setTitle(R.string.zizao_title)
                    builder.setMessage(title)
                    builder.setPositiveButton(R.string.zizao_delete_confirm, ZizaoDeleteListener(action))
                    builder.setNegativeButton(R.string.dialog_cancel, CancelListener(this))
                    // Kept in a field so dismissZizaoDialog can close it later.
                    zizaoDialog = builder.create(DialogFactory.DialogType.DELETE)
                    zizaoDialog!!.show()
                    // On Android R and later, the platform message TextView is looked up by its
                    // resource identifier and TextPostRunnable is posted to it after the dialog is
                    // shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val messageText = zizaoDialog!!.findViewById<View>(
                            context.resources.getIdentifier("android:id/message", null, null)) as TextView
                        messageText.post(TextPostRunnable(messageText))
                    }
                    return true
                }
            }
        }
        return false // return false if you have no long-click action
    }

    /**
     * A snapshot copy is posted, so ResetListRunnable sees the list as it was at this call even if
     * candidateList changes before the post runs.
     */
    override fun resetCandidateView() {
        candidateView?.resetCandidates(true, false)
        val list = ArrayList<WordInfo>()
        list.addAll(candidateList)
        candidateView?.post(ResetListRunnable(this, list))
    }

    /**
     * Without a callback nothing happens, not even the report or the click record.
     */
    override fun commitCloudWord(index: Int, wordInfo: WordInfo) {
        val callback = mCloudWordCallback
        if (callback != null) {
            EventReporter.getInstance().report("commit_cloudword")
            clickCandidate(index, candidateList, candidateView?.getFirstPageCount() ?: 0)
            callback.onCommit(wordInfo)
        }
    }

    /**
     * Unlike reloadCandidates, a missing or empty engine list leaves the current candidates
     * untouched.
     */
    override fun syncCandidateList() {
        val list = AnalyticsSingleton.getInstance().engine?.candidateList
        if (list != null && list.size > 0) {
            candidateList.clear()
            candidateList.addAll(list)
        }
    }

    /**
     * Acts only while the composing bar is visible and the engine is composing: it leaves
     * find-name mode, recomputes pinyin and candidates, copies them and notifies the composing
     * observers.
     */
    override fun cancelFindName() {
        if (ComposingHolder.instance.state.visible) {
            val coreEngine = AnalyticsSingleton.getInstance().engine ?: return
            if (coreEngine.hasComposing()) {
                coreEngine.setFindNameMode(false)
                coreEngine.updatePinyin()
                coreEngine.refreshCandidates()
                candidateList.clear()
                candidateList.addAll(coreEngine.candidateList)
                coreEngine.getPinyinList()
                ObserverHolder.instance.notifyComposingBarObserver()
            }
        }
    }

    /**
     * The split panel is closed before handling the click; every return path after
     * TraceUtils.begin calls TraceUtils.end with the same label.
     */
    override fun onClickChoice(originIndex: Int) {
        val splitService = SplitAndChoiceHolder.instance
        if (splitService.isShow()) {
            ComposingHolder.instance.hide()
            splitService.dismiss()
        }
        EventReporter.getInstance().report("commit_candidate")
        TraceUtils.begin("onClickChoice")
        val service = ImeManager.service
        if (!service.isRunning()) {
            TraceUtils.end("onClickChoice", 1L, null)
            return
        }
        // Out-of-range indices and empty words commit nothing but still end the trace.
        if (originIndex >= 0 && originIndex < candidateList.size) {
            val candidate = candidateList[originIndex]
            if (4001 == candidate.source) {
                PluginAgent.aop(TAG, "10148", null, this, arrayOf<Any?>(candidateList))
                Logger.d(TAG, "contactNumClick candidateList:$candidateList")
            }
            clickCandidate(originIndex, candidateList, candidateView?.getFirstPageCount() ?: 0)
            val chooseCS: String = candidate.word
            if (chooseCS.isNotEmpty()) {
                when (candidate.source) {
                    2001 -> {
                        val word: String = candidate.word
                        // Digit strings of up to 8 characters are typed one character at a time,
                        // while longer or non-digit words are committed at once; "12345678" is
                        // typed, "123456789" is committed whole.
                        val isNumber = if (word.length > 8) {
                            false
                        } else {
                            val pattern = Pattern.compile("[0-9]*")
                            val matcher = pattern.matcher(word)
                            matcher.matches()
                        }
                        if (isNumber) {
                            typeText(candidate.word)
                        } else {
                            service.commitText(candidate.word)
                        }
                    }
                    // Source 2002 types alignInfo and then, when both body and id are present,
                    // marks the message read through the provider call or, without a provider, a
                    // broadcast to an explicitly named receiver class.
                    2002 -> {
                        val alignInfo: String = candidate.alignInfo
                        typeText(alignInfo)
                        val msmId: String? = candidate.msmId
                        val msmBody: String = candidate.msmBody
                        val isSms: Boolean = candidate.isSms
                        if (msmBody.isNotEmpty() && !msmId.isNullOrEmpty()) {
                            if (SmsUtils.isProviderAvailable(context)) {
                                Logger.i(TAG, "notifyMessageMarkAsRead id=$msmId")
                                val context = context
                                if (SmsUtils.isProviderAvailable(context) && !TextUtils.isEmpty(msmId)) {
                                    try {
                                        val bundle = Bundle()
                                        bundle.putBoolean("isSms", isSms)
                                        bundle.putString("msgId", msmId)
                                        // Exceptions from the provider call are caught and
                                        // ignored, so the click still completes.
                                        context.contentResolver.call(SmsUtils.CONTENT_URI, "call_method_verify_mark_read", null, bundle)
                                    } catch (e: Exception) {
                                    }
                                }
                            } else {
                                val intent = Intent()
                                intent.setClassName("com.android.mms", "com.android.mms.transaction.ReadVerifyCodeReceiver")
                                intent.putExtra("body", msmBody)
                                intent.putExtra("id", msmId)
                                context.sendBroadcast(intent)
                            }
                        } else {
                            Logger.i(TAG, "setSmsRead body == null")
                        }
                    }
                    else -> {
                        // All other sources are handled by the listener with the original index.
                        candidateBarListener?.onCandidateClick(originIndex, candidate)
                    }
                }
                // The top bar refreshes after any non-empty word has been handled.
                ImeManager.service.getTopbar()?.refresh()
            }
        }
        TraceUtils.end("onClickChoice", 1L, null)
    }

    /**
     * Without an engine nothing is deleted; only positions below the list size are passed to the
     * engine, which deletes the word, recomputes candidates and has its list copied back here.
     */
    override fun deleteZizaoWord(wordInfo: WordInfo, position: Int) {
        Logger.d(TAG, "begin delete ZiZao word:$wordInfo")
        val c = AnalyticsSingleton.getInstance().engine ?: return
        if (candidateList.size > position) {
            c.deleteSelfMadeWord(wordInfo, position)
            c.updatePinyin()
            c.refreshCandidates()
            candidateList.clear()
            candidateList.addAll(c.candidateList)
            c.getPinyinList()
            ObserverHolder.instance.notifyComposingBarObserver()
        }
    }

    /**
     * Switches the engine to find-name mode, runs the search, copies the name list and clears the
     * controller; presentation type 22 updates the find-name panel with rollback allowed, and any
     * other type shows it anchored to this bar.
     */
    override fun showNameCandidates() {
        val recommend = AnalyticsSingleton.getInstance().engine
        recommend?.setFindNameMode(true)

        val engine = AnalyticsSingleton.getInstance().engine
        if (engine != null) {
            engine.findNames()
        }
        candidateList.clear()
        candidateList.addAll(getNameCsList())
        CandidateController.instance.clear()

        //设置外接展示样式
        if (InputManager2.instance.getCurrentPresentType() == 22) {
            val instance = FindNameHolder.instance
            instance.setCanRollbackInFindName(true)
            instance.update()
        } else {
            FindNameHolder.instance.show(this)
        }

        // The composing bar is updated with null and its observers notified after the list
        // changes.
        ComposingHolder.instance.update(null)
        ObserverHolder.instance.notifyComposingBarObserver()
    }

    /**
     * Keeps the last two commits: committing "A" and then "B" leaves previous "A" and current "B".
     */
    override fun setCurrentCommit(commitText: CharSequence) {
        previousCommit = currentCommit
        currentCommit = commitText
    }

    override fun collapseCandidates() {
        if (candidateList.size > 0) {
            ImeManager.service.getTopbar()?.setCollapsed(true)
            candidateView?.resetCandidates(true, false)
        }
    }

    /**
     * Clears both commits and restarts the controller's commit index at 0.
     */
    override fun resetCommitState() {
        currentCommit = null
        previousCommit = null
        CandidateController.instance.commitIndex = 0
    }

    /**
     * Passes the change to the listener before logging it.
     */
    override fun onSelectShowChanged(index: Int, count: Int) {
        candidateBarListener?.onSelectShowChanged(index, count)
        Logger.d(TAG, "onSelectShowChanged $index")
    }

    override fun refreshSkin() {
        // Colour filters are applied only when the style exists and has attributes; otherwise the
        // current filters stay.
        val clipboardTheme = styleManager.loadAllStyle("clipboardImageView_Bg")
        if (clipboardTheme?.getmStyleAttribute() != null) {
            clipboardIcon?.setColorFilter(clipboardTheme.getmStyleAttribute().getColorFilter())
        }
        val closeTheme = styleManager.loadAllStyle("CandidateBar_SplitAndChoiceButton")
        if (closeTheme?.getmStyleAttribute() != null) {
            splitAndChoiceButton?.setColorFilter(closeTheme.getmStyleAttribute().getColorFilter())
        }
        // frontColor defaults to gradient_line and is replaced by the style's front colour, which
        // also tints the action line.
        frontColor = ContextCompat.getColor(context, R.color.gradient_line)
        val expand = styleManager.loadAllStyle("CandidateBar_RightButton")
        if (expand?.getmStyleAttribute() != null) {
            frontColor = expand.getmStyleAttribute()?.getFrontColor(ContextCompat.getColor(context, R.color.gradient_line))!!
            actionLine?.setBackgroundColor(frontColor)
            // When the style exists, each drawable is set or reset to null by its own flag; when
            // the style is absent the earlier drawables are kept.
            expandDrawable = if (expand.getmStyleAttribute().hasBackgroundImage()) {
                expand.getmStyleAttribute()?.backgroundImage
            }else null
            expandDisableDrawable = if (expand.getmStyleAttribute().hasBackgroundDisableImage()) {
                expand.getmStyleAttribute()?.backgroundDisableImage
            }else null
            closeDrawable = if (expand.getmStyleAttribute().hasBackgroundPressImage()) {
                DrawableLoader.loadDrawable(expand.getmStyleAttribute()?.backgroundImagePressPath, expand.getmStyleId())
            }else null
        }
        refreshCloseButton() // 切换皮肤时更新展开状态配置

        candidateView?.updateTheme()
        // Backgrounds depend on presentation: on-screen keyboards use old or new bar styles by
        // skin version, and the close layout gets no background on newer skins; external
        // presentation uses the external keyboard styles.
        if (!InputManager2.instance.isExternalPresent()) {
            if (styleManager.isLowerSkin4_0()) {
                skinHelper.load("CandidateBar_Old_Bg").applyTo(dataLayout)
                skinHelper.load("CandidateBar_Old_Bg").applyTo(closeLayout)
            } else {
                skinHelper.load("CandidateBar_Bg").applyTo(dataLayout)
                closeLayout?.background = null
            }
            skinHelper.load("KEY_Main_Keyboard_External").applyTo(candidateLayout)
        } else {
            skinHelper.load("KEY_Main_Keyboard_External").applyTo(dataLayout)
            skinHelper.load("KEY_Main_Keyboard_External_Item").applyTo(candidateLayout)
        }
        candidateView?.updateTheme()

    }

    /**
     * Single callback passed to ZizaoDeleteListener for the dialog's positive button.
     */
    interface ZizaoDeleteAction {
        fun onDelete()
    }

    companion object {
        /**
         * Used for log tags and as the tag passed to PluginAgent.aop.
         */
        private const val TAG = "CandidateBar"
    }
}
