/*
 * Runs the voice-input keyboard panel: it finds and styles its buttons, starts, stops and cancels
 * speech recognition through the inherited voice engine, and turns taps on its keys into text,
 * delete and enter actions. onFinishInflate must run first, because it fills the lateinit views
 * and the delete timer. initVoiceKeyboard then sizes and skins those views and either starts the
 * engine or, when TalkBack is on, reports an error. The engine callbacks (onStartResult, onEnd,
 * handleError, scheduleFinish) switch the buttons between the recording layout and the idle
 * layout. The symbol and delete keys share the touch-down point, the handler and the long-press
 * counter.
 */
package com.vivo.ai.ime.voice.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.dialog.VoiceLanguageSetting
import com.vivo.ai.ime.ui.dialog.VoiceQuickSetting
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.ui.skin.view.SoftKeyEnterView
import com.vivo.ai.ime.ui.skin.view.SoftKeyView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.voice.ModuleApp
import com.vivo.ai.ime.voice.R
import ime.lib.base.core.api.BaseApplication
import ime.lib.base.core.api.module.config.helper.ConfigManager
import ime.lib.base.core.api.module.config.helper.DimenUtils
import ime.lib.base.core.api.module.config.helper.SkinBinder
import ime.lib.base.core.api.module.ime.ImeManager
import ime.lib.base.core.api.module.ime.InputManager2
import ime.lib.base.core.api.module.ime.InputSource
import ime.lib.base.core.api.module.language.util.LanguageUtils
import ime.lib.base.core.api.module.permission.PermissionManager
import ime.lib.base.core.api.module.permission.PermissionRequester
import ime.lib.base.core.api.module.permission.PermissionType
import ime.lib.base.core.api.module.skin.SkinHolder
import ime.lib.base.core.api.module.skin.SkinManager
import ime.lib.base.core.api.module.skin.SkinStyleBinder
import ime.lib.base.core.api.module.skin.softkey.SoftKey
import ime.lib.base.core.app.AppHelper
import ime.lib.base.core.engine.CountdownTimer
import ime.lib.base.core.engine.VoiceEngineCallback
import ime.lib.base.core.setting.SettingServiceHolder
import ime.lib.base.core.ui.accessibility.AccessibilityUtils
import ime.lib.base.core.ui.keyboard.gesture.SlideDetector
import ime.lib.base.core.ui.keyboard.popup.EnterKeyPopup
import ime.lib.base.core.ui.keyboard.view.listener.SoftKeyboardListener
import ime.lib.base.core.ui.presenter.OfflineUiPresenter
import ime.lib.base.core.ui.render.key.EnterKeyRender
import ime.lib.base.core.util.DensityUtils
import ime.lib.base.core.util.EditorInfoUtils
import ime.lib.base.core.util.Logger
import ime.lib.base.core.util.ViewLayoutHelper
import ime.lib.base.core.voice.input.candidate.CandidatePopup
import ime.lib.base.core.voice.input.candidate.CandidatePopupRunnable
import ime.lib.base.core.voice.input.candidate.LongPressTouch
import ime.lib.base.core.voice.input.candidate.RecognizeEndLongPress
import ime.lib.base.core.voice.input.candidate.RecognizeEndTouch
import ime.lib.base.core.voice.input.service.VoiceInput
import ime.lib.base.core.voice.input.service.VoiceInputHolder
import ime.lib.base.core.voice.input.support.check.VoiceSupportChecker
import ime.lib.base.core.voice.quota.manager.VoiceQuotaManager
import ime.lib.base.core.voice.statistics.VoiceEventType
import ime.lib.base.core.voice.statistics.VoiceStatistics
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Acts as its own child buttons' click and touch listener and tells them apart by view id; as a
 * VoiceEngineCallback it receives the engine's start results, end of speech and errors.
 */
class VoiceMainKeyboardContainer : VoiceKeyboardBaseContainer, VoiceEngineCallback, View.OnClickListener, View.OnTouchListener {
    private lateinit var mVoiceClose: SkinImageView
    private lateinit var mVoiceCloseLayout: ViewGroup
    private lateinit var mVoiceRecognizeEnd: SkinTextView
    private lateinit var mVoiceRecognizeStart: SoftKeyView
    private lateinit var mVoiceTvCharacter: SoftKeyView
    private lateinit var mVoiceEnter: SoftKeyEnterView
    private lateinit var mVoiceSwitchEn: SoftKeyView
    private lateinit var mVoicePanelLayout: SkinRelativeLayout
    private lateinit var mLanguageChosen: SkinTextView
    private lateinit var mIvLanguageChosen: SkinImageView
    private lateinit var mLanguageChosenLayout: SkinLinearLayout
    private lateinit var mVoiceContentDelete: SoftKeyView
    private lateinit var mVoiceBottomLayout: SkinLinearLayout
    /**
     * Down position of the current gesture. The symbol key (candidate sliding) and the panel
     * (slide detection) share it, and each ACTION_DOWN on either one overwrites it.
     */
    private val mTouchDownPoint = PointF()
    /**
     * Spoken descriptions keyed by view id, filled in the constructor. The shared accessibility
     * delegate reads them, and an id missing from the map gives a null description.
     */
    private val mKeyDescriptions: MutableMap<Int, String> = LinkedHashMap()
    private var mCandidatePopup: CandidatePopup? = null
    private val mPunctuations: ArrayList<String> = ArrayList()
    /**
     * Fixed once in the constructor and later passed to ViewLayoutHelper.setSize for the bottom
     * button row in initVoiceKeyboard.
     */
    private val mEnterKeyWidth: Int
    /**
     * A single listener shared by the enter key's own touch handling and by the accessibility
     * delegate, so TalkBack actions go through the same press and release path.
     */
    private val mKeyListener = EnterKeyListener()
    /**
     * Main-looper handler; it only posts and removes mLongPressRunnable for the symbol key.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Counts the repeats in the current delete hold, from 0 up to 10. onLongPress raises it, and
     * delete up, cancel or a move off the key sets it back to 0.
     */
    private var mLongPressCount = 0
    private val mSlideDetector = SlideDetector()
    /**
     * Posted on symbol-key ACTION_DOWN after the system long-press timeout and removed on
     * ACTION_UP or ACTION_CANCEL, so it runs only if the key is held that long.
     */
    private val mLongPressRunnable: Runnable = CandidatePopupRunnable(context, this)
    /**
     * Shared presenter instance fetched on first use; onClick shows the offline tip through it and
     * destroyVoiceBoard releases it.
     */
    private val mVoiceOfflineUIPresent: OfflineUiPresenter by lazy { OfflineUiPresenter.Holder.instance }

