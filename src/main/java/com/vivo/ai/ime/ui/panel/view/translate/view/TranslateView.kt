/*
 * TranslateView is a skinned input panel: the user types Chinese text, which is sent for
 * translation into English, Japanese or Korean according to the language label. Each edit passes
 * through the TextWatcher. It updates the confirm button and its accessibility label, caps the
 * text at 1500 characters and, while the box has focus, debounces a REQUEST message to the
 * main-thread handler. The handler calls listener.translate. afterTextChanged also pushes the
 * whole text into the shared candidate composer through updateComposing. The present type, hwMode
 * and canRefresh gate that step. updateFocusStyle switches between the focused and unfocused looks
 * and clears composing state when focus is lost. setListener must run before the first REQUEST is
 * delivered.
 */
package com.vivo.ai.ime.ui.panel.view.translate.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.voice.ModuleApp
import com.vivo.ai.ime.engine.api.session.AnalyticsHolder
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.bar.manager.SymbolManagerHolder
import com.vivo.ai.ime.module.api.bar.param.clear.ClearParam
import com.vivo.ai.ime.module.api.bar.type.BarType
import com.vivo.ai.ime.module.api.keyboard.config.ConfigManager
import com.vivo.ai.ime.module.api.keyboard.config.ScaleHelper
import com.vivo.ai.ime.module.api.keyboard.config.ScreenConfig
import com.vivo.ai.ime.module.api.panel.ImeManager
import com.vivo.ai.ime.module.api.panel.InputManager
import com.vivo.ai.ime.module.api.skin.ColorUtils
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.StyleLoader
import com.vivo.ai.ime.network.NetworkUtils
import com.vivo.ai.ime.setting.SettingsHolder
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.TranslatePresent
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.util.ToastUtils
import com.vivo.ai.ime.util.ImeStatusFlags
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.util.ViewLayoutHelper
import com.vivo.vinput.common_base.R as BaseR

/**
 * 翻译键盘视图
 */
class TranslateView(context: Context) : SkinFrameLayout(context) {

    /**
     * lateinit with no default: if a REQUEST message is delivered before setListener has run,
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: TranslateListener
    var secondsouce = 0
    lateinit var sp: SpannableString
    // 翻译输入框
    private val inputView: TranslateEditText
    // 方向指示图标
    private val guideIcon: ImageView
    // 翻译面板
    private val panel: View
    // 中文标签
    private val chineseTypeView: TextView
    // 语言标签
    private val languageTypeView: TextView
    // 语言切换图标
    private val typeChangeIcon: ImageView
    // 底部分割线（标题栏下方）
    private val titleBottomLine: View
    // 确定按钮
    private val confirmView: TextView
    // 类型切换的整体容器
    private val typeSwitchLayout: SkinLinearLayout
    // 进度条
    private val progressBar: ProgressBar
    // 清除按钮
    private val clearIcon: ImageView
    // 为 false 时不刷新编辑中的文本
    private var canRefresh = false
    var lastlastIndex = 0
    var lastIndex = 0
    var composingIndex = 0
    var lastcomposingIndex = 0
    var canReInput = false

    private var fromSetText: Boolean = false
    private var hwModeLastCommit: Boolean = false
    private var composingCleared = false
    // 这些界面类型下不刷新编辑中的文本
    private val excludedPresentTypes = listOf(8, 17, 18, 11, 13, 3, 33)
    private var startIndex = 0
    private var endIndex = 0
    private var textBeforeCursor: String? = null
    // 延迟发起翻译请求
    private val handler = object : Handler(Looper.getMainLooper()) {
        // The handler runs on the main looper, so it can change views directly. REQUEST reads the
        // input text when the message is delivered, not when it was scheduled, so after the
        // debounce only the latest text is sent.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                REQUEST -> {
                    val content = inputView.text.toString()
                    // The spinner replaces the clear icon only when there is text; if the network
                    // check below then fails, the offline branch puts the clear icon back.
                    if (content.length > 0) {
                        progressBar.visibility = View.VISIBLE
                        clearIcon.visibility = View.INVISIBLE
                    }
                    // When connected, the request is forwarded even for empty text, together with
                    // a type string such as "zh-en" from getTranslateType.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        listener.translate(inputView.text.toString(), getTranslateType())
                        val tag = "TranslateView"
                        val text = "mTranslateInputView.text:${inputView.text}"
                        Logger.debug(tag, text)
                    } else if (inputView.text.toString().length > 0) {
                        progressBar.visibility = View.INVISIBLE
                        clearIcon.visibility = View.VISIBLE
                        ToastUtils.showError(
                            ModuleApp.getApp().applicationContext,
                            R.string.translate_no_network_error
                        )
                    }
                }
                // Writes 0 to the stored "translate_is_form_close" value; nothing in this class
                // sends this message code.
                REJECT_CLOSE_FRAME -> {
                    SettingsHolder.store
                        .putInt("translate_is_form_close", 0)
                }
                else -> {}
            }
        }
    }
    var currentChar: CharSequence = ""
    var lastComposingText: CharSequence = ""
    private var hwMode = false
    private var wuBiMode = false
    var lastCharSequence: CharSequence = ""
        set
    var currentCharSequence: CharSequence = ""

    companion object {
        const val defaultValue = 0
        /**
         * Message codes for the handler; REQUEST is always removed before it is re-sent, so at
         * most one is pending.
         */
        private const val REQUEST = 1001
        private const val REJECT_CLOSE_FRAME = 1002

