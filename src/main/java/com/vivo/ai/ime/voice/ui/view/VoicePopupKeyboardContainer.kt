/*
 * Hosts the popup voice panel: a recording animation, a microphone button, and two circles for
 * language switch and cancel that the finger reaches by sliding up. initVoiceKeyboard must run
 * first. It registers the engine listener, takes focus, sets margins and sizes for the screen
 * mode, loads skin colours into the colour fields, shows a transparent PopupWindow above this
 * view, and enters RECOGNIZING_PANEL. onTouchEvent2 maps each MOVE to a state through switchState,
 * which changes visibility, tints and scale animations. On UP it cancels, switches language or
 * finishes recognition. scheduleFinish ends the session through dismissRunnable, the exit
 * animations and finally DismissRunnable.
 */
package com.vivo.ai.ime.voice.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.vivo.ai.ime.ui.skin.view.SkinConstraintLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.voice.R
import shared.tools.outline.strings.StringBuilderHelper
import shared.ime.app.base.voicecore.ui.state.VoiceRecognitionState
import shared.ime.app.base.voicecore.ui.state.VoiceStateListener
import shared.ime.app.base.stats.track.report.AnalyticsReporter
import shared.ime.app.base.stats.track.holder.AnalyticsHolder
import shared.ime.app.base.util.AccessibilityUtils
import shared.ime.app.base.util.DensityUtils
import shared.ime.app.base.util.ImeStatusFlags
import shared.ime.app.base.util.Logger
import shared.ime.app.base.util.ViewLayoutHelper
import shared.ime.app.base.voice.statistics.VoiceEventType
import shared.ime.app.base.voice.statistics.VoiceStatistics
import shared.ime.app.base.voice.ui.engine.check.VoiceSupportChecker
import shared.ime.app.base.voice.ui.widget.ContainerClickListener
import shared.ime.app.base.voice.ui.widget.DismissRunnable
import shared.ime.app.base.voice.ui.widget.PopupTouchInterceptor
import shared.ime.app.base.voice.ui.widget.RecognizePermissionCallback
import shared.ime.app.base.voice.ui.widget.TouchEventData
import shared.ime.app.base.module.api.focus.ImeFocusHelper
import shared.ime.app.base.module.api.translate.TranslateManager
import shared.ime.app.base.module.api.permission.PermissionManager2
import shared.ime.app.base.module.api.permission.PermissionType
import shared.ime.app.base.module.api.skin.SkinHolder
import shared.ime.app.base.module.api.skin.SkinManager
import shared.ime.app.base.module.api.config.manager.ConfigManager
import shared.ime.app.base.module.api.config.manager.DimenUtils
import shared.ime.app.base.module.api.config.manager.ScreenConfig
import shared.ime.app.base.module.api.language.util.LanguageUtils

/**
 * 录音动画和圆圈的展示界面
 */
