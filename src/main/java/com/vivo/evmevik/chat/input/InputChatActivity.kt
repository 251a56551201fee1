/*
 * Runs the text-input chat screen as the view half of an MVP pair. The activity binds the layout's
 * buttons, input field and message list, and passes user actions on to its presenter: finish,
 * voice input, retake, send text and stop recording. The presenter calls back through the ChatView
 * methods to scroll, toggle the bar, post text and update the retake button. Click debouncing uses
 * a timestamp shared in CommonUtils. Day or night drawables are applied on every resume and
 * configuration change. Lifecycle hooks register and unregister the account listener, save and
 * restore presenter state, and redirect to a welcome screen when the login check fails.
 */
package com.vivo.evmevik.chat.input

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.l1_2
import androidx.fragment.app.ChatBackHandler
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.button.VButton
import com.vivo.evmevik.chat.R
import com.vivo.evmevik.chat.input.rv.ChatLinearLayoutManager
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.mvp.MVPActivity
import com.vivo.evmevik.common.utils.NetworkChange
import com.vivo.evmevik.common.widget.ChatInputEditText
import com.vivo.evmevik.common.widget.VTextView
import app.account.AccountHelper
import app.event.IdGenerator
import app.camera2.ObserverWrapper
import app.camera2.PreviewTask
import app.chat.LoginStateTask
import app.chat.PermissionResultHandler
import chat.ChatInitializer
import chat.ChatManager
import app.chat.presenter.ChatActivityRef
import chatview.ChatLayoutCallback
import app.chat.presenter.ChatLazyViews
import chatview.ChatRetakeTask
import app.chat.presenter.ChatView
import app.chat.presenter.RetakeButtonToggle
import collections.CollectionUtils
import common.CommonManager
import app.search.view.CompatUtils
import app.helper.AppHelper
import androidx.activity.result.contract.ActivityResultContracts
import coroutines.CoroutineLauncher
import app.compat2.DensityUtils
import support.FileUtils
import androidx.core.view.ViewCompat
import color.AccountResponse
import app.compat.StringLogHelper
import chat.message.MessageAdapter
import chat.message.MessageHolder
import permission.PermissionResultCallback
import app.popup.VListPopupWindow
import thread.MainThreadPoster
import app.util.AccessibilityUtils
import app.util.SoundTask
import app.util.CommonUtils
import app.util.FeedbackUtils
import app.util.InsetsAndResultAdapter
import app.util.ScreenUtils
import app.util.UiUtils
import app.util.VisionLog
import app.evmevik.EvmeVikHelper
import java.util.ArrayList

/**
 * Registers the activity under this ARouter path; onResume passes the same string as the from
 * extra when it opens the welcome screen.
 */
@Route(
    path = "/module_chat/InputChatActivity",
)
/**
 * Implements ChatView for the presenter and serves as the single click listener for the close,
 * voice, retake and send buttons and the bar layout.
 */
class InputChatActivity : MVPActivity<InputChatPresenter>(), ChatView, View.OnClickListener {