    /**
     * Built in onFinishInflate with START_DELAY and this container. Any use before inflation
     * throws, because the field is lateinit.
     */
    private lateinit var mLongPressChecker: CountdownTimer
    private val mVoiceImgStyle: SkinStyleBinder
    private val mMiddleButtonStyle: SkinStyleBinder
    /**
     * Nullable because initVoiceKeyboard picks it to match whether the IME view uses the radius
     * style.
     */
    private var mSwitchButtonStyle: SkinStyleBinder? = null
    private val mCloseButtonStyle: SkinStyleBinder

    /**
     * Fills the accessibility descriptions, sets inputType to 0 and picks the bottom-row size. It
     * also loads three skin styles; SkinManager.instance!! throws if the skin manager does not
     * exist yet.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mKeyDescriptions[R.id.close_layout] = context.getString(UiR.string.close)
        mKeyDescriptions[R.id.voice_switch_en] = context.getString(UiR.string.desc_voice_en_switch)
        mKeyDescriptions[R.id.voice_tv_character] = context.getString(UiR.string.desc_dot)
        mKeyDescriptions[R.id.voice_recognize_state_end] = context.getString(R.string.voice_finished)
        mKeyDescriptions[R.id.voice_recognize_state_start] = context.getString(UiR.string.desc_voice_recognize)
        mKeyDescriptions[R.id.voice_delete] = context.getString(UiR.string.dialog_delete)
        mKeyDescriptions[R.id.voice_enter] = context.getString(UiR.string.desc_enter)
        inputType = 0
        mPunctuations.add("，")
        mPunctuations.add("。")
        mPunctuations.add("？")
        mPunctuations.add("！")
        // The two branches differ only in the third value passed to DimenUtils.dp: 33 on large
        // screens, 46 otherwise.
        mEnterKeyWidth = if (ConfigManager.provider.config.isLargeScreen()) DimenUtils.dp(46, 35, 33, 46)
            else DimenUtils.dp(46, 35, 46, 46)
        mVoiceImgStyle = SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_Bottom_VoiceImg")
        mMiddleButtonStyle = SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_Bottom_MiddleButton")
        mCloseButtonStyle = SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_CloseButton")
    }

    /**
     * Reports a show event, then lets the base class set up. If voice is supported and TalkBack is
     * on, the engine is not initialized: the callback is registered, error 8610008 is reported and
     * the buttons go back to idle. If voice is unsupported, only a GUIDE_END event is reported.
     * The method then sizes and skins the views and installs the accessibility delegates.
     * buttonPadding must not be null, because it is dereferenced with !! further down.
     */
    override fun initVoiceKeyboard(imeSize: RectF?, buttonPadding: PointF?) {
        VoiceStatistics.reportShow(3)
        super.initVoiceKeyboard(imeSize, buttonPadding)
        if (VoiceSupportChecker.check()) {
            if (AccessibilityUtils.isTalkBackOn(context)) {
                voiceEngine.notifier().callback = this
                notifyErrorCode(8610008)
                resetButtonsState()
            } else {
                voiceEngine.initEngine(this)
            }
        } else {
            VoiceStatistics.reportEvent(VoiceEventType.GUIDE_END, "")
        }
        // Closes any candidate popup left over from an earlier session before the keyboard is
        // rebuilt.
        if (mCandidatePopup != null) {
            mCandidatePopup?.dismiss(false)
        }
        val titleSize = DimenUtils.dp(24, 20, 24, 24)
        val stateSize = DimenUtils.dp(26, 22, 26, 26)
        val closeSize = DimenUtils.dp(40, 32, 40, 40)
        val stateStartPadding = DimenUtils.dpMid(10, 8, 10, 10)
        val languageChooseSize = DimenUtils.dpEnd(12, 10, 12, 12)

        val stateTextSize = DimenUtils.dp(10, 8, 10, 10)
        val languageLayoutMargin = DimenUtils.dp(12, 10, 12, 12)
        val titlePaddingEnd = DimenUtils.dpMid(40, 32, 40, 40)
        val stateTextPaddingEnd = DimenUtils.dpEnd(16, 12, 12, -1)
        ViewLayoutHelper.setSize(mVoiceCloseLayout, closeSize)
        ViewLayoutHelper.setMinSize(mVoiceCloseLayout, closeSize)
        ViewLayoutHelper.setSize(mVoiceClose, titleSize)
        ViewLayoutHelper.setMinSize(mVoiceClose, titleSize)
        ViewLayoutHelper.setSize(mLanguageChosenLayout, stateSize)
        ViewLayoutHelper.setMargins(mLanguageChosenLayout, languageLayoutMargin, null, languageLayoutMargin, null)
        ViewLayoutHelper.setPaddings(mVoiceState, null, null, stateStartPadding, 0)
        val titleTextSize = DimenUtils.dimen(UiR.dimen.common_text_size, UiR.dimen.common_float_text_size, UiR.dimen.common_text_size, UiR.dimen.common_text_size)
        mTitleTextSize = titleTextSize
        ViewLayoutHelper.setPaddings(mVoiceTitle, titlePaddingEnd, stateTextPaddingEnd, titlePaddingEnd, null)
        ViewLayoutHelper.setPaddings(mLanguageChosenLayout, stateStartPadding, null, null, null)
        mVoiceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        mVoiceState.setTextSize(TypedValue.COMPLEX_UNIT_PX, stateTextSize.toFloat())
        mLanguageChosen.setTextSize(TypedValue.COMPLEX_UNIT_PX, languageChooseSize.toFloat())
        // Mandarin shows the Mandarin label and every other language shows the Cantonese label.
        // The language-changed listener in onClick repeats this same choice.
        val language = if (LanguageUtils.isMandarin()) resources.getString(UiR.string.language_mandarin) else resources.getString(UiR.string.language_yueyu)
        mLanguageChosen.text = language
        SkinManager.instance!!.forContext(context).getStyle("KEY_Voice_Keyboard").bindView(this)
        SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_MiddleLayout").bindView(mVoicePanelLayout)
        SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_TitleTextView").bindView(mVoiceTitle)
        SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_Language_Choose").bindView(mLanguageChosen)
        SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_Language_Choose").bindView(mIvLanguageChosen)
        SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_Language_Choose_Bg").bindView(mLanguageChosenLayout)
        SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_TitleModeText").bindView(mVoiceState)
        mCloseButtonStyle.bindView(mVoiceClose)
        // The close icon is replaced with the skin's enabled bitmap only when the style has a
        // bitmap holder and a background image. styleAttribute()!! throws if the attribute is
        // missing while a holder exists.
        if (mCloseButtonStyle.bitmapHolder() != null && mCloseButtonStyle.styleAttribute()!!.hasBackgroundImage()){
            val drawable: Drawable? = mCloseButtonStyle.bitmapHolder()!!.enabled().get()
            if( drawable != null) mVoiceClose.setImageDrawable(drawable)
        }
        // The delete, voice-start and symbol keys each get a radius render with their own style
        // key. The start key also has mVoiceImgStyle bound, and the end button is styled only
        // through mMiddleButtonStyle.
        val renderDelete = SkinBinder.createRadius(-52, 3)
        renderDelete.setStyleKey("Voice_Setting_Bottom_DeleteButton")
        if (renderDelete.getIconDrawable() != null) {
            // Tint the icon only when a color other than the style default is set
            val tintColor = renderDelete.tintColor
            if (tintColor != -1 && tintColor != renderDelete.keyStyle.defaultColor) {
                renderDelete.getIconDrawable().setColorFilter(renderDelete.resolveColorFilter(), PorterDuff.Mode.SRC_ATOP)
            }
        }
        mVoiceContentDelete.setRender(renderDelete)
        val renderVoiceBlue = SkinBinder.createRadius(-51, 3)
        renderVoiceBlue.setStyleKey("Voice_Setting_Bottom_VoiceImg")
        mVoiceRecognizeStart.setRender(renderVoiceBlue)
        mVoiceImgStyle.bindView(mVoiceRecognizeStart)
        mMiddleButtonStyle.bindView(mVoiceRecognizeEnd)
        val renderSymbol = SkinBinder.createRadius(-51, 3)
        renderSymbol.setStyleKey("Voice_Setting_SymbolTextView")
        mVoiceTvCharacter.setRender(renderSymbol)
        // The render and mSwitchButtonStyle both follow the IME view's radius style. imeView!!
        // throws if there is no IME view at this point.
        val renderToEn =
            SkinBinder.createRadius(-14, context.getString(R.string.voice_switch_en), 3)
        if (ImeManager.inputPanelService.imeView!!.isRadiusStyle()) {
            mSwitchButtonStyle = SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_Keyboard_SwitchButton_Radius")
            renderToEn.setStyleKey("Voice_Setting_Keyboard_SwitchButton_Radius")
        } else {
            mSwitchButtonStyle = SkinManager.instance!!.forContext(context).getStyle("Voice_Setting_Keyboard_SwitchButton")
            renderToEn.setStyleKey("Voice_Setting_Keyboard_SwitchButton")
        }
        mVoiceSwitchEn.setRender(renderToEn)
        // Sets the enter key highlight for the current editor; onEnd does this again once speech
        // ends.
        updateEnterKeyHighlight()
        // Custom themes dim both recognition buttons to half opacity. resetButtonsState and
        // onStartResult set this alpha again after they change button state.
        if (SkinHolder.themeHelper.isCustomTheme()) {
            mVoiceRecognizeStart.alpha = 0.5f
            mVoiceRecognizeEnd.alpha = 0.5f
        }
        // The y padding becomes the row's bottom margin and the x padding becomes the start margin
        // of every key after the first (the English switch key has none).
        ViewLayoutHelper.setMarginBottom(mVoiceBottomLayout, buttonPadding!!.y.toInt())
        ViewLayoutHelper.setMarginStart(mVoiceTvCharacter, buttonPadding.x.toInt())
        ViewLayoutHelper.setMarginStart(mVoiceRecognizeEnd, buttonPadding.x.toInt())
        ViewLayoutHelper.setMarginStart(mVoiceRecognizeStart, buttonPadding.x.toInt())
        ViewLayoutHelper.setMarginStart(mVoiceContentDelete, buttonPadding.x.toInt())
        ViewLayoutHelper.setMarginStart(mVoiceEnter, buttonPadding.x.toInt())
        ViewLayoutHelper.setSize(mVoiceBottomLayout, mEnterKeyWidth)
        mVoiceRecognizeEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dp(14, 12, 14, 14).toFloat())