        /**
         * 更新确认按钮的无障碍功能
         * @param hasInput Boolean
         */
        private fun updateConfirmAccessibility(translateView: TranslateView, hasInput: Boolean) {
            var text_confirm = ""
            if (hasInput) {
                text_confirm = translateView.context
                    .getString(R.string.desc_confirm_input)
            } else {
                text_confirm = translateView.context
                    .getString(R.string.desc_close_translate)
            }
            // Replaces the click action's spoken label, so accessibility services say "confirm
            // input" when there is text and "close translate" when empty. TranslateConfirmAction
            // performs the action.
            ViewCompat.replaceAccessibilityAction(
                translateView.confirmView,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, text_confirm,
                TranslateConfirmAction(translateView)
            )
        }
    }

    init {
        // Inflates into this layout so the findViewById calls below resolve. Every view val must
        // be assigned here before the listeners that use them are attached.
        LayoutInflater.from(context).inflate(R.layout.translate_view, this)
        inputView = findViewById(R.id.translate_input_view_edit)
        guideIcon = findViewById(R.id.translate_inputView_guide)
        panel = findViewById(R.id.translate_panel)
        chineseTypeView = findViewById(R.id.translate_input_view_type_ch)
        languageTypeView = findViewById(R.id.translate_input_view_type_en)
        typeChangeIcon = findViewById(R.id.translate_input_view_type_ic)
        titleBottomLine = findViewById(R.id.title_bottom_line)
        inputView.setFocusable(true)
        inputView.setFocusableInTouchMode(true)
        // With long-click and text selection turned off, no selection handles or context menu can
        // appear on the input box.
        inputView.isLongClickable = false
        inputView.setTextIsSelectable(false)
        confirmView = findViewById(R.id.translate_view_confirm)
        typeSwitchLayout = findViewById(R.id.translate_input_view_type)
        progressBar = findViewById(R.id.translate_progress)
        // The spinner and clear icon start hidden; only the handler, the TextWatcher and
        // setProgressBar toggle them later.
        progressBar.visibility = View.INVISIBLE
        clearIcon = findViewById(R.id.clear_edit)
        clearIcon.setVisibility(View.INVISIBLE)
        ViewLayoutHelper.setPressEffect(clearIcon, ClearIconStyle, null, null)
        clearIcon.setOnClickListener(ClearClickListener(this))
        ViewLayoutHelper.setPressEffect(typeSwitchLayout, TypeSwitchStyle, null, null)
        typeSwitchLayout.setOnClickListener(TypeSwitchClickListener(this))
        inputView.setOnFocusChangeListener(FocusListener(this))
        inputView.setEditTextSelectChange(SelectionListener(this))
        // This watcher is the single path from edits to translation requests and to composing
        // updates. It fires for user typing, setTextChar appends, reset(), and the clear done on
        // focus loss.
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                val tag = "TranslateView"
                val text = "beforeTextChanged"
                Logger.debug(tag, text)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text turns the button into "cancel" and makes it clickable. Non-empty text
                // shows "confirm" and sets clickable to false.
                if (inputView.getText().toString().equals("")) {
                    confirmView.text = context.getString(R.string.translate_cancel)
                    progressBar.visibility = View.INVISIBLE
                    clearIcon.visibility = View.INVISIBLE
                    setConfirmClickable(true)
                    updateConfirmAccessibility(this@TranslateView, false)
                } else {
                    confirmView.text = context.getString(R.string.translate_confirm)
                    setConfirmClickable(false)
                    updateConfirmAccessibility(this@TranslateView, true)
                }
                // Hard cap of 1500 characters. For example, pasting 1600 characters shows the
                // toast and deletes range 1500..1600. That delete re-enters this callback with
                // length 1500, so it does not truncate again.
                if (inputView.getText().length > 1500) {
                    ToastUtils.show(context, R.string.translate_tip_over, 0)
                    inputView.getText()?.delete(1500, inputView.getText().length)
                }
                // Debounce: every change while focused cancels the pending REQUEST and schedules a
                // new one 300 ms out. Three keys typed 100 ms apart give a single request 300 ms
                // after the last key. Changes made while unfocused never schedule a request.
                if (inputView.hasFocus()) {
                    handler.removeMessages(REQUEST)
                    handler.sendEmptyMessageDelayed(REQUEST, 300)
                }
            }

            override fun afterTextChanged(s: Editable) {
                val tag = "TranslateView"
                val text = "afterTextChanged"
                Logger.debug(tag, text)
                // Forwards the full current text with flag false, so the typeCheck and
                // candidate-hiding branches in updateComposing are skipped.
                updateComposing(s.toString())
            }
        })



        // The box starts empty, so the button starts as "cancel", matching the empty branch of
        // onTextChanged.
        confirmView.text = context.getString(R.string.translate_cancel)
        ViewLayoutHelper.setPressEffect(confirmView, ConfirmStyle, null, null)
        confirmView.setOnClickListener(ConfirmClickListener(this))
        // The stored language code defaults to 1 (English), with 2 for Japanese and 3 for Korean.
        // Any other value leaves the label from the layout, and getTranslateType then returns an
        // empty string.
        when (SettingsHolder.store.getInt(
            "translate_language", 1
        )) {
            2 -> languageTypeView.text = context.getString(R.string.ja)
            1 -> languageTypeView.text = context.getString(R.string.en)
            3 -> languageTypeView.text = context.getString(R.string.ko)
        }
        chineseTypeView.text = context.getString(R.string.zh)
        typeChangeIcon.setImageResource(R.drawable.translate_type_change_normal)
        // Focus is requested first, then the style follows the focus actually obtained; if focus
        // is refused, the unfocused style and hint are applied.
        inputView.requestFocus()
        updateFocusStyle(inputView.hasFocus())
        ImeStatusFlags.setTranslateViewShown(true)
        applyDimens()
        // One delegate instance is shared by the clear icon and the confirm button.
        val clearBtnAccess = ClearBtnAccessDelegate()
        ViewCompat.replaceAccessibilityAction(
            clearIcon,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            context.getString(R.string.desc_clear_input),
            ClearDescAction(this)
        )
        ViewCompat.setAccessibilityDelegate(clearIcon, clearBtnAccess)
        ViewCompat.setAccessibilityDelegate(confirmView, clearBtnAccess)
        ViewCompat.setAccessibilityDelegate(typeSwitchLayout, TransBtnAccessDelegate(this))
        ViewCompat.replaceAccessibilityAction(
            typeSwitchLayout,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            context.getString(R.string.desc_switch_language),
            SwitchDescAction(this)
        )
        currentChar = ""
        lastComposingText = ""
        lastCharSequence = ""
        currentCharSequence = ""
    }



    /**
     * 重置状态
     */
    fun reset() {
        // Clears both input modes and re-enables refresh before clearing the text, so the
        // watcher's updateComposing call for the now-empty text is not skipped. If the box is
        // focused, a debounced REQUEST is also scheduled.
        hwMode = false
        wuBiMode = false
        canRefresh = true
        lastlastIndex = 0
        lastIndex = 0
        inputView.setText("")
    }

    /**
     * True for both null and empty editable content.
     */
    fun isInputEmpty() : Boolean = inputView.getText().isNullOrEmpty()

    /**
     * 更新编辑中的文本及候选栏
     * @param composingText String 编辑中的文本
     * @param flag Boolean
     */
    fun updateComposing(composingText: String, flag: Boolean = false) {
        // Does nothing when the current present type is in excludedPresentTypes, while hwMode is
        // on, or while canRefresh is false. This keeps handwriting and some panels from
        // overwriting the composing bar.
        if (excludedPresentTypes.contains(InputManager.navService.getCurrentPresentType()) || hwMode || !canRefresh) return

        // Only callers passing flag true tick typeCheck, and only when the current present is a
        // TranslatePresent.
        if (flag) {
            (InputManager.navService.getCurrentPresent() as? TranslatePresent)?.run {
                typeCheck?.setChecked(true)
            }
        }

        val keyboardConfig = ConfigManager.current.getConfig()

        // The shared candidate state is reset, then seeded with the whole input text as composing
        // text, not just the latest keystroke.
        val imeCandidates = AnalyticsHolder.getInstance().imeCandidates
        imeCandidates?.reset()
        imeCandidates?.setComposing(composingText, true, false)
        // Candidates are hidden only outside wubi mode with flag true and typeCheck checked. If
        // the present is not a TranslatePresent or typeCheck is null, the check defaults to true,
        // so candidates are hidden.
        if (!wuBiMode && flag) {
            val typeChecked =
                ((InputManager.navService.getCurrentPresent() as? TranslatePresent))?.run {
                    typeCheck?.isChecked()
                } ?: true
            if (typeChecked)
                imeCandidates?.setVisible(false)
        }
        if (inputView.isFocused) {
            // When focused, the top bar is cleared for present type 30 or empty input. Otherwise
            // it shows the composing text and pinyin list, but only in non-compact layouts;
            // compact layouts keep the top bar as it was. In every focused case the composing and
            // cloud-word bars are then cleared and observers notified.
            if (InputManager.navService.getCurrentPresentType() == 30 || isInputEmpty()) {
                ImeManager.panelService.getTopbar()?.updateTopBar(null, null, false, false)
            } else if (!keyboardConfig.isCompact) {
                ImeManager.panelService.getTopbar()?.updateTopBar(
                    imeCandidates?.getComposingText(),
                    imeCandidates?.getPinyinList(),
                    false,
                    false
                )
            }
            SymbolManagerHolder.symbolManager.clearSymbols(
                ClearParam().setClearType(arrayOf(BarType.COMPOSING_BAR, BarType.CLOUD_WORD_BAR))
            )
            SymbolManagerHolder.symbolManager.notifySymbolListObserver()
        } else {
            // When unfocused, the top bar is always emptied so no composing text is left from the
            // translate box.
            ImeManager.panelService.getTopbar()?.updateTopBar(null, null, false, false)

        }
    }

    fun applyDimens() {
        // Panel height follows the shared screen config. All other sizes come from ScaleHelper, so
        // this must be re-run when the scale or screen config changes.
        ViewLayoutHelper.setHeight(panel, ScreenConfig.panelHeight)
        val scaleHelper = ScaleHelper
        val typeSwitchStartW = scaleHelper.dpValue(12, 8)
        val typeSwitchTopH = scaleHelper.dpValue(7, 5)
        ViewLayoutHelper.setMargins(
            typeSwitchLayout, typeSwitchStartW, null, typeSwitchTopH, null
        )

        val languageTypeSize = scaleHelper.spValue(12, 10)
        chineseTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, languageTypeSize.toFloat())
        languageTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, languageTypeSize.toFloat())
        val typeChangeIconSize = scaleHelper.spValue(14, 12)
        ViewLayoutHelper.setHeight(typeChangeIcon, typeChangeIconSize)
        ViewLayoutHelper.setWidth(typeChangeIcon, typeChangeIconSize)

        val confirmViewTextSize = scaleHelper.spValue(15, 12)
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmViewTextSize.toFloat())
        // The type switch's start and top values are reused as the confirm button's padding, and
        // the confirm text size is reused for the input text, so these elements stay in
        // proportion.
        ViewLayoutHelper.setPaddings(
            confirmView, typeSwitchTopH, null, typeSwitchStartW, null
        )
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmViewTextSize.toFloat())

        val inputViewTopH = scaleHelper.dpValue(10, 6)
        val inputViewEndW = scaleHelper.dpValue(30, 24)
        ViewLayoutHelper.setPaddings(
            inputView, inputViewTopH, null, inputViewEndW, null
        )

        val clearWH = scaleHelper.spValue(24, 20)
        val clearEnd = scaleHelper.dpValue(6, 4)
        // The spinner and clear icon get the same size and end margin because they take turns in
        // the same slot: one is visible while the other is invisible.
        ViewLayoutHelper.setHeight(progressBar, clearWH)
        ViewLayoutHelper.setWidth(progressBar, clearWH)
        ViewLayoutHelper.setMarginEnd(progressBar, clearEnd)
        ViewLayoutHelper.setMarginEnd(clearIcon, clearEnd)
        ViewLayoutHelper.setHeight(clearIcon, clearWH)
        ViewLayoutHelper.setWidth(clearIcon, clearWH)
    }

    /**
     * 更新输入框无焦点或有焦点两种状态的样式
     * @param flag Boolean
     */
    fun updateFocusStyle(flag: Boolean) {
        // These two skin keys are applied in both focus states before the state-specific styling.
        SkinManager.instance!!.bind(context)
            .setKey("Translate_Bottom_Line")
            .apply(titleBottomLine)
        SkinManager.instance!!.bind(context)
            .setKey("Title_Bar_Title")
            .apply(confirmView)
        // The theme text color is parsed once and used only on the custom-theme branches. Color
        // filters are cleared first so a tint from an earlier custom theme does not remain on
        // other themes.
        val skinLoader = StyleLoader.Companion.Holder.instance
        var currentTheme = skinLoader.loadCurrentThemeInfo()
        var textColor = ColorUtils.parseColor(currentTheme?.getmThemeTextColor())
        guideIcon.setColorFilter(null)
        typeChangeIcon.setColorFilter(null)
        if (flag) {
            // Gaining focus resets lastlastIndex, sets the global focus flag and clears
            // composingCleared. The hint is chosen by translation type; an empty type keeps the
            // previous hint.
            lastlastIndex = 0
            Logger.debug("TranslateView", "filepath is :${context.getFilesDir()}")
            ImeStatusFlags.setTranslateInputFocused(true)
            composingCleared = false
            inputView.setCursorVisible(true)

            when (getTranslateType()) {
                "zh-en" -> {
                    inputView.setHint(context.getString(R.string.hint_translate_en))
                }
                "zh-ja" -> {
                    inputView.setHint(context.getString(R.string.hint_translate_ja))
                }
                "zh-ko" -> {
                    inputView.setHint(context.getString(R.string.hint_translate_ko))
                }
            }
            // When focused, both language labels use the theme color at full opacity, and the
            // icons switch to their selected drawables.
            languageTypeView.setTextColor(resources.getColor(BaseR.color.color_theme))
            chineseTypeView.setTextColor(resources.getColor(BaseR.color.color_theme))
            languageTypeView.alpha = 1f
            chineseTypeView.alpha = 1f
            guideIcon.setImageResource(R.drawable.translate_type_guide_selected)
            typeChangeIcon.setImageResource(R.drawable.translate_type_change_selected)
            inputView.isClickable = false
        } else {
            // Losing focus clears the text, which fires the watcher without scheduling a request
            // because the box no longer has focus, and finishes the composing text in the panel.
            inputView.setText("")
            ImeManager.panelService.finishComposingText()
            // The global flag is read before it is set to false below, so candidates, the top bar
            // and the cloud-word bar are cleared only on a real focused-to-unfocused change.
            // Reversing these steps would skip the cleanup.
            if (ImeStatusFlags.translateInputFocused && !composingCleared) {
                AnalyticsHolder.getInstance().imeCandidates?.setComposing("", false, false)
                AnalyticsHolder.getInstance().imeCandidates?.setVisible(false)
                ImeManager.panelService.getTopbar()?.updateTopBar(null, null, false, false)
                SymbolManagerHolder.symbolManager.clearSymbols(
                    ClearParam().setClearType(arrayOf(BarType.CLOUD_WORD_BAR))
                )
            }
            ImeStatusFlags.setTranslateInputFocused(false)
            inputView.setCursorVisible(false)
            inputView.setHint(context.getString(R.string.hint_translate_init))
            // Unfocused styling comes in three kinds for night and day alike: default or dark
            // themes use a fixed color, custom themes tint with the theme text color, and other
            // skins take colors from skin keys.
            if (JoviDeviceStateManager.DisplayState.isNightMode()) {
                guideIcon.setImageResource(R.drawable.translate_type_guide_normal_night)
                typeChangeIcon.setImageResource(R.drawable.translate_type_change_normal_night)
                if (skinLoader.isDefaultTheme() || skinLoader.isDarkTheme()) {
                    languageTypeView.setTextColor(resources.getColor(R.color.translate_not_focus_night))
                    chineseTypeView.setTextColor(
                        resources.getColor(
                            R.color.translate_not_focus_night
                        )
                    )
                } else if (skinLoader.isCustomTheme()) {
                    languageTypeView.setTextColor(textColor)
                    chineseTypeView.setTextColor(textColor)
                    guideIcon.setColorFilter(textColor)
                    typeChangeIcon.setColorFilter(textColor)
                } else {
                    SkinManager.instance!!.bindView(this)
                        .setKey("KeyFeedBack_Text")
                        .applyTo(languageTypeView)
                    SkinManager.instance!!.bindView(this)
                        .setKey("KeyFeedBack_Text")
                        .applyTo(chineseTypeView)
                    SkinManager.instance!!.bindView(this).setKey("KeyFeedBack_VoiceIcon").apply(guideIcon)
                    SkinManager.instance!!.bindView(this).setKey("KeyFeedBack_VoiceIcon").apply(typeChangeIcon)
                }
            } else {
                guideIcon.setImageResource(R.drawable.translate_type_guide_normal)
                typeChangeIcon.setImageResource(R.drawable.translate_type_change_normal)
                if (skinLoader.isDefaultTheme() || skinLoader.isDarkTheme()) {
                    languageTypeView.setTextColor(resources.getColor(R.color.translate_not_focus))
                    chineseTypeView.setTextColor(resources.getColor(R.color.translate_not_focus))
                } else if (skinLoader.isCustomTheme()) {
                    languageTypeView.setTextColor(textColor)
                    chineseTypeView.setTextColor(textColor)
                    guideIcon.setColorFilter(textColor)
                    typeChangeIcon.setColorFilter(textColor)
                } else {
                    SkinManager.instance!!.bindView(this)
                        .setKey("KeyFeedBack_Text")
                        .applyTo(languageTypeView)
                    SkinManager.instance!!.bindView(this)
                        .setKey("KeyFeedBack_Text")
                        .applyTo(chineseTypeView)
                    SkinManager.instance!!.bindView(this).setKey("KeyFeedBack_VoiceIcon").apply(guideIcon)
                    SkinManager.instance!!.bindView(this).setKey("KeyFeedBack_VoiceIcon").apply(typeChangeIcon)
                }
            }
            // Half alpha on the labels marks the box as inactive. Becoming clickable again lets a
            // tap bring the user back into it.
            languageTypeView.alpha = 0.5f
            chineseTypeView.alpha = 0.5f
            inputView.isClickable = true
        }
        // Input box colors: in night mode only default and dark themes get the night palette, and
        // other themes keep the day palette. The floating keyboard layout picks the float selector
        // variant.
        if (JoviDeviceStateManager.DisplayState.isNightMode()) {
            if (!skinLoader.isDefaultTheme() && !skinLoader.isDarkTheme()) {
                clearIcon.setImageResource(R.drawable.translate_input_close)
                inputView.setTextColor(resources.getColor(R.color.translate_not_focus))
                inputView.setHintTextColor(resources.getColor(R.color.translate_edittext_hint_color))
                inputView.setBackgroundColor(resources.getColor(R.color.translate_edittext_normal))
                inputView.setBackground(
                    resources.getDrawable(
                        if (ConfigManager.current.getConfig().isFloating()) R.drawable.teanslate_view_float_selector else R.drawable.teanslate_view_selector
                    )
                )
            } else {
                clearIcon.setImageResource(R.drawable.translate_input_close_drak)
                inputView.setTextColor(resources.getColor(R.color.translate_edittext_textColor_night))
                inputView.setBackgroundColor(resources.getColor(R.color.translate_edittext_night))
                inputView.setHintTextColor(resources.getColor(R.color.translate_edittext_hint_night))
                inputView.setBackground(
                    resources.getDrawable(
                        if (ConfigManager.current.getConfig().isFloating()) R.drawable.teanslate_view_float_selector_night else R.drawable.teanslate_view_selector_night
                    )
                )
            }
        } else {
            clearIcon.setImageResource(R.drawable.translate_input_close)
            inputView.setTextColor(resources.getColor(R.color.translate_not_focus))
            inputView.setBackgroundColor(resources.getColor(R.color.translate_edittext_normal))
            inputView.setHintTextColor(resources.getColor(R.color.translate_edittext_hint_color))
            inputView.setBackground(
                resources.getDrawable(
                    if (ConfigManager.current.getConfig()
                            .isFloating()
                    ) R.drawable.teanslate_view_float_selector else R.drawable.teanslate_view_selector
                )
            )
        }
    }

    interface TranslateListener {
        /**
         * The second argument receives the direction string from getTranslateType, such as
         * "zh-ko", or an empty string when the label is unrecognized.
         */
        fun translate(text: String, from: String)
        fun onClear()
        fun onConfirm()
        fun onCancel()
    }

    /**
     * 清除输入框焦点
     */
    override fun clearFocus() {
        // Clears focus only on the input box, not on this layout itself.
        inputView.clearFocus()
    }

    /**
     * 获取当前的输入框文本
     * @return String
     */
    fun getText(): String = inputView.getText().toString()

    /**
     * 获取当前翻译类型
     * @return String
     */
    fun getTranslateType(): String {
        // The direction is worked out by comparing the visible label with localized strings. A
        // label equal to the R.string.ja text gives "zh-ja", and anything unmatched gives an empty
        // string.
        val type = languageTypeView.text
        return when (type) {
            context.getString(R.string.en) -> {
                "zh-en"
            }
            context.getString(R.string.ja) -> {
                "zh-ja"
            }
            context.getString(R.string.ko) -> {
                "zh-ko"
            }
            else -> ""
        }
    }

    fun gettextBeforeCursor(): String? = textBeforeCursor

    /**
     * While false, updateComposing returns at once; reset() and setTextChar set it back to true.
     */
    fun setCanRefresh(z: Boolean) {
        canRefresh = z
    }

    fun setFromsettext(z: Boolean) {
        fromSetText = z
    }

    /**
     * While true, updateComposing skips all composing updates; reset() and setTextChar turn it
     * off.
     */
    fun setHwMode(w: Boolean) {
        hwMode = w
    }

    fun setHwModeLastCommit(isLast: Boolean) {
        hwModeLastCommit = isLast
    }

    fun setWuBiMode(x: Boolean) {
        wuBiMode = x
    }

    fun setListener(l: TranslateListener) {
        listener = l
    }

    /****************************View 方法******************************/
    // region
    /**
     * 设置输入框是否可获取焦点
     * @param flag Boolean
     */
    fun setEditTextFocusable(flag: Boolean) {
        inputView.setFocusable(flag)
        if (flag) {
            inputView.setFocusableInTouchMode(true)
        }
    }

    /**
     * 设置确认按钮是否可点击
     * @param flag Boolean
     */
    fun setConfirmClickable(flag: Boolean) {
        confirmView.setClickable(flag)
    }

    /**
     * 进度条可见性
     * @param isShow Boolean
     */
    fun setProgressBar(isShow: Boolean) {
        // Hiding the spinner brings the clear icon back only when there is text, so an empty box
        // shows neither.
        when (isShow) {
            true -> {
                progressBar.visibility = View.VISIBLE
                clearIcon.visibility = View.INVISIBLE
            }
            false -> {

                progressBar.visibility = View.INVISIBLE
                if (inputView.text.toString().length > 0)
                    clearIcon.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    /**
     * Moves the caret one character within 0..length and collapses any selection. For example,
     * with the caret at the end, a right move is ignored. Nothing happens unless the box has
     * focus.
     */
    fun setSelection(flag: Boolean) {
        if (inputView.hasFocus()) {
            if (flag) {//true 表示右移

                if (inputView.selectionStart < inputView.length()) {
                    inputView.setSelection(inputView.selectionStart + 1, inputView.selectionStart + 1)
                }
            } else { //false 表示左移

                if (inputView.selectionStart >= 1) {
                    inputView.setSelection(inputView.selectionStart - 1, inputView.selectionStart - 1)
                }
            }
        }
    }

    /**
     * 在输入框末尾追加字符
     */
    fun setTextChar(text: Char) {
        // Ignored unless the box is focused. The modes are cleared and refresh enabled before
        // appending, so the watcher's updateComposing runs. The character is always appended at
        // the end, whatever the caret position.
        if (!inputView.isFocused) {
            return
        }
        hwMode = false
        wuBiMode = false
        canRefresh = true
        inputView.getText()?.append(text)
    }

    // endregion View 方法
}