    /**
     * Set in onScreenWidthChange; nothing in this class clears it.
     */
    @JvmField var screenWidthChanged = false
    @JvmField var rootView: View? = null
    @JvmField var closeButton: VButton? = null
    @JvmField var retakeButton: VButton? = null
    @JvmField var sendButton: VButton? = null
    @JvmField var voiceButton: VButton? = null
    @JvmField var toolbarLayout: RelativeLayout? = null
    @JvmField var messageList: RecyclerView? = null
    @JvmField var titleView: VTextView? = null
    @JvmField var recordStub: ViewStub? = null
    @JvmField var bottomSpaceLayout: FrameLayout? = null
    @JvmField var inputEditText: ChatInputEditText? = null
    @JvmField var bottomLayout: RelativeLayout? = null
    @JvmField var statusSpace: View? = null
    @JvmField var inputBgView: View? = null
    @JvmField var inputErrorBgView: View? = null
    /**
     * Snapshot of the field text taken by the first insertText call of a sequence. Later calls
     * insert into this snapshot rather than into the live text until insertText with
     * applySelection true, or setBarVisible(false), clears it.
     */
    @JvmField var pendingText: String? = null
    /**
     * Offset in pendingText where insertions go; it is captured and cleared together with the
     * snapshot.
     */
    @JvmField var cursorPosition: Int? = null
    @JvmField var savedPosition: Int? = null
    /**
     * When true, onResume opens the welcome route even if the login check passes.
     */
    @JvmField var forceLogin = false
    /**
     * Set only when the presenter accepts a retake in onClick; the next onResume clears focus from
     * the input field and resets the flag.
     */
    @JvmField var retakeRequested = false
    @JvmField var inputTextView: TextView? = null
    /**
     * Area in which a touch-down leaves the soft keyboard open; while it is null,
     * dispatchTouchEvent never hides the keyboard.
     */
    @JvmField var touchBounds: RectF? = null
    /**
     * Account listener that onCreate registers and onDestroy unregisters.
     */
    @JvmField val lifecycleCallback = LoginStateTask(2, this)
    /**
     * Lazily created values read through getChatAdapter and getBarLayout, which cast them, so each
     * must yield the type its getter expects.
     */
    @JvmField val adapterLazy =
        FileUtils.createLazy(ChatLazyViews(this, 0))
    @JvmField val barLayoutLazy =
        FileUtils.createLazy(ChatLazyViews(this, 2))
    @JvmField val componentLazy = FileUtils.createLazy(ChatLazyViews(this, 1))
    /**
     * One media permission to request: READ_MEDIA_IMAGES on API 33 (TIRAMISU) and above,
     * WRITE_EXTERNAL_STORAGE below that.
     */
    @JvmField val requiredPermissions: ArrayList<String> = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
        arrayListOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    @JvmField val permissionCallback = PermissionResultHandler(1, this)
    /**
     * Assigned in onCreate; it stays null if registering for the permission result throws.
     */
    @JvmField var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Added to onBackPressedDispatcher at the end of onCreate.
     */
    @JvmField val backPressedCallback = ChatBackHandler(this, 3)
    @JvmField var pictureMenu: VListPopupWindow? = null
    /**
     * Limits the chat initialisation and the image_path handling in onResume to the first resume
     * of this instance.
     */
    @JvmField var firstResume = true
    @JvmField val inputListener = ChatActivityRef(this)
    @JvmField val layoutListener = ChatActivityRef(this)