class VoicePopupKeyboardContainer(context: Context?, attrs: AttributeSet?) :
    VoiceKeyboardBaseContainer(context, attrs), VoiceStateListener {
    companion object {
        private const val initialValue = 0
    }

    // 录音、取消的提示语图标
    private lateinit var recordCancelIcon: SkinImageView
    /**
     * Icon inside the language circle; its drawable is tinted languageTextPressColor in
     * ENTER_LANGUAGE and languageTextColor in ENTER_CANCEL.
     */
    private lateinit var languageIcon: SkinImageView

    // Title展示当前录音状态：普通话还是粤语
    private lateinit var titleMode: SkinTextView

    // 背景图-麦克风图标展示
    private lateinit var microphoneIcon: VoiceIconView
    /**
     * Microphone button whose background switchState and showCancelLayout replace with a tinted
     * copy of voice_background: micBgColor in the panel, micBgPressColor in the cancel/language
     * layout.
     */
    private lateinit var microphoneBtn: SkinRelativeLayout

    /**
     * The two circles are visible only outside RECOGNIZING_PANEL; the active one is scaled to 1.1
     * and given its press colour, the other is reset to scale 1 and its normal colour.
     */
    private lateinit var cancelView: VoiceCircleView
    private lateinit var languageSwitchView: VoiceCircleView

    /**
     * Runs the shadow enter and exit animations, while keyboardFrame runs the dialog ones.
     */
    private lateinit var keyboardContainer: VoicePopupKeyboardContainer

    private lateinit var keyboardFrame: SkinConstraintLayout

    /**
     * Receives the margins passed to initVoiceKeyboard in res.
     */
    private lateinit var popupContent: SkinLinearLayout

    /**
     * Tip text that is voice_cancel_tips_up in the panel and voice_cancel_tips_down in the
     * cancel/language layout.
     */
    private lateinit var uiStateTips: SkinTextView

    private lateinit var cancelTip: SkinTextView
    private lateinit var languageSwitchTip: SkinTextView

    /**
     * Current gesture state. It stays NONE until the first switchState, which lets the first entry
     * into RECOGNIZING_PANEL skip the vibration; only switchState writes it, as its last step.
     */
    private var state = VoiceRecognitionState.NONE
    /**
     * Transparent window shown above this view by initVoiceKeyboard; dismissPopup dismisses and
     * clears a showing one before a new one is made.
     */
    private var popupWindow: PopupWindow? = null

    var isVisible = true

    /**
     * Defaults used until initVoiceKeyboard loads skin styles; a style that is present but leaves
     * a colour string null keeps the current value of that field.
     */
    private var cancelBgColor = Color.GRAY
    private var cancelBgPressColor = Color.MAGENTA
    private var cancelTextColor = Color.BLACK
    private var cancelTextPressColor = Color.MAGENTA

    private var languageTextColor = Color.BLACK
    private var languageTextPressColor = Color.MAGENTA
    private var languageBgColor = Color.GRAY
    private var languageBgPressColor = Color.BLUE

    /**
     * The Text pair is used as the border colour of microphoneIcon and the Bg pair as the tint of
     * the button background.
     */
    private var micTextColor = Color.WHITE
    private var micTextPressColor = Color.GRAY
    private var micBgColor = Color.GRAY
    private var micBgPressColor = Color.BLUE

    /**
     * Split points for touch handling, built on the first onTouchEvent2 call and kept afterwards,
     * so later width or height values do not move them.
     */
    var touchEventData: TouchEventData? = null

    init {
        inputType = 1
        if (AccessibilityUtils.isEnabled()) {
            AccessibilityUtils.setImportance(this, 0)
        }
    }

    /**
     * Binds every lateinit view field; all other methods depend on this having run, since reading
     * an unbound lateinit field throws.
     */
    override fun onFinishInflate() {
        Logger.debug("VoicePopupKeyboardContainer", "onFinishInflate pop")
        super.onFinishInflate()
        titleMode = findViewById(R.id.voice_title_mode)
        uiStateTips = findViewById(R.id.voice_popup_cancel_tips)
        keyboardContainer = findViewById(R.id.voice_popup_keyboard_container)
        keyboardFrame = findViewById(R.id.voice_popup_keyboard_frame)
        popupContent = findViewById(R.id.voic_popup_content)
        recordCancelIcon = findViewById(R.id.voice_record_cancel)
        languageIcon = findViewById(R.id.voice_record_language)
        cancelView = findViewById(R.id.voice_circle_cancel)
        languageSwitchView = findViewById(R.id.voice_circle_language_switch)
        cancelTip = findViewById(R.id.tv_voice_cancel_tip)
        languageSwitchTip = findViewById(R.id.tv_voice_language_tip)
        microphoneIcon = findViewById(R.id.voice_popup_microphone_icon)
        microphoneBtn = findViewById(R.id.voice_popup_icon_bg)

        ContextCompat.getColor(context, com.vivo.ai.ime.ui.R.color.voice_icon_popup)
    }

    /**
     * 录音开始处理
     */
    override fun onRecordStart() {
        // Vibrates, then shows titleMode with language_mandarin when LanguageUtils.isMandarin() is
        // true and language_yueyu otherwise, before the base start runs; the error and end
        // callbacks below hide it again.
        SkinHolder.instance.playMediumVibrator()
        titleMode.text =
            resources.getString(
                if (LanguageUtils.isMandarin()) {
                    com.vivo.ai.ime.ui.R.string.language_mandarin
                } else {
                    com.vivo.ai.ime.ui.R.string.language_yueyu
                }
            )
        titleMode.visibility = View.VISIBLE
        super.onRecordStart()
    }

    @SuppressLint("WrongViewCast")
    override fun initVoiceKeyboard(res: RectF?, renderRes: PointF?) {
        VoiceStatistics.setEntrance(13)
        super.initVoiceKeyboard(res, null)
        // Engine callbacks reach this container only when voice is supported; otherwise only
        // GUIDE_END is tracked, and the layout setup below still runs.
        if (VoiceSupportChecker.isSupported()) {
            voiceEngine.registerListener(this)
        } else {
            VoiceStatistics.trackEvent(VoiceEventType.GUIDE_END, "")
        }

        // Focus is taken unless the translate panel is both shown and focused: showAndFocus is
        // tried first, and requestFocus is the fallback when it returns false.
        isFocusableInTouchMode = true
        isFocusable = true
        if (!ImeStatusFlags.translateShown) {
            if (!ImeFocusHelper.instance.showAndFocus()) {
                requestFocus()
            }
        } else {
            if (!ImeStatusFlags.translateFocused) {
                if (!ImeFocusHelper.instance.showAndFocus()) {
                    requestFocus()
                }
            }
        }
        // A translate panel that is shown but not focused is hidden through its presenter once
        // focus has been taken here.
        if (ImeStatusFlags.translateShown) {
            if (!ImeStatusFlags.translateFocused) {
                val translatePresent = TranslateManager.instance.getTranslatePresent()
                translatePresent.setShown(false)
            }
        }
        setOnClickListener(ContainerClickListener(this))
        Logger.info("VoicePopupKeyboardContainer", "initVoiceKeyboard margins=$res")

        val config = ConfigManager.instance.getConfig()

        // res must be non-null at this point, because the !! throws otherwise even though the log
        // line above accepts null; each edge is truncated to whole pixels.
        ViewLayoutHelper.setMargins(
            popupContent,
            res!!.left.toInt(),
            res.top.toInt(),
            res.right.toInt(),
            res.bottom.toInt()
        )

        // Five dp bases feed three frame margins. Phone in portrait, neither split nor full: the
        // top falls to the last branch (8dp) and the sides are 10dp. In full mode the top stays
        // 2dp unless isFullModeLarge gives 7dp.
        val frameMarginTopBaseNor = DensityUtils.dp2px(context, 2f).toInt()
        val frameMarginTopBaseSmall = DensityUtils.dp2px(context, 3f).toInt()
        val frameMarginTopBaseBigger = DensityUtils.dp2px(context, 7f).toInt()
        val frameMarginBaseNor = DensityUtils.dp2px(context, 8f).toInt()
        val frameMarginBaseSmall = DensityUtils.dp2px(context, 10f).toInt()
        var frameMarginTop = frameMarginTopBaseNor
        if (config.isFullMode()) {
            if (config.isFullModeLarge()) {
                frameMarginTop = frameMarginTopBaseBigger
            }
        } else if (config.isPhoneDevice() && config.land) {
            frameMarginTop = frameMarginTopBaseSmall
        } else if (config.isSplitMode()) {
            frameMarginTop = frameMarginBaseSmall
        } else {
            frameMarginTop = frameMarginBaseNor
        }
        // Side margins: 7dp for full large, 8dp for other full modes, 10dp for everything else.
        val frameMargin = if (config.isFullMode()) {
            if (config.isFullModeLarge()) {
                frameMarginTopBaseBigger
            } else {
                frameMarginBaseNor
            }
        } else {
            frameMarginBaseSmall
        }
        // Phone landscape forces a 7dp bottom; otherwise the bottom equals the side margin, e.g.
        // 10dp for phone portrait.
        val frameMarginBottom = if (config.isPhoneDevice() && config.land) {
            frameMarginTopBaseBigger
        } else {
            frameMargin
        }
        StringBuilderHelper.appendIntAndLog(
            StringBuilderHelper.buildWithInts(
                "frameMarginTop=", frameMarginTop, " frameMargin=", frameMargin, " frameMarginBottom="
            ),
            frameMarginBottom,
            "VoicePopupKeyboardContainer"
        )
        ViewLayoutHelper.setMargins(
            keyboardFrame, frameMargin, frameMarginTop, frameMargin, frameMarginBottom
        )
        // Starting the shadow animation here also starts dialog_enter on keyboardFrame from its
        // onAnimationStart, so both enter together.
        keyboardContainer.startAnimation(bgStartAnimation)

        // SkinManager.instance must be non-null, since every lookup below uses !!. The same
        // TitleModeText style goes to five text views so they share one look.
        val skinDialog = SkinManager.instance!!.from(context).findStyle("Voice_Setting_Dialog_Layout")
        skinDialog.applyTo(keyboardFrame)
        val skinBottomContainer =
            SkinManager.instance!!.from(context).findStyle("Voice_Setting_Dialog_Bottom_Layout")
        skinBottomContainer.applyTo(keyboardContainer)
        val skinMiddleContainer =
            SkinManager.instance!!.from(context).findStyle("Voice_Setting_Dialog_Middle_Layout")
        skinMiddleContainer.applyTo(popupContent)
        val skinTitleText = SkinManager.instance!!.from(context).findStyle("Voice_Setting_Dialog_TitleText")
        skinTitleText.withChild("Voice_Setting_TitleTextView").applyTo(mVoiceTitle)
        val skinTitleModeText =
            SkinManager.instance!!.from(context).findStyle("Voice_Setting_Dialog_TitleModeText")

        skinTitleModeText.applyTo(uiStateTips)

        SkinManager.instance!!.from(context).findStyle("Voice_Setting_Dialog_TitleModeText")
            .applyTo(titleMode)

        SkinManager.instance!!.from(context).findStyle("Voice_Setting_Dialog_TitleModeText")
            .applyTo(mVoiceState)

        SkinManager.instance!!.from(context).findStyle("Voice_Setting_Dialog_TitleModeText")
            .applyTo(languageSwitchTip)
        SkinManager.instance!!.from(context).findStyle("Voice_Setting_Dialog_TitleModeText")
            .applyTo(cancelTip)

        // The three style blocks follow one rule. With a style, each colour is replaced only when
        // its source string is non-null. Without a style, all four colours of the group come from
        // constants or resources.
        val microphoneStyleDataString =
            SkinHolder.instance.loadStyle("Voice_Setting_Dialog_Microphone")
        microphoneStyleDataString?.run {
            if (textColorString != null) {
                micTextColor = getmTextColor()
            }
            if (textPressColorString != null) {
                micTextPressColor = getmTextColorPress()
            }
            if (backgroundStringColor != null) {
                micBgColor = backgroundColor
            }
            backgroundStringColorPress?.let {
                micBgPressColor = backgroundColorPress
            }
        } ?: run {
            // No microphone style: white border in the panel, and resource colours for the press
            // border and both backgrounds.
            micTextColor = Color.WHITE
            micTextPressColor =
                ContextCompat.getColor(
                    context,
                    com.vivo.ai.ime.ui.R.color.voice_icon_microphone_gray
                )
            micBgColor = ContextCompat.getColor(context, com.vivo.ai.ime.ui.R.color.voice_icon_popup)
            micBgPressColor = ContextCompat.getColor(
                context,
                com.vivo.ai.ime.ui.R.color.voice_popup_circle_bg_unselect
            )
        }

        val languageStyleDataString =
            SkinHolder.instance.loadStyle("Voice_Setting_Dialog_Language")
        // Same rule for the language circle; its fallback background is the unselected circle
        // colour, with the selected colour for press.
        languageStyleDataString?.run {
            if (textColorString != null) {
                languageTextColor = getmTextColor()
            }
            if (textPressColorString != null) {
                languageTextPressColor = getmTextColorPress()
            }
            if (backgroundStringColor != null) {
                languageBgColor = backgroundColor
            }
            backgroundStringColorPress?.let {
                languageBgPressColor = backgroundColorPress
            }
        } ?: run {
            languageBgColor = ContextCompat.getColor(
                context,
                com.vivo.ai.ime.ui.R.color.voice_popup_circle_bg_unselect
            )
            languageBgPressColor =
                ContextCompat.getColor(
                    context,
                    com.vivo.ai.ime.ui.R.color.voice_popup_language_circle_bg_select
                )
            languageTextColor = Color.BLACK
            languageTextPressColor =
                ContextCompat.getColor(context, com.vivo.ai.ime.ui.R.color.voice_icon_popup)
        }

        val cancelStyleDataString = SkinHolder.instance.loadStyle("Voice_Setting_Dialog_Cancel")
        // Same rule for the cancel circle; its press colours fall back to the cancel-specific
        // selected resources.
        cancelStyleDataString?.run {
            if (textColorString != null) {
                cancelTextColor = getmTextColor()
            }
            if (textPressColorString != null) {
                cancelTextPressColor = getmTextColorPress()
            }
            if (backgroundStringColor != null) {
                cancelBgColor = backgroundColor
            }
            backgroundStringColorPress?.let {
                cancelBgPressColor = backgroundColorPress
            }
        } ?: run {
            cancelBgColor = ContextCompat.getColor(
                context,
                com.vivo.ai.ime.ui.R.color.voice_popup_circle_bg_unselect
            )
            cancelBgPressColor =
                ContextCompat.getColor(
                    context,
                    com.vivo.ai.ime.ui.R.color.voice_popup_cancel_circle_bg_select
                )
            cancelTextColor = Color.BLACK
            cancelTextPressColor =
                ContextCompat.getColor(context, com.vivo.ai.ime.ui.R.color.voice_popup_cancel_icon_select)
        }

        // 1.1 初始化尺寸 @{
        val config1 = ConfigManager.instance.getConfig()
        // inputScaleWidth under 0.45 shrinks recordDistance, and micBtnWidth in the scalable phone
        // case.
        val inputScaleWidth = config1.keyboardInfo.inputScaleWidth
        Logger.info(
            "VoicePopupKeyboardContainer",
            "config mode = " + config1.mode
                    + "  screenMode=" + config1.screenMode
                    + " config.land=" + config1.land
                    + " inputScaleWidth=" + inputScaleWidth
        )

        val voiceTieleMarginTop: Int = DimenUtils.getTitleMarginTop(10, 8, 0, 10)

        val textSize: Int = DensityUtils.dp2pxInt(context, 14f)

        val tipTextSize = DimenUtils.getSizeByMode(12, 10, 12, 12, 12)

        val recordAnimationWidth =
            DimenUtils.getBaseByMode(48, 36, 30, -1, 46, -1)

        val recordAnimationMarginTopHeight =
            DimenUtils.getMarginTop(DimenUtils.getAnimationAreaHeight(), recordAnimationWidth)

        val recordAnimationHeight: Int = DimenUtils.getSizeByMode(56, 44, 56, -1, 56)

        val circleWidth: Int = DimenUtils.getSizeByMode(56, 44, largeScreenValue = 56)

        var recordDistance: Int
        // Large screens use 28dp. Scalable layouts start at 48dp and multiply by inputScaleWidth
        // when it is under 0.45; at 3x density, 144px × 0.4 = 57.6, truncated to 57. Other layouts
        // get it from getHorizontalDistance.
        if (config1.isLargeScreen()) {
            recordDistance = DensityUtils.dp2pxInt(context, 28f)
        } else {
            if (config1.scalable) {
                recordDistance = DensityUtils.dp2pxInt(context, 48f)
                // 按输入法宽度比例缩小
                if (inputScaleWidth < 0.45f) {
                    recordDistance = (recordDistance * inputScaleWidth).toInt()
                }
            } else {
                recordDistance = DimenUtils.getHorizontalDistance(48, 37, 112)
            }
        }

        val recordBottomMargin: Int = DimenUtils.getBottomMargin(52, 40, 34)
        var micBtnWidth: Int
        // In a scalable layout the 192dp start is replaced by getButtonSize in split, full or
        // large-screen mode. Otherwise it is kept, or scaled when inputScaleWidth is under 0.45
        // (576px × 0.4 = 230). Non-scalable layouts use getSizeByMode.
        if (config1.scalable) {
            micBtnWidth = DensityUtils.dp2pxInt(context, 192f)
            micBtnWidth = if (config1.isSplitMode()
                || config1.isFullMode()
                || config1.isLargeScreen()
            ) {
                DimenUtils.getButtonSize(80, 62, 192, -1, 192, 80)
            } else {
                // 按输入法宽度比例缩小
                if (inputScaleWidth < 0.45f) {
                    (micBtnWidth * inputScaleWidth).toInt()
                } else micBtnWidth
            }
        } else {
            micBtnWidth = DimenUtils.getSizeByMode(80, 62, 192, -1, 192)
        }

        val micBtnHeight: Int = DimenUtils.getButtonSize(46, 36, 32, -1, 46, 46)

        val tipMarginTopBottom = DimenUtils.getBaseByMode(10, 8, 6, -1, 6, -1)

        val tipMarginTopHeight =
            DimenUtils.getMarginTop(DimenUtils.getTipAreaHeight(), tipMarginTopBottom)

        // 1.1 初始化尺寸 @}

        // 语音按钮尺寸设置
        ViewLayoutHelper.setSize(microphoneBtn, micBtnWidth, micBtnHeight)
        // The language circle gets recordDistance as its first margin value and recordBottomMargin
        // as its second; the cancel circle gets recordDistance as its third.
        ViewLayoutHelper.setSizeAndMargins(
            languageSwitchView, circleWidth, circleWidth, recordDistance,
            recordBottomMargin, 0, 0
        )

        ViewLayoutHelper.setSizeAndMargins(
            cancelView, circleWidth, circleWidth, 0, 0, recordDistance, 0
        )

        // 图标尺寸
        val microphoneIconSize: Int = DimenUtils.getIconSize(20, 16)
        ViewLayoutHelper.setSize(recordCancelIcon, microphoneIconSize, microphoneIconSize)
        ViewLayoutHelper.setSize(languageIcon, microphoneIconSize, microphoneIconSize)

        // 录音样式动效尺寸
        ViewLayoutHelper.setHeight(mVoiceAnimationView, recordAnimationHeight)
        // The animation view's top offset is derived from the animation area height and the
        // mode-dependent width base.
        ViewLayoutHelper.setMarginTopOffset(
            mVoiceAnimationView, recordAnimationMarginTopHeight
        )

        // 录音界面title及提示语间距
        ViewLayoutHelper.setMarginTop(mVoiceTitle, voiceTieleMarginTop)
        ViewLayoutHelper.setMarginTop(cancelTip, tipMarginTopHeight)
        ViewLayoutHelper.setMarginTop(languageSwitchTip, tipMarginTopHeight)

        // 文字尺寸
        cancelTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize.toFloat())
        languageSwitchTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize.toFloat())
        // The title size is stored in the base field as well as applied, in pixels.
        mTitleTextSize = textSize
        mVoiceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize.toFloat())
        uiStateTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize.toFloat())

        // Transparent filler whose minimum height is the screen height minus this view's height
        // minus 6 px; height is 0 if this view has not been laid out yet.
        val view = ImageView(context)
        val heightOffset = DensityUtils.getBottomInset(context)
        view.setBackgroundColor(context.getColor(android.R.color.transparent))
        view.minimumHeight = ScreenConfig.screenHeight - height - 6
        // Dismissing any earlier showing popup first keeps repeated initialisation from stacking
        // windows.
        dismissPopup()
        // Not focusable, and shown at bottom centre, lifted by this view's height plus the bottom
        // inset, so it sits directly above this view.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        if (popupWindow != null) {
            popupWindow!!.showAtLocation(
                this,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                0,
                height + heightOffset
            )
        }
        if (popupWindow != null) {
            // The touch interceptor is attached after the window is shown and receives this
            // container.
            popupWindow!!.setTouchInterceptor(PopupTouchInterceptor(this))
        }
        // Entering the panel from NONE means switchState skips the vibration this first time.
        switchState(VoiceRecognitionState.RECOGNIZING_PANEL)
    }

    /**
     * Loaded once on first use; its start listener launches dialog_enter on keyboardFrame.
     */
    private val bgStartAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            context, R.anim.dialog_shadow_bg_enter
        ).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    val inputStartAnimation =
                        AnimationUtils.loadAnimation(
                            context, R.anim.dialog_enter
                        )
                    keyboardFrame.startAnimation(inputStartAnimation)
                }

                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }
    /**
     * Exit sequence: keyboardFrame runs dialog_exit, whose start launches dialog_shadow_bg_exit on
     * keyboardContainer and whose end posts DismissRunnable.INSTANCE to uiHandler instead of
     * running it inline.
     */
    private val bgExitAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.dialog_exit)
            .apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        context?.let {
                            val animationDown =
                                AnimationUtils.loadAnimation(
                                    this@VoicePopupKeyboardContainer.context, R.anim.dialog_shadow_bg_exit
                                )
                            keyboardContainer.startAnimation(animationDown)
                        }
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        uiHandler.post(DismissRunnable.INSTANCE)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
    }

    /**
     * Posted by scheduleFinish; starts the exit sequence on this container.
     */
    private val dismissRunnable = Runnable {
        startExitAnimation(context, this@VoicePopupKeyboardContainer)
    }

    /**
     * Starts bgExitAnimation on the given container's keyboardFrame; nothing happens when context
     * is null.
     */
    private fun startExitAnimation(
        context: Context?,
        cancelExtension: VoicePopupKeyboardContainer
    ) {
        context?.let {
            cancelExtension.keyboardFrame.startAnimation(cancelExtension.bgExitAnimation)
        }
    }

    /**
     * 根据手指位置在录音面板、切换语言、取消之间切换状态，抬起时执行对应操作
     */
    override fun onTouchEvent2(event: MotionEvent, width: Int, height: Int) {
        val eventX = event.x
        val eventY = event.y
        // The first call builds the cache from the scaled touch slop, half of width and 70% of
        // height; width 1080 and height 600 give 540 and 420. Later calls reuse it.
        if (touchEventData == null) {
            touchEventData =
                TouchEventData(
                    ViewConfiguration.get(context).scaledTouchSlop,
                    width * 0.5f, height * 0.7f
                )
                .apply {
                    Logger.debug("VoicePopupKeyboardContainer", "touchEventDataCache=$this ")
                }
        }
        val touchEventDataCache = touchEventData ?: return
        // MOVE above splitY selects language left of splitX and cancel at or right of it; MOVE
        // below splitY always returns to the panel. With splits 540/420, (300, 200) from the panel
        // gives ENTER_LANGUAGE, then (700, 200) gives ENTER_CANCEL. In NONE and other states,
        // moves above the line change nothing.
        if (event.action == MotionEvent.ACTION_MOVE) {
            var nextState: VoiceRecognitionState = state
            if (eventY < touchEventDataCache.splitY) {
                // 上方可以来回切换
                // 滑动到上方有两个区域，左边的切换语言，右边的取消
                when (state) {
                    VoiceRecognitionState.RECOGNIZING_PANEL -> {
                        if (eventX < touchEventDataCache.splitX) {
                            // 语言提示区域
                            nextState = VoiceRecognitionState.ENTER_LANGUAGE
                        } else {
                            // 取消区域
                            nextState = VoiceRecognitionState.ENTER_CANCEL
                        }
                    }
                    VoiceRecognitionState.ENTER_CANCEL -> {
                        if (eventX < touchEventDataCache.splitX) {
                            // 语言提示区域
                            nextState = VoiceRecognitionState.ENTER_LANGUAGE
                        }
                    }
                    VoiceRecognitionState.ENTER_LANGUAGE -> {
                        if (eventX >= touchEventDataCache.splitX) {
                            // 取消区域
                            nextState = VoiceRecognitionState.ENTER_CANCEL
                        }
                    }
                    else -> {
                    }
                }
            } else {
                nextState = VoiceRecognitionState.RECOGNIZING_PANEL
            }
            // switchState runs only on a real change, so moves within one area do not replay the
            // vibration or animations.
            if (nextState != state) {
                switchState(nextState)
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            // On UP the area comes from the release point alone, not from state.
            val isMoveOnLanguageSwitchArea = eventY < touchEventDataCache.splitY
                    && eventX < touchEventDataCache.splitX
            val isMoveOnCancelArea = eventY < touchEventDataCache.splitY
                    && eventX >= touchEventDataCache.splitX
            StringBuilderHelper.appendBooleanAndLog(
                StringBuilder()
                    .append("onTouchEvent ACTION_UP x=").append(eventX)
                    .append(" y=").append(eventY)
                    .append(" isRecognizing=").append(recognizing)
                    .append(" isRecognizeError=").append(recognizeError)
                    .append(" onLanguageSwitchArea=").append(isMoveOnLanguageSwitchArea)
                    .append(" onCancelArea="),
                isMoveOnCancelArea,
                "VoicePopupKeyboardContainer"
            )
            // Unless recognition is running or has failed, the release does nothing, not even the
            // analytics report.
            if (!recognizing && !recognizeError) {
                return
            }
            // Language area: recognition is cancelled with false, INTERNET permission is requested
            // with a RecognizePermissionCallback, and mode 2 is forwarded to the base class.
            if (isMoveOnLanguageSwitchArea) {
                cancelRecognize(false)
                val context = context
                PermissionManager2.instance.requestPermission(
                    context,
                    arrayOf(PermissionType.INTERNET),
                    RecognizePermissionCallback()
                )

                notifyTempSwitch(2)
            } else if (isMoveOnCancelArea) {
                // Cancel area: recognition is cancelled with true and mode 1 is forwarded.
                cancelRecognize(true)
                notifyTempSwitch(1)
            } else {
                // Any other release finishes; this class's finishRecognize skips the base call
                // when recognition is not running, so after an error only the report below runs.
                finishRecognize(true)
            }
            // The report is skipped when no reporter is set.
            val analyticsReporter =
                AnalyticsHolder.AnalyticsSingleton.getInstance().reporter ?: return
            analyticsReporter.report(AnalyticsReporter.ReportReason.OTHERS)
        }
    }

    /**
     * onError, handleError and onEnd each run the base logic first and then hide titleMode.
     */
    override fun onError(errId: Int) {
        Logger.info("VoicePopupKeyboardContainer", "Nova--onError")
        super.onError(errId)
        titleMode.visibility = INVISIBLE
    }

    override fun handleError(errId: Int) {
        super.handleError(errId)
        titleMode.visibility = INVISIBLE
    }

    override fun onRecognizeErrorCode(errId: Int) {
        // Code 0 is ignored. Any other code goes straight to the base handleError, not through
        // this class's override, and titleMode is hidden here.
        if (errId != 0) {
            super.handleError(errId)
            titleMode.visibility = INVISIBLE
        }
    }

    override fun onEnd() {
        super.onEnd()
        titleMode.visibility = INVISIBLE
    }

    override fun startRecognizeNow() {
        Logger.debug(
            "VoicePopupKeyboardContainer",
            "reallyStartRecording, mVoiceRecordCancel visibility=${recordCancelIcon.visibility}"
        )
        // A visible recordCancelIcon means the cancel/language layout is up. In that case the
        // cancel flag is cleared, isRecognizing is set, and voiceEngine restarts listening
        // directly instead of taking the base start path.
        if (recordCancelIcon.visibility == View.VISIBLE) {
            mIsCanceled = false
            isRecognizing = true
            voiceEngine.startListening()
        } else {
            super.startRecognizeNow()
        }
    }

    override fun finishRecognize(changeSize: Boolean) {
        // The log string is built only when debug logging is enabled.
        if (Logger.isDebugEnabled()) {
            StringBuilderHelper.appendFlagAndLog(
                StringBuilderHelper.buildWithFlag(
                    "finishRecognize, rightNow=",
                    changeSize,
                    " mIsRecognizing="
                ),
                recognizing,
                "VoicePopupKeyboardContainer"
            )
        }
        // The base finish runs only while recognizing.
        if (recognizing) {
            super.finishRecognize(changeSize)
        }
    }

    override fun scheduleFinish(delay: Long, changeSize: Boolean) {
        Logger.debug(
            "VoicePopupKeyboardContainer", "closedVoice"
        )
        // changeSize is not used here. Removing the pending dismissRunnable first means only the
        // latest call counts; calls with 500 and then 200 ms end 200 ms after the second.
        uiHandler.removeCallbacks(dismissRunnable)
        uiHandler.postDelayed(dismissRunnable, delay)
    }

    /**
     * Only a showing window is dismissed and cleared; one that is not showing stays referenced
     * until popupWindow is reassigned.
     */
    private fun dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                popupWindow = null
            }
        }
    }

    /**
     * Switches from the panel to the cancel/language view, using the press colours for the
     * microphone border and background. It is called only by switchState when leaving
     * RECOGNIZING_PANEL.
     */
    private fun showCancelLayout() {
        (mVoiceAnimationView as View).visibility = GONE
        mVoiceTitle.visibility = GONE
        recordCancelIcon.visibility = View.VISIBLE
        languageSwitchTip.visibility = VISIBLE
        cancelView.visibility = VISIBLE
        languageSwitchView.visibility = VISIBLE
        cancelTip.visibility = VISIBLE
        uiStateTips.setText(R.string.voice_cancel_tips_down)
        mVoiceAnimationView.pauseAnimation()
        microphoneIcon.setBorderColor(micTextPressColor)

        // While recognizing, the icon's animating flag is cleared and its updateTask is posted to
        // the icon's message queue.
        if (recognizing) {
            microphoneIcon.isAnimating = false
            microphoneIcon.post(microphoneIcon.updateTask)
        }
        // A fresh instance from the constant state is wrapped, made opaque and tinted, so the tint
        // goes to that instance. If constantState or newDrawable is null, the untinted drawable is
        // used; if getDrawable returns null, the background becomes null.
        var mediumVibrateDrawable: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.voice_background)
        val backColor: Int? = micBgPressColor
        if (mediumVibrateDrawable != null && backColor != null) {
            val constantState =
                mediumVibrateDrawable.constantState
            val getDrawable =
                constantState?.newDrawable()
            if (getDrawable != null) {
                mediumVibrateDrawable = DrawableCompat.wrap(getDrawable)?.apply {
                    alpha = 255
                    setTint(backColor)
                }
            }
        } else {
            mediumVibrateDrawable = null
        }
        microphoneBtn.background = mediumVibrateDrawable
    }

    /**
     * Applies the view changes for newState, comparing against the old state, and records newState
     * only at the end. NONE and other states change only the field.
     */
    private fun switchState(newState: VoiceRecognitionState) {
        Logger.info(
            "VoicePopupKeyboardContainer", "isRecognizing=" + recognizing
                    + " isRecognizeError=" + recognizeError
                    + " currentState=" + state.name
                    + " nextState=" + newState.name
        )
        when (newState) {
            VoiceRecognitionState.RECOGNIZING_PANEL -> {
                recordCancelIcon.visibility = GONE
                (mVoiceAnimationView as View).visibility = VISIBLE
                mVoiceTitle.visibility = VISIBLE
                languageSwitchTip.visibility = GONE
                cancelView.visibility = GONE
                languageSwitchView.visibility = GONE
                cancelTip.visibility = GONE
                mVoiceAnimationView.resumeAnimation()
                uiStateTips.setText(R.string.voice_cancel_tips_up)
                microphoneIcon.setBorderColor(micTextColor)
                // On return to the panel, the microphone icon animator is cancelled if recognition
                // is running.
                if (recognizing) {
                    microphoneIcon.animator.cancel()
                }
                // Same tint pattern as showCancelLayout, using micBgColor.
                var mediumVibrateDrawable: Drawable? =
                    ContextCompat.getDrawable(context, R.drawable.voice_background)
                val backColor: Int? = micBgColor
                if (mediumVibrateDrawable != null && backColor != null) {
                    val constantState = mediumVibrateDrawable.constantState
                    val getDrawable = constantState?.newDrawable()
                    if (getDrawable != null) {
                        mediumVibrateDrawable = DrawableCompat.wrap(getDrawable)?.apply {
                            alpha = 255
                            setTint(backColor)
                        }
                    }
                } else {
                    mediumVibrateDrawable = null
                }
                microphoneBtn.background = mediumVibrateDrawable

                // 震动
                if (state != VoiceRecognitionState.NONE) {
                    // No vibration on the first entry, while the previous state is still NONE.
                    SkinHolder.instance.playMediumVibrator()
                }
            }
            VoiceRecognitionState.ENTER_LANGUAGE -> {
                // The cancel/language layout is built only when coming from the panel; moving
                // between the two circles reuses it.
                if (state == VoiceRecognitionState.RECOGNIZING_PANEL) {
                    showCancelLayout()
                }

                // 图标恢复原色
                recordCancelIcon.getDrawable().setTint(cancelTextColor)
                // 缩放close图标
                cancelView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(250)
                    .start()
                // 圆背景+边线
                cancelView.setBackGroundColor(cancelBgColor)

                // 提示语
                cancelTip.setText(R.string.voice_cancel_input)

                // The language circle is highlighted with its press colours and scaled to 1.1 over
                // 250 ms; above, the cancel circle was reset to scale 1 and its normal colours.
                languageSwitchView.setBackGroundColor(languageBgPressColor)
                languageIcon.getDrawable().setTint(languageTextPressColor)
                languageSwitchView.animate()
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .setDuration(250)
                    .start()
                // 提示语
                languageSwitchTip.setText(R.string.voice_leave_select_language)
                SkinHolder.instance.playMediumVibrator()
            }
            VoiceRecognitionState.ENTER_CANCEL -> {
                // Mirror of ENTER_LANGUAGE: the layout is built only when coming from the panel,
                // and the language circle is reset while cancel is highlighted.
                if (state == VoiceRecognitionState.RECOGNIZING_PANEL) {
                    showCancelLayout()
                }

                // 图标恢复原色
                languageIcon.getDrawable().setTint(languageTextColor)
                // 圆背景+边线
                languageSwitchView.setBackGroundColor(languageBgColor)
                languageSwitchView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(250)
                    .start()
                // 圆背景+边线
                languageSwitchView.setBackGroundColor(languageBgColor)
                // 提示语
                languageSwitchTip.setText(R.string.voice_select_language)

                // 圆背景+边线
                cancelView.setBackGroundColor(cancelBgPressColor)
                // The close icon takes the cancel press tint while the circle scales to 1.1 over
                // 250 ms.
                recordCancelIcon.getDrawable().setTint(cancelTextPressColor)
                // 缩放close图标
                cancelView.animate()
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .setDuration(250)
                    .start()
                cancelTip.setText(R.string.voice_leave_cancel_input)
                SkinHolder.instance.playMediumVibrator()
            }
            else -> {}
        }
        state = newState
    }

    /**
     * Mode 1 is sent by a release over the cancel area, mode 2 by a release over the language
     * area.
     */
    private fun notifyTempSwitch(mode: Int) {
        // 经由 PluginAgent 转发基类的 onTempVoiceCancelOrLanguageSwitch
        PluginAgent.aop(
            "VoiceKeyboardBaseContainer",
            "onTempVoiceCancelOrLanguageSwitch",
            null,
            this,
            arrayOf<Any>(mode)
        )
    }
}