        //注册特殊场景的talkback
        ViewCompat.setAccessibilityDelegate(
                mVoiceCloseLayout,
                mAccessibilityDelegate
        )
        // Each key, the language chip and the panel share mAccessibilityDelegate, which works out
        // text and actions from the host's view id.
        ViewCompat.setAccessibilityDelegate(
                mVoiceSwitchEn,
                mAccessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
                mLanguageChosenLayout,
                mAccessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
                mVoiceTvCharacter,
                mAccessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
                mVoiceRecognizeEnd,
                mAccessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
                mVoiceRecognizeStart,
                mAccessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
                mVoiceEnter,
                mAccessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
                mVoicePanelLayout,
                mAccessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
                mVoiceTitle,
                mAccessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
                mVoiceContentDelete,
                mAccessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
                mLanguageChosenLayout,
                mAccessibilityDelegate
        )

        // Setting a delegate replaces the one set before, so the title loses the shared delegate
        // above and is announced as plain, non-clickable text. The state label gets the same
        // non-clickable delegate.
        ViewCompat.setAccessibilityDelegate(mVoiceTitle,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isClickable = false
                        info.isLongClickable = false
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
                    }
                })
        ViewCompat.setAccessibilityDelegate(mVoiceState,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isClickable = false
                        info.isLongClickable = false
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
                    }
                })
    }

    /**
     * Shared TalkBack delegate. It announces every host as a button and builds the content
     * description from the host id. It adds a click action with an id-specific label, and only the
     * enter key gets a long-click action.
     */
    private val mAccessibilityDelegate = object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            info.roleDescription = context.getString(UiR.string.desc_button)
            // For the enter key: with no input method service or no editor info the text is "".
            // Action type "default" gives the default enter description; any other type gives the
            // editor's action label, or "" if there is none. The language chip reads its current
            // label, and every other id reads mKeyDescriptions.
            var text: CharSequence? = if (host.id == R.id.voice_enter) {
                // 特殊处理回车键
                val inputMethodService = ImeManager.inputPanelService.inputMethodService
                inputMethodService?.let {
                    inputMethodService.currentInputEditorInfo?.let { ei ->
                        if ("default" == EditorInfoUtils.getActionType(ei)) context.getString(UiR.string.desc_enter_default)
                        else EditorInfoUtils.getActionLabel(inputMethodService, ei) ?: ""
                    }
                } ?: kotlin.run {
                    ""
                }
            } else if (host.id == R.id.language_layout) {
                mLanguageChosen.text
            } else {
                mKeyDescriptions[host.id]
            }
            // An empty enter description falls back to the default one, so the enter key is never
            // announced without text.
            if (host.id == R.id.voice_enter && "" == text) {
                text = context.getString(UiR.string.desc_enter_default)
            }
            info.contentDescription = text

            // Ids that are not listed, such as the panel, get a null label, which leaves a click
            // action without custom text.
            val actionText = when {
                host.id == R.id.voice_recognize_state_start -> {
                    context.getString(UiR.string.desc_voice_recognize_start_label)
                }
                host.id == R.id.voice_recognize_state_end -> {
                    context.getString(UiR.string.desc_voice_recognize_end_label)
                }
                host.id == R.id.voice_enter -> {
                    text
                }
                host.id == R.id.voice_tv_character -> {
                    context.getString(UiR.string.desc_input)
                }
                host.id == R.id.close_layout -> {
                    context.getString(UiR.string.desc_voice_pannel_close_label)
                }
                host.id == R.id.voice_delete -> {
                    context.getString(UiR.string.desc_delete_face)
                }
                host.id == R.id.voice_switch_en -> {
                    context.getString(UiR.string.desc_voice_switch_eng26)
                }
                host.id == R.id.language_layout -> {
                    context.getString(UiR.string.desc_voice_language_switch_label)
                }
                else -> {
                    null
                }
            }
            info.addAction(AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, actionText))
            // Long click is removed for every host and added back only for the enter key, with the
            // default-action label.
            info.isLongClickable = host.id == R.id.voice_enter
            info.removeAction(AccessibilityActionCompat.ACTION_LONG_CLICK)
            if (host.id == R.id.voice_enter) {
                info.addAction(AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_LONG_CLICK, context.getString(UiR.string.ime_action_default)))
            }
        }

        // TalkBack click on enter sends the enter key through onKeyReleased. Long click shows the
        // press popup through onKeyPressed, but only if the view has a soft key. super still runs
        // afterwards for every host and action.
        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
            if (host.id == R.id.voice_enter) {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK ->
                        mKeyListener.onKeyReleased()
                    AccessibilityNodeInfo.ACTION_LONG_CLICK -> {
                        val softkey = mVoiceEnter.softKey
                        if (softkey != null) {
                            mKeyListener.onKeyPressed(mVoiceEnter.keyCode, softkey)
                        }
                    }
                }
            }
            return super.performAccessibilityAction(host, action, args)
        }
    }

    /**
     * Each call reports one delete, then restarts mLongPressChecker with a shorter delay. The
     * checker is reset before its delay changes and before it starts again.
     */
    override fun onLongPress(pointerId: Int) {
        (VoiceInputHolder.getInstance() as VoiceInput).report(67, InputSource.BY_LONG_PRESS_POPUP)
        // Each repeated long press shortens the repeat delay, up to 10 steps
        if (mLongPressCount < 10) {
            mLongPressCount++
        }
        mLongPressChecker.reset()
        val longPressChecker = mLongPressChecker
        // Example: after the fourth repeat, mLongPressCount is 4 and the delay is LONG_PRESS_DELAY
        // − 12. From the tenth repeat on, it stays at LONG_PRESS_DELAY − 30.
        longPressChecker.delay = CountdownTimer.Companion.LONG_PRESS_DELAY - mLongPressCount * 3
        longPressChecker.start(true, 0)
    }

    /**
     * A failed schedule is reported as error 8610008, and a successful one is ignored.
     */
    override fun scheduleFinish(sid: Long, success: Boolean) {
        if (!success) {
            notifyErrorCode(8610008)
        }
    }

    /**
     * Error 30118 puts the buttons back to idle before the base class handles the error; every
     * other code goes straight to the base class.
     */
    override fun handleError(error: Int) {
        if (error == 30118) {
            resetButtonsState()
        }
        super.handleError(error)
    }

    /**
     * Handles the enter key: pressing shows a popup over the key, and releasing sends the enter
     * key event.
     */
    inner class EnterKeyListener : SoftKeyboardListener {
        override fun onKeyPressed(code: Int, key: SoftKey) {
            ImeManager.inputPanelService.setEnterKeyPressStatus(true)
            // Popup anchor: left and top are the key's window coordinates from
            // getLocationInWindow, and right and bottom are the view's right and bottom values.
            val rect = Rect()
            rect.right = mVoiceEnter.right
            rect.bottom = mVoiceEnter.bottom
            val location = IntArray(2)
            mVoiceEnter.getLocationInWindow(location)
            rect.left = location[0]
            rect.top = location[1]
            val pressText = context.resources.getString(UiR.string.enter_text)
            val voiceInput = VoiceInputHolder.getInstance() as VoiceInput
            // The popup is created once on the shared VoiceInput and then reused. It is shown only
            // when the enter_text string is not empty.
            if (!TextUtils.isEmpty(pressText)) {
                if (voiceInput.keyPopup == null) {
                    voiceInput.keyPopup = EnterKeyPopup(voiceInput.context)
                }
                voiceInput.keyPopup.setKey(key, pressText, pressText)
                voiceInput.keyPopup.show(rect, false, true)
            }
        }

        /**
         * Sends KEYCODE_ENTER through the voice input, clears the press status and dismisses the
         * popup if one exists.
         */
        override fun onKeyReleased() {
            VoiceInputHolder.getInstance().sendKeyEvent(KeyEvent.KEYCODE_ENTER, false)
            ImeManager.inputPanelService.setEnterKeyPressStatus(false)
            (VoiceInputHolder.getInstance() as VoiceInput).keyPopup?.dismiss(false)
        }
    }

    /**
     * PluginAgent sees every click first. Close cancels and leaves the panel. The switch key
     * reports code -12 and opens the English keyboard. The start button initializes the engine if
     * needed, or otherwise starts recognition. The end button finishes recognition. The language
     * chip opens the language dialog.
     */
    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        when (v.id) {
            R.id.close_layout -> cancelAndGoBack()
            R.id.voice_switch_en -> {
                (VoiceInputHolder.getInstance() as VoiceInput).report(-12, InputSource.BY_CLICK)
                InputManager2.service.showEngKeyboard()
            }
            R.id.voice_recognize_state_start -> {
                Logger.d(TAG, "voice_recognize_state_start isInit=" + voiceEngine.isInit())
                VoiceStatistics.reportShow(3)
                // If the engine is not ready, the first tap only initializes it and this method
                // does not start recognition.
                if (!voiceEngine.isInit()) {
                    voiceEngine.initEngine(this)
                } else if (!recognizing) {
                    var hasRecognizeStarted = false
                    // The offline tip appears only when not in special mode, with no network, for
                    // Mandarin, with quota above 0 and not Cantonese. The stored flag is set
                    // before the tip is shown, so it appears only once. Example: on the first
                    // offline tap the tip shows; on the next tap recognition starts.
                    if (!SkinBinder.isSpecialMode() && !AppHelper.isNetworkConnected(ModuleApp.app) && LanguageUtils.isMandarin() && VoiceQuotaManager.getInstance().mQuota > 0 && !LanguageUtils.isCantonese()){
                        val settingService = SettingServiceHolder.settingService
                        val isOfflineVoiceOpenTipShowed = settingService.getBooleanValue("voiceOfflineOpenIsShown")
                        if (!isOfflineVoiceOpenTipShowed) {
                            settingService.setBooleanValue("voiceOfflineOpenIsShown", true)
                            val offlineUiPresenter = mVoiceOfflineUIPresent
                            // The presenter keeps only a weak reference to this panel, plus the
                            // host and application contexts, before it shows state 1.
                            offlineUiPresenter.mPanelViewRef = WeakReference(this)
                            val host = hostContext
                            offlineUiPresenter.mContext = host
                            offlineUiPresenter.mAppContext = host.applicationContext
                            mVoiceOfflineUIPresent.showState(1)
                            // Marks the tap as handled, so showing the tip takes the place of
                            // starting recognition on this tap.
                            hasRecognizeStarted = true
                        }
                    }
                    if (!hasRecognizeStarted) {
                        startRecognizeNow()
                    }

                }
            }
            R.id.voice_recognize_state_end -> {
                Logger.d(TAG, "mVoiceRecognizeEnd buttton clicked  mIsRecording = " + recognizing)
                // Does nothing unless recognition is running. Finishing recognition leaves the
                // button layout as it is, so the buttons are reset here.
                if (recognizing) {
                    finishRecognize(false)
                    resetButtonsState()
                }
            }
            R.id.voice_delete -> {
                (VoiceInputHolder.getInstance() as VoiceInput).report(67, InputSource.BY_CLICK)
            }
            R.id.language_layout -> {
                // Recognition is cancelled before the permission request. Once permission is
                // granted, the network permission is checked again before the language dialog
                // opens, and the chip label is refreshed after each change.
                cancelRecognize(false)
                val permissions = arrayOf(PermissionType.INTERNET)
                PermissionManager.requester.requestPermission(context, permissions, object : PermissionRequester.Callback {
                    override fun onGranted() {
                        if (PermissionManager.requester.hasNetPermission()) {
                            VoiceLanguageSetting.show(object : VoiceLanguageSetting.OnLanguageChangedListener {
                                override fun onLanguageChanged(language: Int) {
                                    val lang = if (LanguageUtils.isMandarin()) resources.getString(UiR.string.language_mandarin) else resources.getString(UiR.string.language_yueyu)
                                    mLanguageChosen.text = lang
                                }
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * Dismisses the quick-setting and language dialogs if they are open, clears their static
     * current references and removes their listeners from the device-state manager. This keeps
     * them from outliving the detached panel.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if(VoiceQuickSetting.current != null){
            VoiceQuickSetting.current?.dismiss()
        }
        VoiceQuickSetting.current = null
        JoviDeviceStateManager.Holder.instance.stateListeners.remove(VoiceQuickSetting.stateListener)
        if(VoiceLanguageSetting.current != null){
            VoiceLanguageSetting.current?.dismiss()
        }
        VoiceLanguageSetting.current = null
        JoviDeviceStateManager.Holder.instance.stateListeners.remove(VoiceLanguageSetting.stateListener)

    }

    /**
     * At end of speech the buttons go back to idle and the enter highlight is recomputed for the
     * current editor.
     */
    override fun onEnd() {
        super.onEnd()
        Logger.d(TAG, "onEndOfSpeech")
        resetButtonsState()
        updateEnterKeyHighlight()
    }

    /**
     * Binds all lateinit views and must run before initVoiceKeyboard. The delete and symbol keys
     * use raw touch handling instead of clicks. The end button gets custom touch and long-press
     * handlers as well as a click listener. The enter key uses the shared key listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()
        mVoiceBottomLayout = findViewById(R.id.voice_button_layout)
        mVoicePanelLayout = findViewById(R.id.voice_panel_layout)
        mVoicePanelLayout.setOnTouchListener(this)
        mVoiceCloseLayout = findViewById(R.id.close_layout)
        mVoiceClose = findViewById(R.id.voice_close)
        mVoiceCloseLayout.setOnClickListener(this)
        ViewLayoutHelper.setTouchListener(mVoiceCloseLayout, LongPressTouch(this), null, null)
        mLanguageChosenLayout = findViewById(R.id.language_layout)
        mLanguageChosen = findViewById(R.id.language_choose)
        mIvLanguageChosen = findViewById(R.id.iv_language_choose)
        mLanguageChosenLayout.setOnClickListener(this)
        mVoiceContentDelete = findViewById(R.id.voice_delete)
        mVoiceContentDelete.setOnTouchListener(this)
        mVoiceRecognizeStart = findViewById(R.id.voice_recognize_state_start)
        mVoiceRecognizeStart.setOnClickListener(this)
        mVoiceRecognizeEnd = findViewById(R.id.voice_recognize_state_end)
        ViewLayoutHelper.setTouchListener(mVoiceRecognizeEnd, RecognizeEndTouch(this), RecognizeEndLongPress(this), null)
        mVoiceRecognizeEnd.setOnClickListener(this)
        mVoiceSwitchEn = findViewById(R.id.voice_switch_en)
        mVoiceSwitchEn.setOnClickListener(this)
        mVoiceTvCharacter = findViewById(R.id.voice_tv_character)
        mVoiceTvCharacter.setOnTouchListener(this)
        mVoiceEnter = findViewById(R.id.voice_enter)
        mVoiceEnter.setOnClickListener(this)
        mVoiceEnter.setSoftKeyboardListener(mKeyListener)
        mLongPressChecker = CountdownTimer(CountdownTimer.Companion.START_DELAY, this)
        // 66 is KeyEvent.KEYCODE_ENTER, so the render draws the skin's enter soft key.
        // BaseApplication.instance!! throws if the application instance is not set.
        val renderEnter = EnterKeyRender(SkinManager.instance!!.forContext(BaseApplication.instance!!).getSoftKey(66), 3)
        renderEnter.alwaysShowDivider = true
        renderEnter.setStyleKey("KEY_enter")
        mVoiceEnter.setRender(renderEnter)
    }

    /**
     * Code 0 means recording started: the start button is swapped for the end button, and the
     * other keys are disabled and faded to 0.3. Any other code is passed to the base class's
     * handleError. Code 30118 resets the buttons first, the same as this class's own handleError.
     */
    override fun onStartResult(code: Int) {
        Logger.d(TAG, "onStartResult ${code}")
        if (code == 0) {
            mVoiceRecognizeStart.visibility = View.GONE
            mVoiceRecognizeEnd.visibility = View.VISIBLE
            mVoiceSwitchEn.isEnabled = false
            mVoiceTvCharacter.isEnabled = false
            mVoiceContentDelete.isEnabled = false
            mVoiceEnter.isEnabled = false
            mVoiceSwitchEn.alpha = 0.3f
            mVoiceTvCharacter.alpha = 0.3f
            mVoiceContentDelete.alpha = 0.3f
            mVoiceEnter.alpha = 0.3f
            if (SkinHolder.themeHelper.isCustomTheme()) {
                mVoiceRecognizeEnd.alpha = 0.5f
            }
        } else {
            if (code == 30118) {
                resetButtonsState()
            }
            super.handleError(code)
        }
    }

    /**
     * Always returns true, so each event is consumed here. The symbol and delete keys forward the
     * event to their own onTouchEvent to keep their pressed look.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (v.id) {
            R.id.voice_tv_character -> {
                mVoiceTvCharacter.onTouchEvent(event)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // PointF's set operator stores x and y as the down point.
                        mTouchDownPoint[x.toFloat()] = y.toFloat()
                        mVoiceTvCharacter.isPressed = true
                        mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                    }
                    MotionEvent.ACTION_UP -> {
                        // With a ready popup, the candidate at currentIndex is committed (null if
                        // the index is past the end) and the popup is dismissed. Otherwise the tap
                        // is reported as symbol code -16. Either way the pending long-press
                        // runnable is removed.
                        var text: String? = null
                        mVoiceTvCharacter.isPressed = false
                        if (mCandidatePopup != null) {
                            if (mCandidatePopup!!.isReady()) {
                                text = if (mCandidatePopup!!.currentIndex < mCandidatePopup!!.candidates.size) {
                                    mCandidatePopup!!.candidates[mCandidatePopup!!.currentIndex].text.toString()
                                } else {
                                    null
                                }
                                VoiceInputHolder.getInstance().commitText(text)
                                mCandidatePopup!!.dismiss(false)
                            } else {
                                (VoiceInputHolder.getInstance() as VoiceInput).report(-16, InputSource.BY_CLICK)
                            }
                        } else {
                            (VoiceInputHolder.getInstance() as VoiceInput).report(-16, InputSource.BY_CLICK)
                        }
                        mHandler.removeCallbacks(mLongPressRunnable)
                    }
                    // Maps horizontal drag to a candidate index: devStep = 2·offsetX/itemWidth.
                    // Example: a 50px drag with 40px items gives 2.5, which truncates to 2, so the
                    // target is startIndex + 2. Targets below 0 become 0 and targets past the end
                    // become the last index. select runs only when the index changes.
                    MotionEvent.ACTION_MOVE -> {
                        if (mCandidatePopup != null) {
                            val downX = mTouchDownPoint.x
                            val downY = mTouchDownPoint.y
                            val offsetX = x - downX
                            if (mCandidatePopup!!.isReady()) {
                                val context = mCandidatePopup!!.context
                                val config = ConfigManager.provider.config
                                val factor = Math.max(DimenUtils.scale(), 0.35f)
                                // 20dp items on a float keyboard, or when the scale is at its 0.35
                                // floor. Otherwise phones use 34dp when enlarged and 26dp when
                                // not, and pads use 30dp.
                                val itemWidth: Int = if ((!config.isFloatKeyboard() && Math.abs(factor - 0.35f) < 0.001f) || config.isFloatKeyboard()) {
                                    DensityUtils.dp(context, 20.toFloat())
                                } else if (!SkinBinder.IS_PAD) {
                                    DensityUtils.dp(context, if (config.enlarged) 34.toFloat() else 26.toFloat())
                                } else {
                                    DensityUtils.dp(context, 30.toFloat())
                                }
                                val devStep = 2 * offsetX / itemWidth
                                val target = devStep.toInt() + mCandidatePopup!!.startIndex
                                var realTarget = 0
                                if (target >= 0) {
                                    realTarget = if (target >= mCandidatePopup!!.candidates.size)
                                        mCandidatePopup!!.candidates.size - 1
                                    else target
                                }
                                if (realTarget != mCandidatePopup!!.currentIndex) mCandidatePopup!!.select(realTarget)
                            }
                        }
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        mVoiceTvCharacter.isPressed = false
                        mHandler.removeCallbacks(mLongPressRunnable)
                    }
                }
            }
            // While recognizing, panel touches are swallowed without slide tracking. Otherwise the
            // down point is stored and each move goes to SlideDetector.
            R.id.voice_panel_layout -> {
                if (recognizing) {
                    return true
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> mTouchDownPoint[x.toFloat()] = y.toFloat()
                    MotionEvent.ACTION_MOVE -> mSlideDetector.onMove(mTouchDownPoint.x, mTouchDownPoint.y, x, y)
                }
            }
            // Down starts the repeat checker with START_DELAY. Up reports one delete and stops the
            // repeat. Cancel, or moving outside the key's bounds, stops the repeat and sets the
            // repeat count back to 0.
            R.id.voice_delete -> {
                mVoiceContentDelete.onTouchEvent(event)
                when(event.action){
                    MotionEvent.ACTION_DOWN -> {
                        mLongPressChecker.delay = CountdownTimer.Companion.START_DELAY
                        mLongPressChecker.start(true, 0)
                        mVoiceContentDelete.isPressed = true
                    }
                    MotionEvent.ACTION_UP -> {
                        mVoiceContentDelete.isPressed = false
                        (VoiceInputHolder.getInstance() as VoiceInput).report(67, InputSource.BY_CLICK)
                        mLongPressCount = 0
                        mLongPressChecker.reset()
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        mVoiceContentDelete.isPressed = false
                        mLongPressCount = 0
                        mLongPressChecker.reset()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if ((event.x < 0) || (event.y < 0) || (event.x > mVoiceContentDelete.width) || (event.y > mVoiceContentDelete.height)) {
                            mLongPressCount = 0
                            mLongPressChecker.reset()
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Turns off enter-as-search and resets the animation timer. Any candidate popup is dismissed,
     * its container is emptied and removed from its parent, and both references are dropped. Then
     * the offline presenter is released and recognition is cancelled.
     */
    fun destroyVoiceBoard() {
        Logger.d(TAG, "destroyVoiceBoard ")
        mbSupportEnterSearch = false
        mVoiceAnimationView.animationTimer?.reset()
        if (mCandidatePopup != null) {
            mCandidatePopup!!.dismiss(false)
            if (mCandidatePopup!!.container != null) {
                mCandidatePopup!!.container!!.removeAllViews()
                val parent = mCandidatePopup!!.container?.parent
                parent?.let { (it as ViewGroup).removeView(mCandidatePopup!!.container!!) }
            }
            mCandidatePopup!!.container = null
            mCandidatePopup = null
        }
        mVoiceOfflineUIPresent.release()
        cancelRecognize(false)
    }

    /**
     * Highlights enter when the current editor and extracted text enable it; with no input method
     * service there is no highlight. Rounded corners need an active IME view in radius style. The
     * key is then invalidated so the change is redrawn.
     */
    fun updateEnterKeyHighlight() {
        val inputPanelService = ImeManager.inputPanelService
        val inputMethodService = inputPanelService.inputMethodService
        val action = if (inputMethodService == null) false
            else EditorInfoUtils.isEnterKeyEnabled(inputMethodService.currentInputEditorInfo, inputPanelService.extractedText)
        if(ImeManager.inputPanelService.imeView != null) {
            mVoiceEnter.setShowHighlight(action)
            mVoiceEnter.setShowRaidus(ImeManager.inputPanelService.imeView?.isActive() == true && ImeManager.inputPanelService.imeView!!.isRadiusStyle())
        }else{
            mVoiceEnter.setShowHighlight(action)
            mVoiceEnter.setShowRaidus (false)
        }
        mVoiceEnter.invalidate()
    }

    /**
     * Idle layout, the reverse of onStartResult with code 0: the start button is shown, and the
     * other keys are enabled at full opacity. Custom themes dim the start button to 0.5 again.
     */
    fun resetButtonsState() {
        mVoiceRecognizeStart.visibility = View.VISIBLE
        mVoiceRecognizeEnd.visibility = View.GONE
        mVoiceSwitchEn.isEnabled = true
        mVoiceTvCharacter.isEnabled = true
        mVoiceContentDelete.isEnabled = true
        mVoiceEnter.isEnabled = true
        mVoiceSwitchEn.alpha = 1.0f
        mVoiceTvCharacter.alpha = 1.0f
        mVoiceContentDelete.alpha = 1.0f
        mVoiceEnter.alpha = 1.0f
        if (SkinHolder.themeHelper.isCustomTheme()) {
            mVoiceRecognizeStart.alpha = 0.5f
        }
    }

    companion object {
        private const val TAG = "VoiceMainKeyboardContainer"
    }
}