    companion object {
        // Passed as the flag to setNightMode in onCreate and used as the starting value of the
        // inset on older APIs.
        const val DEFAULT_FLAG = 0

        // Changes only the bottom margin of bottomSpaceLayout and requests a layout. It returns
        // without effect when the view is missing or its params carry no margins. For example,
        // passing 48 sets the bottom margin to 48 px and leaves the left, top and right margins as
        // they were.
        @JvmStatic
        fun setBottomMargin(activity: InputChatActivity, bottomMargin: Int) {
            val space = activity.bottomSpaceLayout ?: return
            val params: ViewGroup.MarginLayoutParams =
                (if ((space.layoutParams is ViewGroup.MarginLayoutParams)) {
                    space.layoutParams
                } else {
                    return
                }) as (ViewGroup.MarginLayoutParams)
            // -99998 keeps the current bottom margin
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                if (bottomMargin == -99998) params.bottomMargin else bottomMargin,
            )
            space.requestLayout()
        }
    }

    /**
     * On each touch-down outside touchBounds the soft keyboard is hidden before normal dispatch.
     * The event is still passed on, so the tap reaches its target view. Other actions, and every
     * event while touchBounds is null, pass straight through. The coordinates are those the
     * activity receives, so touchBounds must be in the same frame.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val bounds = touchBounds ?: return super.dispatchTouchEvent(ev)
            if (!bounds.contains(ev.getX(), ev.getY())) {
                AccountResponse.hideSoftInput(this, inputEditText)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Casts the lazy value; a lazy that produces another type throws ClassCastException here.
     */
    fun getChatAdapter(): MessageAdapter {
        return adapterLazy.getValue() as MessageAdapter
    }

    fun getBarLayout(): RelativeLayout? {
        return barLayoutLazy.getValue() as RelativeLayout?
    }

    /**
     * Returns null with a verbose log when the list is missing, when no holder is bound at that
     * position (for example, when it is scrolled out of view), or when the holder is not a
     * MessageHolder.
     */
    fun findViewHolderAt(position: Int): MessageHolder? {
        val holder = messageList?.findViewHolderForAdapterPosition(position)
        return if (holder is MessageHolder) {
            holder
        } else {
            StringLogHelper.logIntMessageVerbose("findViewHolder is null", position, "InputChatActivity")
            return null
        }
    }

    /**
     * Inserts text at the remembered offset instead of appending it. Each call rebuilds from the
     * same snapshot, so it replaces the previous insertion. Example: the field holds "ab" with the
     * caret at 1. insertText("x", false) shows "axb" with the caret at 2. insertText("xy", true)
     * then shows "axyb" with the caret at 3 and clears the snapshot. Null text returns at once.
     */
    fun insertText(text: String?, applySelection: Boolean) {
        if (text == null) return
        if (pendingText == null) {
            pendingText = inputEditText?.text.toString()
            cursorPosition = inputEditText?.selectionStart
        }

        val newText = StringBuffer(pendingText!!)
        // With no captured offset, the field is reset to the snapshot and nothing is inserted.
        cursorPosition?.let { newText.insert(it, text) }
        inputEditText?.setText(newText)

        cursorPosition?.let {
            val start = it
            // The caret moves to the end of the inserted text only when that text is no longer
            // than the field. An exception from setSelection, such as one for an offset past the
            // end, is logged and swallowed.
            if (text.length <= (inputEditText?.text?.length ?: 0)) {
                try {
                    val newStart = start + text.length
                    inputEditText?.setSelection(newStart)
                } catch (ex: Exception) {
                    VisionLog.error("InputChatActivity", "set selection error")
                }
            }
        }

        // Passing true ends the sequence, so the next call takes a fresh snapshot of the field.
        if (applySelection) {
            pendingText = null
            cursorPosition = null
        }
    }

    /**
     * Both sound methods hand a SoundTask to MainThreadPoster, with argument 0 here and 1 in
     * playThinkingSounds.
     */
    fun pauseThinkingSounds() {
        VisionLog.debug("InputChatActivity", "pauseThinkingSounds: Start")
        VisionLog.soundManagerLog("pauseThinkingSounds")
        MainThreadPoster.execute(SoundTask(0))
    }

    fun playThinkingSounds() {
        // The Throwable is never thrown; it only carries the caller's stack trace into the log
        // when verbose logging is on.
        val throwable = Throwable()
        if (VisionLog.verboseEnabled) {
            VisionLog.errorWithThrowable("SoundManager", "playThinkingSounds: ", throwable)
        }
        MainThreadPoster.execute(SoundTask(1))
    }

    /**
     * Chooses day or night resources for the root background, both input backgrounds, the bottom
     * bar, the title colour and three toolbar icons. When CommonUtils.isAdvancedFeatureSupported()
     * is true, the icons are built by UiUtils.createRoundedDrawable with a size in pixels from dp
     * (20 dp for close, 16 dp for voice and camera) and a tint from the enabled text colour.
     * Otherwise plain drawables are set. Both onResume and onConfigurationChanged call it, so a
     * theme switch shows after either one.
     */
    fun applyThemeResources() {
        if (EvmeVikHelper.isNightMode()) {
            rootView?.setBackgroundResource(R.drawable.cm_chat_bg_night)
            if (CommonUtils.isAdvancedFeatureSupported()) {
                val iconTintColor = R.color.cm_rp_function_text_color_enabled_night
                val closeTint = UiUtils.createRoundedDrawable(
                    this,
                    1060978,
                    400,
                    DensityUtils.dpToPx(20f),
                    getColor(iconTintColor),
                    R.drawable.cm_icon_chat_close,
                )
                var panelBorderColor =
                    UiUtils.createRoundedDrawable(
                        this,
                        1073230,
                        500,
                        DensityUtils.dpToPx(16f),
                        getColor(iconTintColor),
                        R.drawable.cm_icon_chat_bar_voice_night,
                    )
                // This camera drawable is set on retakeButton below; this method does not change
                // sendButton's icon.
                val sendDrawable =
                    UiUtils.createRoundedDrawable(
                        this,
                        1074786,
                        500,
                        DensityUtils.dpToPx(16f),
                        getColor(iconTintColor),
                        R.drawable.cm_select_icon_chat_camera_night,
                    )
                closeButton?.setIcon(closeTint)
                voiceButton?.setIcon(panelBorderColor)
                retakeButton?.setIcon(sendDrawable)
            } else {
                closeButton?.setIcon(R.drawable.cm_icon_chat_close_night)
                voiceButton?.setIcon(R.drawable.cm_icon_chat_bar_voice_night)
                retakeButton?.setIcon(R.drawable.cm_select_icon_chat_camera_night)
            }
            inputBgView?.setBackgroundResource(R.drawable.cm_chat_input_bg_night)
            inputErrorBgView?.setBackgroundResource(R.drawable.cm_chat_input_bg_error_night)
            bottomLayout?.setBackgroundResource(R.color.cm_input_chat_bottom_background_color_night)
            titleView?.setTextColor(resources.getColor(R.color.cm_input_chat_title_color_night))
        } else {
            rootView?.setBackgroundResource(R.drawable.cm_chat_bg)
            if (CommonUtils.isAdvancedFeatureSupported()) {
                val color = R.color.cm_rp_function_text_color_enabled
                val closeTint = UiUtils.createRoundedDrawable(
                    this,
                    1060978,
                    400,
                    DensityUtils.dpToPx(20f),
                    getColor(color),
                    R.drawable.cm_icon_chat_close,
                )
                var panelBorderColor =
                    UiUtils.createRoundedDrawable(
                        this,
                        1073230,
                        500,
                        DensityUtils.dpToPx(16f),
                        getColor(color),
                        R.drawable.cm_icon_chat_bar_voice,
                    )
                val sendDrawable =
                    UiUtils.createRoundedDrawable(
                        this,
                        1074786,
                        500,
                        DensityUtils.dpToPx(16f),
                        getColor(color),
                        R.drawable.cm_select_icon_chat_camera,
                    )
                closeButton?.setIcon(closeTint)
                voiceButton?.setIcon(panelBorderColor)
                retakeButton?.setIcon(sendDrawable)
            } else {
                closeButton?.setIcon(R.drawable.cm_icon_chat_close)
                voiceButton?.setIcon(R.drawable.cm_icon_chat_bar_voice)
                retakeButton?.setIcon(R.drawable.cm_select_icon_chat_camera)
            }
            inputBgView?.setBackgroundResource(R.drawable.cm_chat_input_bg)
            inputErrorBgView?.setBackgroundResource(R.drawable.cm_chat_input_bg_error)
            bottomLayout?.setBackgroundResource(R.color.cm_input_chat_bottom_background_color)
            titleView?.setTextColor(resources.getColor(R.color.cm_input_chat_title_color))
        }
    }

    /**
     * Applies the fillet level of the day or night input background that matches the view. The
     * when compares against the two bound background views, so any other view is ignored.
     */
    fun applyInputBackground(targetView: View?) {
        if (targetView == null) {
            return
        }
        if (EvmeVikHelper.isNightMode()) {
            when (targetView) {
                inputBgView -> {
                    UiUtils.applyFilletLevel(com.vivo.evmevik.common.R.drawable.cm_chat_input_bg_night, targetView)
                }

                inputErrorBgView -> {
                    UiUtils.applyFilletLevel(com.vivo.evmevik.common.R.drawable.cm_chat_input_bg_error_night, targetView)
                }
            }
        } else {
            when (targetView) {
                inputBgView -> {
                    UiUtils.applyFilletLevel(com.vivo.evmevik.common.R.drawable.cm_chat_input_bg, targetView)
                }

                inputErrorBgView -> {
                    UiUtils.applyFilletLevel(com.vivo.evmevik.common.R.drawable.cm_chat_input_bg_error, targetView)
                }
            }
        }
    }

    /**
     * Taps within 800 ms of CommonUtils.lastActionTime are dropped, and a dropped tap does not
     * refresh the stamp. Example: with taps at 0, 500 and 900 ms, the 500 ms tap is ignored and
     * the 900 ms tap passes, being 900 ms after the stored 0. Math.abs also makes a stored time
     * ahead of the clock count as recent.
     */
    override fun onClick(v: View?) {
        val isDoubleClick: Boolean
        if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800L) {
            isDoubleClick = true
        } else {
            CommonUtils.lastActionTime = System.currentTimeMillis()
            isDoubleClick = false
        }
        if (isDoubleClick) {
            VisionLog.info("InputChatActivity", "isDoubleClick, return.")
            return
        }

        // Dispatches by view id. Close asks the presenter to check finishing, voice hides the
        // keyboard and starts voice input, retake needs a usable network, send and stop-record go
        // to the presenter, and the bar scrolls the list to the last adapter position. Any other
        // id, or a null view, does nothing.
        val clickedViewId = v?.id
        if (clickedViewId == null || clickedViewId != R.id.btn_close) {
            if (clickedViewId == null || clickedViewId != R.id.btn_voice) {
                if (clickedViewId != null && clickedViewId == R.id.btn_re_take) {
                    // Retake goes ahead only when the active network reports Wi-Fi or cellular
                    // transport. A null manager, no active network, null capabilities or any other
                    // transport falls through to the no-network toast.
                    val connectivityManager =
                        l1_2.k(
                            CommonApplication.Companion,
                            ConnectivityManager::class.java,
                        ) as ConnectivityManager?
                    if (connectivityManager != null) {
                        val activeNetwork = connectivityManager.activeNetwork
                        if (activeNetwork != null) {
                            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                            if ((capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) ||
                                (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                            ) {
                                // A retake is ignored while the send button is enabled, with no
                                // toast and no report.
                                if (sendButton?.isEnabled == true) {
                                    return
                                }
                                // The retake coroutine is skipped only when the bar exists and is
                                // GONE, and the re_photo report is sent whenever this point is
                                // reached, whether or not the presenter accepted the retake.
                                if (getMPresenter().retakeImage()) {
                                    retakeRequested = true
                                }
                                val barLayout = getBarLayout()
                                if (barLayout == null || barLayout.visibility != View.GONE) {
                                    CoroutineLauncher.launch(this, null, ChatRetakeTask(this, null), 3)
                                }
                                IdGenerator.reportDialogue("2", "re_photo")
                                return
                            }
                        }
                    }
                    FeedbackUtils.showToastRes(R.string.net_not_connect)
                } else {
                    if (clickedViewId != null && clickedViewId == R.id.btn_send) {
                        getMPresenter().sendText()
                    } else if (clickedViewId == null || clickedViewId != R.id.btn_stop_record) {
                        if (clickedViewId != null && clickedViewId == R.id.rv_bar) {
                            if (getChatAdapter().itemCount < 0) {
                                VisionLog.debug("InputChatActivity", "mAdapter count below zero")
                                return
                            }

                            try {
                                // Any exception from the scroll is logged and does not propagate.
                                messageList?.smoothScrollToPosition(getChatAdapter().itemCount - 1)
                            } catch (e: Exception) {
                                VisionLog.errorWithThrowable(
                                    "InputChatActivity",
                                    "smoothScrollToPosition error",
                                    e,
                                )
                            }
                        }
                    } else {
                        getMPresenter().stopRecord()
                    }
                }
            } else {
                AccountResponse.hideSoftInput(this, inputEditText)
                getMPresenter().startVoiceInput()
                IdGenerator.reportDialogue("2", "dialogue_input")
            }
        } else {
            getMPresenter().checkFinish()
        }
    }

    /**
     * Setting the adapter again makes RecyclerView drop and rebind its item views for the new
     * configuration. The input fillets and themed icons are then applied again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        messageList?.setAdapter(getChatAdapter())
        applyInputBackground(inputBgView)
        applyInputBackground(inputErrorBgView)
        applyThemeResources()
    }

    /**
     * The permission launcher is registered before super.onCreate because
     * registerForActivityResult must be called before the activity reaches STARTED. A failure is
     * logged and leaves permissionLauncher null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        var permissionLauncher: ActivityResultLauncher<Array<String>>?
        try {
            permissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                PermissionResultCallback(
                    permissionCallback,
                    0,
                ) as ActivityResultCallback<Map<String, Boolean>>,
            )
        } catch (e: Exception) {
            StringLogHelper.logErrorWithMessage(
                e,
                StringBuilder("[registerActivityPermissionResult] error: "),
                "PermissionChecker",
            )
            permissionLauncher = null
        }
        this.permissionLauncher = permissionLauncher
        super.onCreate(savedInstanceState)

        setContentView(R.layout.chat_activity_input_chat)
        // On Android 10 and above, the secure setting navigation_gesture_on is read. A missing
        // setting reads as 0, and only the value 2 changes the navigation bar contrast and home
        // indicator state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val navType =
                Settings.Secure.getInt(this.contentResolver, "navigation_gesture_on", 0)
            StringLogHelper.logIntMessageVerbose("getNavigationBarType: ", navType, "NavigationBarUtil")
            if (navType == 2) {
                CompatUtils.disableNavBarContrast(getWindow())
                UiUtils.setHomeIndicatorState(getWindow(), 0)
            }
        }

        AccountHelper.getInstance()?.unregisterAccountListener(lifecycleCallback)
        AccountHelper.getInstance()
        AccountHelper.registerAccountListener(lifecycleCallback)

        // LiveData is observed with this activity as lifecycle owner, so the network observer is
        // removed automatically when the activity is destroyed.
        val networkChange = NetworkChange(this, lifecycle)
        val layoutCallback = ChatLayoutCallback(this, 0)
        val oldObserver = ObserverWrapper(layoutCallback, 1)
        networkChange.networkStateLiveData.observe(this, oldObserver)

        DensityUtils.setWindowFitsSystemWindows(window, false)

        rootView = findViewById(R.id.chat_input_root)
        closeButton = findViewById(R.id.btn_close)
        retakeButton = findViewById(R.id.btn_re_take)
        sendButton = findViewById(R.id.btn_send)
        voiceButton = findViewById(R.id.btn_voice)
        toolbarLayout = findViewById(R.id.rv_bar)
        messageList = findViewById(R.id.rv_message)
        titleView = findViewById(R.id.tv_chat_title)
        recordStub = findViewById(R.id.vstub_record)
        bottomSpaceLayout = findViewById(R.id.bottomSpace)
        inputEditText = findViewById(R.id.etInput)
        bottomLayout = findViewById(R.id.rlyBottom)
        statusSpace = findViewById(R.id.spaceStatus)
        inputBgView = findViewById(R.id.viewInputBg)
        inputErrorBgView = findViewById(R.id.viewInputErrorBg)

        getMPresenter().setInputEditListener()
        inputEditText?.setFollowSystemFillet(true)

        closeButton?.setOnClickListener(this)
        voiceButton?.setOnClickListener(this)
        retakeButton?.setOnClickListener(this)
        sendButton?.setOnClickListener(this)
        toolbarLayout?.setOnClickListener(this)

        if (messageList != null) {
            val layoutManager = ChatLinearLayoutManager(this, 1)
            // The list is laid out from the end: the repository holds the newest message first.
            layoutManager.reverseLayout = true
            messageList?.layoutManager = layoutManager
        }

        messageList?.setAdapter(getChatAdapter())
        // The bar starts hidden; setBarVisible(true) later shows it and hides the message list.
        val barLayout = getBarLayout()
        if (barLayout != null && barLayout.visibility == View.VISIBLE) {
            barLayout.visibility = View.GONE
        }

        EvmeVikHelper.setNightMode(DEFAULT_FLAG, inputEditText)
        EvmeVikHelper.setNightMode(DEFAULT_FLAG, closeButton)
        EvmeVikHelper.setNightMode(DEFAULT_FLAG, titleView)
        EvmeVikHelper.setNightMode(DEFAULT_FLAG, getBarLayout())

        AccessibilityUtils.setAccessibilityLabel(retakeButton, Button::class.java.name)
        AccessibilityUtils.setAccessibilityLabel(sendButton, Button::class.java.name)
        AccessibilityUtils.setAccessibilityLabel(closeButton, Button::class.java.name)
        AccessibilityUtils.setAccessibilityLabel(voiceButton, Button::class.java.name)

        // The layout listener that onDestroy removes from the decor view is read back from the
        // shared AccountResponse.layoutListener field.
        AccountResponse(this).payload = ChatActivityRef(this)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        val windowInsetType =
            ChatLayoutCallback(this, 1)

        // On Android 11 and above, insets reach the ChatLayoutCallback through a listener on the
        // decor view. Earlier versions call it once with the navigation bar height, or with 1 when
        // there is no bar or its height is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val decor = window.decorView
            val adapter = InsetsAndResultAdapter(windowInsetType)
            ViewCompat.setOnApplyWindowInsetsListener(decor, adapter)
        } else {
            val window = this.window
            var topInset = DEFAULT_FLAG

            if (ScreenUtils.hasNavigationBar(window.context)) {
                topInset = ScreenUtils.getNavigationBarHeight()
            }

            if (topInset == 0) {
                windowInsetType.invoke(1)
            } else {
                windowInsetType.invoke(topInset)
            }
        }

        // The status spacer takes the status bar height unless the helper returns -99999, in which
        // case the layout height stays. The params are assigned back in either case, which
        // requests a new layout.
        val statusHeight = ScreenUtils.getStatusBarHeight()
        statusSpace?.let { view ->
            view.layoutParams?.let { layoutParams ->
                if (statusHeight != -99999) {
                    layoutParams.height = statusHeight
                }
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Clearing the shared AccountResponse.layoutListener field after removing it stops that field
     * from keeping the listener of this destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()

        getMPresenter().onDestroy()
        getMPresenter().unregisterLifecycle()

        AccountResponse.layoutListener?.let { listener ->
            window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            AccountResponse.layoutListener = null
        }

        val lifecycleCallback = lifecycleCallback
        AccountHelper.getInstance()?.unregisterAccountListener(lifecycleCallback)
    }

    /**
     * A new intent only re-registers the presenter lifecycle. image_path is read only on the first
     * resume, so an image path in a later intent is not sent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        getMPresenter().registerLifecycle()
    }

    override fun onPause() {
        super.onPause()
        AccountResponse.hideSoftInput(this, inputEditText)

        getMPresenter().setPause()
    }

    /**
     * Hands back to the presenter the state that its backup wrote in onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState != null) {
            getMPresenter().restoreBackup(savedInstanceState)
        }
    }

    /**
     * On each resume, in order: presenter lifecycle registration, a login-expiry check, the
     * one-time chat initialisation with the image_path extra, theme and background drawables,
     * presenter resume, a full adapter refresh, and then the login gate. The gate opens the
     * welcome route without finishing this activity.
     */
    override fun onResume() {
        super.onResume()

        getMPresenter().registerLifecycle()
        val chatModule = ChatManager.lazyInstance
        AppHelper.getConfig().checkLoginExpired()

        if (firstResume) {
            ChatInitializer.initChat3()
            val imagePath = intent?.getStringExtra("image_path")
            if (imagePath != null) {
                VisionLog.debug("InputChatActivity", "ChatManager, imagePath = $imagePath")
                getMPresenter().sendImage(imagePath)
            }

            firstResume = false
        }

        applyThemeResources()

        applyInputBackground(inputBgView)
        applyInputBackground(inputErrorBgView)

        getMPresenter().setResume()

        val adapter: MessageAdapter = getChatAdapter()
        adapter.notifyDataSetChanged()

        // Passes if either an account login or the fingerprint SDK flag holds. For example, a
        // logged-out user with the fingerprint SDK enabled gets true and is not redirected unless
        // forceLogin is set.
        val loggedInForChat = AccountHelper.getInstance().isLoggedIn || CommonManager.isFingerPrintSDKEnable()
        if (!loggedInForChat || forceLogin) {
            VisionLog.debug("InputChatActivity", "should login again, $loggedInForChat $forceLogin")
            ARouter.getInstance()
                .build("/module_chat/WelcomeToChatActivity")
                .withString("from", "/module_chat/InputChatActivity")
                .navigation()
        }

        val chatManger = getMPresenter().getChatManger()
        // "2" is the same dialogue value this class passes to reportDialogue in onClick.
        chatManger.dialogueType = "2"

        if (retakeRequested) {
            inputEditText?.clearFocus()
            retakeRequested = false
        }
    }

    /**
     * super runs first, so the framework's view state is already in the bundle before the
     * presenter adds its own entries.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        VisionLog.debug("InputChatActivity", "onSaveInstanceState() called with: outState = $outState")
        getMPresenter().backup(outState)
    }

    override fun onScreenWidthChange() {
        super.onScreenWidthChange()

        VisionLog.debug("InputChatActivity", "onScreenWidthChange")
        screenWidthChanged = true
        AccountResponse.hideSoftInput(this, inputEditText)
    }

    /**
     * Scrolls to adapter position 0, which holds the newest message and, with reverseLayout, is
     * laid out at the list's starting edge.
     */
    override fun scrollToTop() {
        if (getChatAdapter().itemCount < 0) {
            VisionLog.debug("InputChatActivity", "mAdapter count below zero")
            return
        }

        messageList?.smoothScrollToPosition(0)
    }

    override fun updateDialogueState(force: Boolean) {
        // The retake button is toggled on the main thread, so this may be called from any thread.
        MainThreadPoster.post(RetakeButtonToggle(this, force))
    }

    /**
     * The message goes into a PreviewTask posted to the main thread.
     */
    override fun postInfoText(message: String) {
        MainThreadPoster.post(PreviewTask(this, 4, message))
    }

    /**
     * The bar and the message list are never both shown by this method. Hiding the bar also clears
     * the insertText snapshot, so the next insertion reads the live field.
     */
    override fun setBarVisible(visible: Boolean) {
        if (visible) {
            getBarLayout()?.let { it.visibility = View.VISIBLE }
            messageList?.let { it.visibility = View.GONE }
        } else {
            messageList?.let { it.visibility = View.VISIBLE }
            getBarLayout()?.let { it.visibility = View.GONE }
            pendingText = null
            cursorPosition = null
        }
    }
}
