/*
 * Runs the main camera screen with three tabs: discover, find goods, and take photo with a face or
 * document sub-model. The tabs are shown through the VTabLayout inside tabsLayout, or through a
 * column of text views when PermissionChecker.isFoldExpanded() is true. onCreate binds the views
 * and creates the ComponentController that swaps the mode fragments and the camera fragment.
 * onTabClick keeps currentTabIndex, currentMode and subModelIndex in step with switchMode, tracker
 * reports and TalkBack descriptions. On each resume, onResume opens the privacy guide, the guide
 * page or the agreement dialog, or runs the follow-up task at once.
 */
package com.vivo.evmevik.main

import app.tts.AbilityCallback
import action.ActionFragment

import agreement.PrivacyResultCallback

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import appstate.AppState

import app.ui.ActivityAware
import app.ui.ActivityTracker as ActivityStack
import app.ui.BaseActivity
import app.ui.PageListener

import callbacks.ResultAction

import app.camera2.CameraFragment

import camerahost.CameraHost

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.datepicker.c_2
import com.torviria.widget.tabs.VTabLayoutWithIcon
import com.tencent.mmkv.MMKV
import com.vivo.upgradelibrary.UpgradeConfigure
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.vcode.TrackerConfig
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R as CommonR
import com.vivo.evmevik.common.theme.ImmersionBar
import com.vivo.evmevik.common.theme.PopupAndBlurListener
import com.vivo.evmevik.common.theme.PopupAndBlurManager
import com.vivo.evmevik.common.widget.NormalSymbolIconView
import com.vivo.visionaid.main.guide.GuidePageActivity
import com.vivo.evmevik.main.widget.ComponentController
import com.vivo.evmevik.main.widget.SubModelSelectFoldView
import com.vivo.evmevik.main.widget.SubModelSelectView

import ui.token.IconType

import app.compat2.DensityUtils


import app.monitor.ExitChecker


import app.thread.MainThreadPoster as HandlerUtils
import app.evmevik.EvmeVikHelper

import java.io.File
import java.lang.ref.SoftReference

import app.keyevent.KeyEventManager

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import main.guide.ExitAppAction
import main.guide.ExitAction
import main.guide.MainActivityTask
import main.guide.MainClickListener
import app.listeners.DetectInitTask
import main.guide.MainRunnable
import main.guide.PopupListener
import main.guide.UnzipFinishCoroutine
import main.guide.SubModelSelectListener
import main.guide.ChildViewCoroutine
import app.coroutine.CoroutineLauncher

import app.model.ModelUtils

import theme.NightModeHelper

import modeldownload.ModelDownloadManager
import main.guide.ModelInstallListener

import app.express2.OcrHelper
import com.example.vivo.VivoOCR

import app.chat.PermissionResultHandler

import app.charrange.requestPermission

import analytics.EventHandlerRegistry

import com.vivo.modelsdk.common.utils.RomUtils

import app.util.TtsManager

import storage.StorageCancelAction

import font.ImageRequest
import font.FontSymbolHelper

import app.event.AuthorizeEvent as PageStateParams
import app.event.IdGenerator as TrackerHelper

import uimode.UiModeChangeListener
import uimode.UiModeManager

import app.util.AccessibilityUtils
import app.util.ButtonRoleDelegate
import app.view.AccessibilityHelper
import util.ActivityLauncher
import util.CameraFacing
import util.CommonUtils
import util.LogUtils
import app.util.VisionLog
import util.PermissionChecker
import permission.registerActivityPermissionResult
import app.resources.ResUtils
import app.util.ResourceUtils
import util.SoundManager
import app.util.TextClickablePair as SpanItem
import app.util.ClickableLinkMovementMethod as SpanMovementMethod
import util.SystemUtils

import dialog.AlertDialogBuilder
import dialog.AbstractDialogBuilder
import vdialog.DialogStyle
import dialog.VDialog
import dialog.VAlertDialogBuilder
import app.dialog.KeyListenerWrapper

import app.tabs.VTabLayoutInternal

import tabs.TabSelectListener

import app.dialog.AgreementClickListener
import app.dialog.ClickListenerDelegate
import app.dialog.DismissListenerDelegate
import app.dialog.DismissCleanupListener
import app.dialog.KeyListenerAdapter
import widget.DialogUtils
import app.dialog.ProgressConfig
import app.dialog.PrivacyPolicySpan as PrivacyLinkAction
import widget.StorageClearAction
import widget.StorageDialogDismiss

/**
 * ARouter opens this screen by this path. Of the listener interfaces, only onUiModeChange and
 * refreshLayout are overridden in this class.
 */
@Route(path = "/module_main/main_activity")
class MainActivity : BaseActivity() ,PageListener,ActivityAware,UiModeChangeListener,CameraHost{
    @JvmField var isInitialized = false
    /**
     * checkStorage builds a new dialog only when this is null or no longer showing, so repeated
     * low-storage checks do not stack dialogs on top of each other.
     */
    @JvmField var storageLackDialog : Dialog?= null
    /**
     * Set when onResume builds the agreement dialog. onResume checks its dialog before building
     * another one, and onDestroy dismisses a dialog that is still up.
     */
    @JvmField var agreementDialogHolder: c_2? = null

    companion object {
        const val DEFAULT_CODE: Int = 0
    }

    /**
     * Registered in onCreate before super.onCreate, using the same permissionResultCallback that
     * requestCameraPermission later passes to requestPermission.
     */
    @JvmField var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Set by requestCameraPermission. While it is true, later calls to that method do nothing.
     */
    @JvmField var permissionRequesting: Boolean = false
    /**
     * Cleared by requestCameraPermission and set back to true in onPause, so at most one camera
     * request is started between two pauses.
     */
    @JvmField var canRequestPermission = true
    /**
     * Holds the task given to the latest camera permission request.
     */
    @JvmField var pendingAction: (() -> Unit)? = null

    /**
     * Stays null unless onResume registered it with PopupAndBlurManager. onPause unregisters from
     * the manager only when this is non-null.
     */
    @JvmField var popupAndBlurListener: PopupListener? = null

    /**
     * True from onPause until the next onResume. While it is true, clearGuideView leaves the blur
     * guide views alone.
     */
    @JvmField var isPaused = false

    /**
     * Set by onUiModeChange and cleared at the end of refreshLayout. While it is true,
     * showSubModelText shows no text.
     */
    @JvmField var uiModeChanged = false

    @JvmField var isTabSwitching: Boolean = false

    /**
     * Makes handleVoiceLaunch switch to the find-goods tab only once. It is cleared after the
     * first switch.
     */
    @JvmField var isFirstLaunch = true

    /**
     * Set in onCreate when launch_type is jovi_voice. It selects which tab handleVoiceLaunch
     * opens.
     */
    @JvmField var isVoiceLaunch = false

    /**
     * Set by onCreate or onNewIntent for the in_screen launch type. onResume then skips the guide
     * page and passes the flag to the privacy guide.
     */
    @JvmField var isInScreenLaunch = false

    /**
     * Copied from the find_item_type extra of a voice launch and reported by handleVoiceLaunch
     * through TrackerHelper.reportSearch.
     */
    @JvmField var findItemType: String = ""

    /**
     * The same handler is used to register permissionLauncher and is passed to every camera
     * permission request.
     */
    @JvmField val permissionResultCallback = PermissionResultHandler(7, this)

    // 控件
    @JvmField var tabsLayout: VTabLayoutWithIcon? = null
    /**
     * The tab strip inside tabsLayout. Its tabs are added in onCreate in the order discover, find
     * goods, take photo, so tab positions match the onTabClick indices.
     */
    @JvmField var vTabLayout: VTabLayoutInternal? = null
    /**
     * These are the views of tabs 0 to 2. They are read only after the tabs exist and carry the
     * TalkBack descriptions set by updateTabDescription.
     */
    @JvmField var discoverTabView: View? = null
    @JvmField var findGoodsTabView: View? = null
    @JvmField var takePhotoTabView: View? = null
    /**
     * Only hidden here, by clearGuideView. onBackPressed treats either view being visible as a
     * guide to close.
     */
    @JvmField var blurGuideView: View? = null
    @JvmField var blurGuideFolderView: View? = null
    /**
     * Visible only when the fold is expanded; in that case the text views below replace
     * tabLayoutFrame. refreshLayout switches between the two layouts.
     */
    @JvmField var tabLayoutFolder : LinearLayout ?= null
    @JvmField var exploreTv: TextView? = null
    @JvmField var findGoodsTv: TextView? = null
    /**
     * The container handed to ComponentController. onCreate dereferences it with !!, so the layout
     * must contain fly_camera_root.
     */
    @JvmField var flyCameraRoot: FrameLayout? = null
    @JvmField var takePhotoTv: TextView? = null
    @JvmField var tabLayoutFrame: FrameLayout? = null
    /**
     * Shows the sub-model name for a moment on the expanded fold. hideSubModelTextRunnable hides
     * it again, and onPause hides it directly.
     */
    @JvmField var subModelTextView: TextView? = null
    @JvmField var leftBtnLayoutFolder: LinearLayout? = null
    @JvmField var imgSettingFolderView: View? = null
    @JvmField var imgFaceFolderView : View?= null
    @JvmField var headerMaskView: View? = null
    @JvmField var startRecognizeGuideView: View? = null
    /**
     * subModelSelectView is the picker used on the normal layout and subModelSelectFoldView the
     * one used on the expanded fold; showSubModelViews keeps at most one of them visible.
     */
    @JvmField var subModelSelectView: SubModelSelectView? = null
    @JvmField var subModelSelectFoldView: SubModelSelectFoldView? = null
    @JvmField var guideDialog : Dialog?= null

    // 功能组件
    @JvmField var componentController: ComponentController? = null

    /**
     * Set only by onCameraPermissionGranted. The description methods use it to choose between the
     * normal text and the text for a missing permission.
     */
    @JvmField var hasCameraPermission = false
    /**
     * Set by showStartRecognizeGuide. While it is true, updateFragmentContainer hides the fragment
     * container and the sub-model pickers.
     */
    @JvmField var isStartGuideShown = false

    /**
     * Also passed straight to switchMode as the controller mode. Subtracting 2 gives the picker
     * position, so face is item 0 and document is item 1.
     */
    @JvmField var subModelIndex = 2 // 2：人脸、3：文档卡证 ,用于记录群组内的模块类别

    /**
     * Tab shown, 0 to 2, as set by onTabClick. refreshLayout and onConfigurationChanged use it to
     * restore the selection after a layout change.
     */
    @JvmField var currentTabIndex = 0
    /**
     * onTabClick sets 102 for discover, 103 for find goods and 101 for take photo.
     * performModeAction acts only when its argument equals this value.
     */
    @JvmField var currentMode = 101
    // 摄像头朝向（初始为后置）
    @JvmField var cameraFacing = CameraFacing.BACK
    @JvmField val taskList = ArrayList<Any>()
    @JvmField val imageDirName = CommonUtils.getFileDir("img")

    /**
     * Posted with a 1000 ms delay by showSubModelText. onPause removes it along with
     * clearAnimationRunnable, so neither runs after the pause.
     */
    @JvmField val hideSubModelTextRunnable = PopupListener(this, 0)

    @JvmField val clearAnimationRunnable = PopupListener(this, 1)

    /**
     * Stays registered with ModelDownloadManager only if the image description model was not
     * enabled in onCreate.
     */
    @JvmField val storageListener = ModelInstallListener(this)

    override fun getPageTag(): String {
        return "MainActivity"
    }

    /**
     * The guard lets one request through until onPause. The exit timer is cancelled first, so the
     * permission prompt is not counted as idle time; dispatchTouchEvent restarts the timer on the
     * next touch.
     */
    fun requestCameraPermission(action: MainActivityTask) {
        if (canRequestPermission && !permissionRequesting) {
            ExitChecker.cancelTimer()
            permissionRequesting = true
            canRequestPermission = false
            pendingAction = action
            val launcher = permissionLauncher
            val permissions = arrayListOf("android.permission.CAMERA")
            requestPermission(this, launcher, permissionResultCallback, permissions)
        }
    }

    /**
     * Queries for an upgrade at most once a day. For example, a gap of 3,600,000 ms is below
     * 86,400,000 and returns early, while a gap of 90,000,000 ms goes on to the query.
     */
    fun checkUpdate() {
        val currentTimeMillis = System.currentTimeMillis()
        val traverTime = currentTimeMillis - MMKV.g().e(-1L, "pre_check_update_time")
        LogUtils.debug("MainActivity", "check update $traverTime")
        // 距上次检查不足一天时不再检查
        if (traverTime < 86400000L) {
            LogUtils.debug("MainActivity", "check update traverTime < 24 * 60 * 60 * 1000, return")
        } else {
            // Toasts are turned off on the shared helper before the query. The current time is
            // passed to MMKV under the same key before the query runs, so the next check measures
            // from this one.
            UpgrageModleHelper.getInstance().builder.setIsToastEnabled(false)
            MMKV.g().j(currentTimeMillis, "pre_check_update_time")
            LogUtils.debug("MainActivity", "check update doQueryProgress")
            UpgrageModleHelper.getInstance()
                .doQueryProgress(UpgradeConfigure.getConfigure(67108864), ambient.effect.AppUpgradeHandler(6), null)
        }
    }

    /**
     * Marks the permission as held, then builds the camera fragment once. The fragment is handed
     * to the current mode fragment so that fragment can drive the camera and read frames. Without
     * a controller, only the flag is set.
     */
    fun onCameraPermissionGranted() {
        hasCameraPermission = true
        val controller = componentController ?: return
        controller.cameraEnabled = true
        if (controller.cameraFragment == null) {
            val fragment = CameraFragment()
            controller.cameraFragment = fragment
            // The controller receives the camera frames as the buffer callback of the new
            // fragment.
            fragment.frameProxy.bufferCallback = controller
            // commitNow attaches the camera fragment before its cameraOperator and frameProxy are
            // read below. A commit that is not synchronous could leave them unset at this point.
            controller.activity.supportFragmentManager.beginTransaction()
                .replace(controller.container.id, fragment)
                .commitNow()
            LogUtils.debug("ComponentController", "initFragment :result" + Unit)
            // 当前模式的Fragment绑定相机预览与帧数据
            val index = controller.currentIndex
            controller.fragments[if (index <= 0) 0 else index]?.setCameraOperator(controller.cameraFragment?.cameraOperator)
            val current = controller.fragments[if (index > 0) index else 0]
            if (current != null) {
                current.frameProxy = controller.cameraFragment?.frameProxy
                // The current fragment's strategyMode becomes the strategy of the shared frame
                // proxy, so frames go to that mode's logic. Fragments that are AbilityCallback
                // also get the controller's filterController.
                val consumer = current.strategyMode
                current.frameProxy?.setStrategy(consumer)
                (current as? AbilityCallback)?.process(controller.filterController)
            }
        }
    }

    /**
     * Acts only before any mode has been chosen, that is while currentIndex is -1. A voice launch
     * opens find goods once and reports the switch and search. Any other launch opens discover and
     * moves TalkBack focus to its tab while the activity is resumed.
     */
    fun handleVoiceLaunch() {
        val controller = componentController
        if (controller != null && controller.currentIndex == -1) {
            if (isVoiceLaunch) {
                if (isFirstLaunch) {
                    controller.switchMode(1)
                    updateTabDescription(1)
                    val current = componentController
                    // The find-goods tab is announced only if the switch did not leave the
                    // controller on index 1. The re-read controller is checked with the same test
                    // that onTabClick uses.
                    if (current == null || current.currentIndex != 1) {
                        findGoodsTabView?.let { it.announceForAccessibility(it.contentDescription) }
                    }
                    currentMode = 103
                    // currentMode is set first because performModeAction does nothing unless the
                    // mode it is given matches currentMode.
                    performModeAction(103)
                    hideSubModelViews()
                    vTabLayout?.setSelectTab(1)
                    val trackerHelper = TrackerHelper.INSTANCE
                    trackerHelper.changeMode("search", "")
                    TrackerHelper.lastSwitchTime = System.currentTimeMillis()
                    TrackerHelper.reportTabSwitch(TrackerHelper.INSTANCE, TrackerHelper.lastTab, null, true, 2)
                    TrackerHelper.reportEvent("A678|10050", PageStateParams(true, 0))
                    TrackerHelper.reportSearch(0, findItemType)
                    isFirstLaunch = false
                }
            } else {
                controller.switchMode(0)
                if (AppState.isMainResumed) {
                    AccessibilityUtils.sendFocusEvent(discoverTabView)
                }
            }
        }
    }

    /**
     * Every touch restarts the ExitChecker idle timer before the event is dispatched.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ExitChecker.resetTimer()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Marks the main page as resumed and registers the permission launcher before super.onCreate.
     * It then binds views, styles the tabs, creates the ComponentController, reads the launch
     * intent and finishes every other tracked activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppState.isMainResumed = true
        permissionLauncher = registerActivityPermissionResult(permissionResultCallback)
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, "MainActivity")
            .transparentBar() // 设置状态栏和导航栏背景色为透明
            .fitsLayoutOverlapEnable(false)
            .statusBarColorInt(Color.TRANSPARENT) // 状态栏透明
            .autoDarkModeEnable(true) // 自动深色模式（黑色图标或白色图标）
            .init()

        ModelUtils.loadImageDesSwitch()
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The layout is set after the window flags and before any findViewById call below.
        setContentView(R.layout.activity_main)
        DialogStyle.enabled = true

        // This switch check is repeated in onResume, so the image description state is read again
        // on each resume.
        if(MMKV.g().c("image_des_switch", true)) {
            ModelUtils.INSTANCE.isImageDesEnabled()
        }
        flyCameraRoot = findViewById(R.id.fly_camera_root)
        tabLayoutFrame = findViewById(R.id.flTabLayout)
        headerMaskView = findViewById(R.id.header_mask_view)
        leftBtnLayoutFolder = findViewById(R.id.leftBtnLayoutFolder)
        imgSettingFolderView = findViewById(R.id.img_setting_folder)
        imgSettingFolderView?.let {
            (it as NormalSymbolIconView).apply { setIconStyle(
                ProgressConfig().apply {
                    gravity = 4
                    maxWidth = 500
                    paddingBottom = DensityUtils.dp2px(18)
                    minHeight = 1060927
                    paddingTop = R.drawable.cm_ic_settings_folder
                }
            ) }
        }
        // TalkBack announces these two icon views with the Button role, through the class name
        // passed here.
        AccessibilityUtils.setAccessibilityHint(imgSettingFolderView, null, Button::class.java.name)
        imgFaceFolderView = findViewById(R.id.img_face_folder)
        AccessibilityUtils.setAccessibilityHint(imgFaceFolderView, null, Button::class.java.name)
        subModelSelectView = findViewById(R.id.subModel)
        subModelSelectFoldView = findViewById(R.id.subModelFold)
        tabsLayout = findViewById(R.id.tabsLayout)
        tabsLayout?.background = CommonApplication.getInstance().resources.getDrawable(
            R.color.transparent,
            null
        )
        // The inner tab strip of tabsLayout; it is given the same transparent background as its
        // parent.
        vTabLayout = tabsLayout?.vTabLayout
        vTabLayout?.background = CommonApplication.getInstance().resources.getDrawable(
            R.color.transparent,
            null
        )

        EvmeVikHelper.setNightMode(0, tabsLayout)
        EvmeVikHelper.setNightMode(0, vTabLayout)

        findViewById<View>(R.id.blur_view)
        val icVolumeTips = findViewById<ImageView>(R.id.icVolumeTips)
        tabLayoutFolder = findViewById(R.id.flTabLayoutFolder)
        exploreTv = findViewById(R.id.flRecognizeExploreTv)
        findGoodsTv = findViewById(R.id.flFindGoodsTv)
        takePhotoTv = findViewById(R.id.flTakePhotoTv)
        subModelTextView = findViewById(R.id.subModelText)
        CommonUtils.limitFontScale(this, subModelTextView, 3)
        // Posted, so MainRunnable kind 1 runs after subModelSelectView has been attached and laid
        // out.
        subModelSelectView?.post(MainRunnable(this, 1))

        EvmeVikHelper.setNightMode(0, subModelSelectView)
        // 适配状态栏高度：设置 TabLayout 的 topMargin
        tabLayoutFrame?.let { frame ->
            // 获取 TabLayout 的布局参数
            val params = frame.layoutParams
            // 获取状态栏高度
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
            // 设置 topMargin
            if (params is ViewGroup.MarginLayoutParams) {
                // Only margin layout params carry topMargin. With other params the frame keeps its
                // old offset under the transparent status bar.
                params.topMargin = statusBarHeight
            }
            // 应用修改后的参数
            frame.layoutParams = params
        }

        vTabLayout?.let {
            it.setMoveType(1)
            it.mIsNightForced = true
            it.mForceDarkOff = true
            EvmeVikHelper.setNightMode(0, it)
        }
        vTabLayout?.setFontSpec()
        NightModeHelper.applyNightMode(this, false, vTabLayout)

        tabsLayout?.apply {

            val iconResId = R.drawable.cm_ic_settings_new

            val tvIconContentDesc = CommonApplication.getInstance().resources.getString(R.string.cm_tts_main_setting)
            setFirstIconVisible(View.VISIBLE)
            pendingIconResId = iconResId
            // The settings icon is set from pendingIconResId with the layout's own tint and fill
            // values. The content description is set right after, so TalkBack reads the setting
            // label and not the resource.
            setIconDrawable(iconResId, tintMap, iconFillColor, firstIcon)
            firstIcon.contentDescription = tvIconContentDesc
            updateIconHeights()
            // The library's own click listener on the first icon (the minified d_2, kind 11) is
            // replaced by setFirstIconListener on the next line.
            setFirstIconListener(MainClickListener(this@MainActivity, 1))

            // 卡片扁平化
            FontSymbolHelper.getInstance().applyToView(
                firstIconView,
                ImageRequest().apply {
                    iconType = IconType.VTABLAYOUT_TITLE_ICON
                    value = 1060927
                    setScaleLevel(4)
                    maxWidth = 500
                    drawableRes = iconResId
                    autoMirror = false
                    setColor(this@MainActivity.getColor(R.color.white))
                }
            )
            // On systems with symbol icons, the face icon uses a pressed drawable as background
            // and a normal drawable as image. On others it is a plain resource.
            if (SystemUtils.isSymbolIconSupported()) {
                val secondIconPressedSource =
                    CommonUtils.createSymbolDrawable(context, 1061067, 500, DensityUtils.dp2px(20),
                        this@MainActivity.getColor(R.color.white), R.drawable.cm_ic_face)
                val secondIconNormalSource =
                    CommonUtils.createSymbolDrawable(context, 1060869, 500, DensityUtils.dp2px(10),
                        this@MainActivity.getColor(R.color.white), R.drawable.cm_ic_face)
                secondIconView.background = secondIconPressedSource
                secondIconView.setImageDrawable(secondIconNormalSource)
            } else {
                secondIconView.setImageResource(R.drawable.cm_ic_face)
            }
            secondIconView.contentDescription = getString(R.string.cm_tts_face_page_title)
            setSecondIconVisible(View.VISIBLE)
            setSecondIconListener(MainClickListener(this@MainActivity, 2))
        }

        vTabLayout?.setFontScaleLevel(4)
        vTabLayout?.setFollowSystemColor(false)
        // The listener list is checked before adding so that this tab strip does not get the
        // listener twice.
        vTabLayout?.let {
            val listener = TabSelectListener(this)
            val listeners = it.listeners
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }

        val tabNames = CommonApplication.getInstance().resources.run {
            arrayListOf(
                getString(R.string.cm_recognize_explore),
                getString(R.string.cm_model_find_goods),
                getString(R.string.cm_model_take_photo)
            )
        }
        // Tabs are added in this order, so tab 0 is discover, tab 1 find goods and tab 2 take
        // photo. Every index-based method here depends on that order.
        tabNames.forEach { vTabLayout?.addTabWithText(it) }
        // 初始化默认状态
        initTabStyle()

        // VTabLayout
        discoverTabView = vTabLayout?.getTabAt(0)?.view
        findGoodsTabView = vTabLayout?.getTabAt(1)?.view
        takePhotoTabView = vTabLayout?.getTabAt(2)?.view
        updateDiscoverTabDescription()
        findGoodsTabView?.contentDescription = CommonApplication.getInstance().resources.getString(R.string.cm_tts_mode_find_goods)
        takePhotoTabView?.contentDescription = CommonApplication.getInstance().resources.getString(R.string.cm_tts_tab_take_select_face)
        // LinearLayout
        AccessibilityHelper.setAccessibilityDelegate(exploreTv, ButtonRoleDelegate(1))
        AccessibilityHelper.setAccessibilityDelegate(findGoodsTv, ButtonRoleDelegate(1))
        AccessibilityHelper.setAccessibilityDelegate(takePhotoTv, ButtonRoleDelegate(1))
        EvmeVikHelper.setNightMode(0,exploreTv)
        EvmeVikHelper.setNightMode(0,findGoodsTv)
        EvmeVikHelper.setNightMode(0,takePhotoTv)
        exploreTv?.setOnClickListener(MainClickListener(this, 3))
        findGoodsTv?.setOnClickListener(MainClickListener(this, 4))
        takePhotoTv?.setOnClickListener(MainClickListener(this, 5))

        // TalkBack reaches the settings icon after the take-photo text, and the face icon after
        // the settings icon.
        imgSettingFolderView?.accessibilityTraversalAfter=R.id.flTakePhotoTv
        imgSettingFolderView?.setOnClickListener(MainClickListener(this, 6))

        imgFaceFolderView?.accessibilityTraversalAfter=R.id.img_setting_folder
        imgFaceFolderView?.setOnClickListener(MainClickListener(this, 7))

        // Position 1 gets the face description and position 2 the document description.
        // setSubModelDescription logs an error and skips the normal picker if it has fewer
        // children.
        setSubModelDescription(CommonApplication.getInstance().resources.getString(R.string.cm_tts_sub_face_mode),1)
        setSubModelDescription(CommonApplication.getInstance().resources.getString(R.string.cm_tts_sub_doc_mode),2)
        // Called after every view above is bound, so the fold or normal layout is chosen and the
        // current tab is reselected.
        refreshLayout()

        // Runs only while the stored value is 0. It writes -1 when the agreement key reads true
        // and 1 otherwise, so later launches skip this step.
        val data = MMKV.g().d(0, "key_version_is_old_than_5_point_2_before_update")
        LogUtils.debug("MainActivity", "isOldThan5Point2VersionBeforeUpdate = ${data}")
        if (data == 0) {
            val hasOldVersion =
                MMKV.g().c("agreement_and_privacy_agree_chat_version", false)
            LogUtils.debug("MainActivity", "hasOldVersion:${hasOldVersion}")
            if (hasOldVersion) {
                MMKV.g().i(-1, "key_version_is_old_than_5_point_2_before_update")
            } else {
                MMKV.g().i(1, "key_version_is_old_than_5_point_2_before_update")
            }
        }
        // 初始化功能模块
        val controller = ComponentController(this, flyCameraRoot!!)
        componentController = controller
        lifecycle.addObserver(controller)

        // When the image description model is not ready, the activity listens for its download
        // through storageListener (ModelInstallListener).
        if(!ModelUtils.INSTANCE.isImageDesEnabled()){
            ModelDownloadManager.addModelUpdateListener(storageListener)
        }
        HandlerUtils.post(DetectInitTask.INSTANCE)
        //获取本次启动数据
        try {
            val intent = intent
            if (intent != null) {
                val timeLunch = intent.getStringExtra("launch_type")
                if ("jovi_voice" == timeLunch) {
                    findItemType = intent.getStringExtra("find_item_type")!!.toString()
                    isVoiceLaunch = true
                } else if("in_screen" == timeLunch){
                    LogUtils.debug("MainActivity", "getIntent launch type value in screen")
                    isInScreenLaunch = true
                }

            }
        } catch (e: Exception) {
            LogUtils.error("MainActivity", e.message)
        }
        ModelUtils.INSTANCE.isImageDesEnabled()
        // True also queues MainActivityTask kind 2 on the main thread before the other activities
        // are closed.
        finishOtherActivities(true)
    }

    /**
     * 结束除主页面外的其他页面
     */
    fun finishOtherActivities(init: Boolean) {
        // Closes every activity in ActivityStack whose class name is not this class. init is true
        // only from onCreate, where it also runs task kind 2; onNewIntent passes false.
        if(init) {
            HandlerUtils.execute(MainActivityTask(this@MainActivity, 2))
        }
        val itrPkgName = "com.vivo.evmevik.main.MainActivity".trim().toString()
        for (ac in ActivityStack.activities) {
            val itrActName = ac.javaClass.name.trim().toString()
            val result = itrActName == itrPkgName
            LogUtils.debug(getPageTag(), "itrActName:$itrActName isMainAct:$result")
            if(!result){
                ac.finish()
            }
        }
    }

    /**
     * Reports the time spent on the current tab, measured from TrackerHelper.lastSwitchTime, and
     * the page-leave event.
     */
    override fun onStop() {
        super.onStop()
        TtsManager.INSTANCE.stop()
        TrackerHelper.reportTabSwitch(TrackerHelper.INSTANCE, TrackerHelper.currentTab,
            (System.currentTimeMillis() - TrackerHelper.lastSwitchTime).toString(), true, 0)
        TrackerHelper.reportEvent("A678|10050", PageStateParams(false, 0))
    }
    /**
     * While either blur guide view is visible, back only hides the guide. A later back press goes
     * to the default handling.
     */
    override fun onBackPressed() {
        LogUtils.debug(getPageTag(), "onBackPressed " +
                "mBlurGuideView?.visibility = ${blurGuideView?.visibility} " +
                "mBlurGuideViewFolder?.visibility = ${blurGuideFolderView?.visibility}")
        if (blurGuideView?.visibility == View.VISIBLE
            || blurGuideFolderView?.visibility == View.VISIBLE) {
            clearGuideView("backuppress")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Removes the guides and rebuilds the layout for the new screen form. On tab 2 it shows the
     * matching picker and selects subModelIndex - 2, so the document sub-model 3 selects item 1.
     * Task kind 3 is then posted.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.debug(getPageTag(), "onConfigurationChanged")
        clearGuideView("onConfigurationChanged")
        refreshLayout()
        if (currentTabIndex == 2) {
            showSubModelViews()
            if(PermissionChecker.isFoldExpanded()){
                subModelSelectFoldView?.select(subModelIndex - 2)
            } else{
                subModelSelectView?.selectItem(subModelIndex - 2, true, false)
            }
        } else {
            hideSubModelViews()
        }

        HandlerUtils.post(MainActivityTask(this@MainActivity, 3))
    }

    /**
     * Does nothing while paused. Otherwise it hides both blur guide views. The reason is used only
     * for logging.
     */
    fun clearGuideView(reason: String) {
        LogUtils.debug(getPageTag(),"clearguideViewAndAnimation $reason mIsPaused = $isPaused")
        if(isPaused){
            return
        }
        blurGuideFolderView?.visibility = View.GONE
        blurGuideView?.visibility = View.GONE
    }

    override fun onUiModeChange() {
        uiModeChanged = true
    }

    /**
     * Clears the resumed flag, drops the two delayed runnables, hides the guides and the sub-model
     * text, and unregisters the blur listener. It also allows a new camera permission request.
     */
    override fun onPause() {
        AppState.isMainResumed = false
        super.onPause()
        LogUtils.debug("MainActivity", "remove deleyed clear animation runnable")

        HandlerUtils.handler.removeCallbacks(clearAnimationRunnable)
        HandlerUtils.handler.removeCallbacks(hideSubModelTextRunnable)

        clearGuideView("onPause")
        if(null != popupAndBlurListener){
            PopupAndBlurManager.getInstance().unregisterListener()
        }
        canRequestPermission = true
        isPaused = true
        subModelTextView?.visibility = View.GONE
    }
    /**
     * @param index 0发现、1查找好物、2拍照
     */
    fun onTabClick(index: Int) {
        val trackerHelper = TrackerHelper.INSTANCE
        // 记录切换前的Tab，仅在Tab变化时重新开始统计
        val previousTabIndex = currentTabIndex
        when (index) {
            0 -> {
                LogUtils.debug("MainActivity", "click discover")
                updateTabDescription(0)
                vTabLayout?.run {
                    announceForAccessibility(discoverTabView?.contentDescription)
                }
                currentTabIndex = 0
                // MainRunnable kind 2 is posted for discover and kind 3 for find goods, so it runs
                // after the current layout pass.
                subModelSelectView?.post(MainRunnable(this@MainActivity, 2))
                componentController?.switchMode(0)
                currentMode = 102
                trackerHelper.changeMode("surround","")
                if (previousTabIndex != 0) {
                    TrackerHelper.lastSwitchTime = System.currentTimeMillis()
                    TrackerHelper.reportEvent("A678|10050", PageStateParams(true, 0))
                }
            }
            1 -> {
                updateTabDescription(1)
                // The tab is announced only if the controller is missing or not already on mode 1.
                // Reselecting find goods is not read out again.
                if (componentController == null || componentController?.currentIndex != 1) {
                    vTabLayout?.run {
                        announceForAccessibility(findGoodsTabView?.contentDescription)
                    }
                }
                currentTabIndex = 1
                subModelSelectView?.post(MainRunnable(this@MainActivity, 3))

                componentController?.switchMode(1)
                currentMode = 103
                trackerHelper.changeMode("search","")
                if (previousTabIndex != 1) {
                    TrackerHelper.lastSwitchTime = System.currentTimeMillis()
                    TrackerHelper.reportEvent("A678|10050", PageStateParams(true, 0))
                }
                TrackerHelper.reportTabSwitch(TrackerHelper.INSTANCE, TrackerHelper.lastTab, null, true, 2)
            }
            2 -> {
                // On the expanded fold only the fold picker gets the listener. Otherwise the
                // normal picker is filled with the face and document labels in that order,
                // matching positions 0 and 1.
                if (PermissionChecker.isFoldExpanded()) {
                    subModelSelectFoldView?.setOnSelectListener(PopupListener(this@MainActivity))
                } else {
                    //model
                    val modelList = ArrayList<String>()
                    modelList.add("${CommonApplication.getInstance().resources.getString(R.string.cm_model_face)}")
                    modelList.add("${CommonApplication.getInstance().resources.getString(R.string.cm_model_doc_and_card)}")
                    subModelSelectView?.setItemTexts(modelList)
                    subModelSelectView?.setOnSelectListener(SubModelSelectListener(this@MainActivity))
                }
                // The description and the mode use subModelIndex, so tab 2 opens whichever
                // sub-model, 2 or 3, was last used.
                updateTabDescription(subModelIndex)
                currentTabIndex = 2
                showSubModelViews()
                componentController?.switchMode(subModelIndex)
                currentMode = 101
                trackerHelper.changeMode("take_photo","")
                if (previousTabIndex != 2) {
                    TrackerHelper.lastSwitchTime = System.currentTimeMillis()
                    TrackerHelper.reportEvent("A678|10050", PageStateParams(true, 0))
                }
                TrackerHelper.reportTabSwitch(TrackerHelper.INSTANCE, TrackerHelper.lastTab, null, true, 2)
            }
        }
        // Runs after every branch, so the container and pickers follow isStartGuideShown and the
        // new tab.
        updateFragmentContainer()
    }

    /**
     * Only fragments that are ActionFragment have a button action. Any other fragment, or no
     * fragment, is ignored.
     */
    fun performFragmentAction() {
        componentController?.getCurrentFragment()?.let {
            if(it is ActionFragment){
            // 调用Fragment的按钮事件
            it.performAction()
            }
        }
    }

    /**
     * Acts only when TalkBack is on and the requested mode matches the
     * current mode. Mode 101 maps sub-model 2 to photo type 0 and sub-model 3 to type 1. Any other
     * sub-model index takes no photo.
     */
    fun performModeAction(mode: Int) {
        if(!AccessibilityUtils.isTalkBackEnabled){
            return
        }
        if (currentMode == mode) {
            when (mode) {
                101 -> { // 拍照
                    // data is shared with ChildViewCoroutine. It stays -1 when subModelIndex is
                    // neither 2 nor 3, and in that case no coroutine is started.
                    val data = Ref.IntRef()
                    data.element = -1
                    if (subModelIndex == 2) {
                        data.element = 0
                    } else if (subModelIndex == 3) {
                        data.element = 1
                    }

                    if(data.element!=-1){
                        CoroutineLauncher.launch(this@MainActivity, Dispatchers.Main, ChildViewCoroutine(this@MainActivity, data, null), 2)
                    }
                }
                102 -> performFragmentAction()//发现
                103 -> this.performFragmentAction()//查找好物
                else -> {}
            }
        }
    }

    fun hideSubModelViews() {
        subModelSelectView?.visibility = View.GONE
        subModelSelectFoldView?.visibility = View.GONE
    }

    /**
     * Always uses the explore model text, whatever the permission state. updateTabDescription case
     * 0 instead chooses by hasCameraPermission.
     */
    fun updateDiscoverTabDescription() {
        // 适配电子无障碍
            discoverTabView?.contentDescription = "${CommonApplication.getInstance().resources.getString(R.string.cm_recognize_explore_model)}"
    }
    /**
     * @param type 0,1,2
     */
    fun setSelectedDescription(type: Int) {
        val res = CommonApplication.getInstance().resources
        when (type) {
            0 -> {
                exploreTv ?. run {
                    contentDescription = "${res.getString(R.string.talkback_selected)}," +
                            if (hasCameraPermission){
                                res.getString(CommonR.string.cm_recognize_explore_model)
                            }else{
                                res.getString(CommonR.string.cm_recognize_model_desc)
                            }
                }
            }
            1 -> {
                findGoodsTv ?. run {
                    contentDescription = "${res.getString(R.string.talkback_selected)},${res.getString(R.string.cm_tts_mode_find_goods)}"
                }
            }
            2 -> {
                val modeTips = if(subModelIndex == 2){
                    res.getString(R.string.cm_tts_tab_take_select_face)
                }else{
                    res.getString(R.string.cm_tts_tab_take_select_doc)
                }
                takePhotoTv ?. run {
                    contentDescription = "${res.getString(R.string.talkback_selected)},$modeTips"
                }
            }
        }
    }

    /**
     * Gives the view the selected look and makes it focusable. Focus is requested in a post, so it
     * runs after the pending layout; setUnselectedStyle undoes this.
     */
    fun setSelectedStyle(textView: TextView?) {
        textView?.apply {
            setTextColor(ContextCompat.getColor(CommonApplication.getInstance(), R.color.cm_black))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            this.typeface = Typeface.create("sans-serif-semibold", Typeface.NORMAL)
            background = CommonApplication.getInstance().resources.getDrawable(R.drawable.selected_tab_background, null)
            this.paint.clearShadowLayer()

            CommonUtils.limitFontScale(this@MainActivity, textView, 3)

            isFocusableInTouchMode = true
            isFocusable = true
            post { requestFocus() }
        }
    }

    /**
     * @param param String
     * @param mode Int: 1,2
     */
    fun setSubModelDescription(param: String, mode: Int) {
        val childView: View? = subModelSelectView?.let {
            if (mode <= it.childCount - 1) {
                it.getChildAt(mode)
            } else {
                LogUtils.error("SubModelSelectView","out of child count")
                null
            }
        }
        childView?.contentDescription = param
        val view: View? = subModelSelectFoldView?.let {
            when (mode - 1) {
                0 -> it.faceIcon
                1 -> it.documentIcon
                else -> null
            }
        }
        view?.contentDescription = param
    }

    /**
     * Handles index 0 for discover and 2 or 3 for the take-photo sub-models; other values only
     * log. Index 2 updates the face entry only once the camera fragment exists, while index 3
     * always resets the face entry to its plain mode text.
     */
    fun updateTabDescription(index: Int) {
        LogUtils.debug(getPageTag(), "current des:$index")
        val res = CommonApplication.getInstance().resources
        // 适配电子无障碍
        when (index) {
            0 -> { // discover
                discoverTabView?.contentDescription =
                    if (hasCameraPermission) {
                        res.getString(CommonR.string.cm_recognize_explore_model)
                    } else {
                        res.getString(CommonR.string.cm_recognize_model_desc)
                    }
            }

            2 -> { // take photo
                takePhotoTabView?.contentDescription =
                    "${res.getString(R.string.cm_tts_tab_take_select_face)}"
                // 子模式再重置
                if (componentController?.cameraFragment != null) {
                    val cameraDes =
                        if (hasCameraPermission) {
                            // The face entry names the front or back camera from cameraFacing.
                            // Without the permission it uses the missing-permission text instead.
                            if (cameraFacing == 0) {
                                res.getString(CommonR.string.cm_tts_sub_face_select_front)
                            } else {
                                res.getString(CommonR.string.cm_tts_sub_face_select_back)
                            }
                        } else {
                            res.getString(CommonR.string.cm_tts_sub_face_un_permission)
                        }
                    setSubModelDescription("${cameraDes}", 1)
                }
                setSubModelDescription("${res.getString(R.string.cm_tts_sub_doc_mode)}", 2)
                updateDiscoverTabDescription()
            }

            3 -> { // take photo
                takePhotoTabView?.contentDescription =
                    "${res.getString(R.string.cm_tts_tab_take_select_doc)}"
                // 子模式再重置
                setSubModelDescription("${res.getString(R.string.cm_tts_sub_face_mode)}", 1)
                val cameraDes =
                    if (hasCameraPermission) {
                        res.getString(CommonR.string.cm_tts_sub_doc_select)
                    } else {
                        res.getString(CommonR.string.cm_tts_sub_doc_un_permission)
                    }
                setSubModelDescription("${cameraDes}", 2)
                updateDiscoverTabDescription()
            }
        }
    }

    /**
     * Sets the tab colors and the white indicator. The dp values become pixels by rounding density
     * × dp + 0.5 down, so 6 dp at density 3.0 gives 18.5, stored as 18.
     */
    fun initTabStyle() {

        // 颜色选择器（适配深色模式）
        vTabLayout?.setTabItemColors(
            CommonApplication.getInstance().resources.getColorStateList(R.color.cm_color_tab_selector, null)
        )

        // 统一指示器颜色
        vTabLayout?.setIndicatorColor(ContextCompat.getColor(CommonApplication.getInstance(), R.color.cm_white))

        vTabLayout?.setIndicatorOffsetY(
            (6f * CommonApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt())

        // The indicator height is set only below API 36. On newer levels the tab strip keeps its
        // own height.
        if (Build.VERSION.SDK_INT < 36) {
            vTabLayout?.setIndicatorHeight(
                (4f * CommonApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt())
        }
    }

    /**
     * @param type 0,1,2
     */
    fun setUnselectedDescription(type: Int) { // 0,1,2
        val res = CommonApplication.getInstance().resources
        when (type) {
            0 -> {
                exploreTv ?. run {
                    val text = if (hasCameraPermission){
                        res.getString(CommonR.string.cm_recognize_explore_model)
                    }else {
                        res.getString(CommonR.string.cm_recognize_model_desc)
                    }
                    contentDescription = "$text,${res.getString(R.string.talkback_click_double_selected)}"
                }

            }
            1 -> {
                findGoodsTv ?. run {
                    contentDescription = "${res.getString(R.string.cm_tts_mode_find_goods)},${res.getString(R.string.talkback_click_double_selected)}"
                }
            }
            2 -> {
                val modeTips = if(subModelIndex == 2){
                    res.getString(R.string.cm_tts_tab_take_select_face)
                }else{
                    res.getString(R.string.cm_tts_tab_take_select_doc)
                }
                takePhotoTv ?. run {
                    contentDescription = "$modeTips,${res.getString(R.string.talkback_click_double_selected)}"
                }
            }
        }
    }

    /**
     * @param textView TextView? UI控件
     */
    fun setUnselectedStyle(textView: TextView?) {
        textView?.apply {
            setTextColor(ContextCompat.getColor(CommonApplication.getInstance(), R.color.cm_white))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            this.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            background = null

            // 文字阴影
            this.paint.setShadowLayer(
                2f, 0f, 0f,
                ContextCompat.getColor(CommonApplication.getInstance(), R.color.tab_text_shadow_color)
            )

            CommonUtils.limitFontScale(this@MainActivity, textView, 3)

            isFocusableInTouchMode = false
            isFocusable = false
            clearFocus() // 关键：强制清除当前焦点
        }
    }

    /**
     * Inflates the ViewStub only the first time. A view that is still a ViewStub with a parent has
     * not been inflated yet. The open-camera button gets its listener once, and later calls only
     * show the guide and set the traversal order.
     */
    fun showStartRecognizeGuide() {
        if (startRecognizeGuideView == null) {
            var view = findViewById<View>(R.id.startRecognizeGuideViewStub)
            if (view is ViewStub && view.getParent() != null) {
                val viewStub = view as ViewStub
                view = viewStub.inflate()
            }

            startRecognizeGuideView = view
            val imgCameraStart = findViewById<View>(R.id.btnOpenCamera)
            EvmeVikHelper.setNightMode(0, imgCameraStart)
            imgCameraStart?.setOnClickListener(MainClickListener(this, 0))
        }
        isStartGuideShown = true
        startRecognizeGuideView?.setVisibility(View.VISIBLE)
        // The fragment container is hidden here because isStartGuideShown was set just above.
        updateFragmentContainer()

        // TalkBack reads the guide title, then the open-camera button, then the tab bar.
        AccessibilityUtils.setAccessibilityTraversalOrder(
            this,
            arrayOf(
                R.id.llStartRecognizeTitle,
                R.id.btnOpenCamera,
                R.id.tabsLayout
            ).toCollection(ArrayList())
        )
    }

    /**
     * Shows the sub-model name only on the expanded fold, with no pending UI-mode change and with
     * camera permission granted, since a check value of 0 means granted. Mode 2 shows the face
     * text, mode 3 the document text, and any other mode an empty string.
     */
    fun showSubModelText(mode: Int) {
        val permissions = arrayListOf("android.permission.CAMERA")
        val deniedList = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(CommonApplication.getInstance(), permission) != 0) {
                deniedList.add(permission)
            }
        }
        val allGranted = deniedList.isEmpty()
        if(PermissionChecker.isFoldExpanded() && !uiModeChanged && allGranted){
            LogUtils.debug("MainActivity","showSubModelText")
            subModelTextView?.visibility = View.VISIBLE
            subModelTextView?.let {
                val res = CommonApplication.getInstance().resources
                val text = when(mode){
                    2 -> {res.getString(R.string.face_info_recognize)}
                    3 -> {res.getString(R.string.document_or_card_recognize)}
                    else -> ""
                }
                it.text = text
            }
            // The text is hidden again after 1000 ms by hideSubModelTextRunnable, unless onPause
            // removes the runnable first.
            HandlerUtils.postDelayed(hideSubModelTextRunnable,1000L)
        }
    }

    /**
     * 存储空间足够时执行任务，否则提示存储空间不足
     */
    fun checkStorage(task: MainActivityTask) {

        val path = CommonApplication.getInstance().filesDir.absolutePath
        val file = File(path)
        if(file.exists()){
            val free = file.freeSpace
            val fileSize = 400*1024*1024L
            LogUtils.debug("FileUtils","free space:$free"+"fileSize："+fileSize)
            if((free - fileSize) > 0){
                task.invoke()
                return
            }
        }
        LogUtils.debug("MainActivity","showStorageLackDialog")
        // A single holder is shared by the clear action and the dismiss handler of the same
        // dialog.
        val dialogState = Ref.ObjectRef<Any?>()
        if(storageLackDialog == null || storageLackDialog!!.isShowing() == false){
            storageLackDialog = DialogUtils.createDialog(
                this,
                CommonR.string.cm_dialog_storage_lack_vivo_title,
                CommonR.string.cm_dialog_storage_lack_content,
                CommonR.string.cm_dialog_storage_clear,
                CommonR.string.cm_cancel,
                StorageClearAction(this, 1, dialogState),
                StorageCancelAction(3, this),
                StorageDialogDismiss(dialogState, 2, this)
            )
            // The dialog is shown only if the activity is not finishing. It is still kept in
            // storageLackDialog.
            if (!this.isFinishing()) {
                storageLackDialog?.show()
            }
        }
    }

    /**
     * Shows the picker that matches the current screen form and hides the other one.
     */
    fun showSubModelViews() {
        if (PermissionChecker.isFoldExpanded()) {
            subModelSelectFoldView?.visibility = View.VISIBLE
            subModelSelectView?.visibility = View.GONE
        } else {
            subModelSelectView?.visibility = View.VISIBLE
            subModelSelectFoldView?.visibility = View.GONE
        }
    }

    /**
     * Restyles the three text views so only the one for index is selected. Descriptions are
     * updated in the same order; indices outside 0 to 2 change nothing.
     */
    fun updateFolderTabs(index: Int) {
        when(index){
            0 -> {
                setSelectedStyle(exploreTv)
                setUnselectedStyle(findGoodsTv)
                setUnselectedStyle(takePhotoTv)
                setSelectedDescription(0)
                setUnselectedDescription(1)
                setUnselectedDescription(2)
            }
            1 -> {
                setSelectedStyle(findGoodsTv)
                setUnselectedStyle(exploreTv)
                setUnselectedStyle(takePhotoTv)
                setSelectedDescription(1)
                setUnselectedDescription(0)
                setUnselectedDescription(2)
            }
            2 -> {
                setSelectedStyle(takePhotoTv)
                setUnselectedStyle(exploreTv)
                setUnselectedStyle(findGoodsTv)
                setSelectedDescription(2)
                setUnselectedDescription(1)
                setUnselectedDescription(0)
            }
        }
    }

    /**
     * Switches between the expanded-fold column and the normal tab strip. The fold path performs a
     * click on the text view for currentTabIndex, and the normal path selects that tab. In both
     * cases MainRunnable kind 0 is posted and uiModeChanged is cleared.
     */
    override fun refreshLayout() {
        // 更新当前模式状态
        if(PermissionChecker.isFoldExpanded()){
            tabLayoutFolder ?. visibility = View.VISIBLE
            leftBtnLayoutFolder ?. visibility = View.VISIBLE
            tabLayoutFrame ?. visibility = View.GONE
            headerMaskView ?. visibility = View.GONE
            when (currentTabIndex) {
                0 -> exploreTv?.performClick()
                1 -> findGoodsTv?.performClick()
                2 -> takePhotoTv?.performClick()
            }
        } else {
            tabLayoutFolder ?. visibility = View.GONE
            leftBtnLayoutFolder ?. visibility = View.GONE
            tabLayoutFrame ?. visibility = View.VISIBLE
            headerMaskView ?. visibility = View.VISIBLE
            vTabLayout?.setSelectTab(currentTabIndex)
        }
        tabsLayout?.post(MainRunnable(this@MainActivity, 0))
        uiModeChanged = false
    }

    /**
     * 根据引导页是否显示切换Fragment容器及子模式选择控件的可见性
     */
    fun updateFragmentContainer() {
        if (isStartGuideShown) {
            findViewById<View?>(R.id.fragmentContainer)?.visibility = View.GONE
        } else {
            findViewById<View?>(R.id.fragmentContainer)?.visibility = View.VISIBLE
        }
        if (currentTabIndex == 2) {
            if (isStartGuideShown) {
                hideSubModelViews()
            } else {
                showSubModelViews()
            }
        }
    }

    /**
     * Clears global hooks set by this screen and detaches the controller. OCR is released at most
     * once, under the shared lock, because the flag is checked and cleared inside it.
     */
    override fun onDestroy() {
        super.onDestroy()

        // An agreement dialog still up is dismissed, so its cleanup unregisters the key watch.
        (agreementDialogHolder?.dialog as Dialog?)?.dismiss()

        TrackerConfig.setIdentifier(null)
        UiModeManager.instance.getCallbackHolder().callback = null
        componentController?.let { lifecycle.removeObserver(it) }
        synchronized(OcrHelper.lock) {
            if (OcrHelper.initialized) {
                VivoOCR.ReleaseOCR()
                OcrHelper.initialized = false
            }
        }
    }

    /**
     * Volume keys go to the system unless their MMKV setting is on. While the start guide is
     * showing, back finishes the activity. Otherwise the current fragment can consume the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (!MMKV.g().c("key_volume_up", false)) {
                    return super.onKeyDown(keyCode, event)
                }
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (!MMKV.g().c("key_volume_down", false)) {
                    return super.onKeyDown(keyCode, event)
                }
            }
        }
        if (startRecognizeGuideView?.visibility == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish()
            }
        } else {
            val baseFragment = componentController?.getCurrentFragment()
            if(baseFragment != null){
                if (baseFragment.onKeyEvent(keyCode)) {
                    return true
                }
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the in_screen launch type is re-read here. A voice launch type in a new intent has no
     * effect, and no startup task is queued.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.debug(getPageTag(), "onNewIntent")

        if (intent != null) {
            try {
                val launchType = intent.getStringExtra("launch_type")
                if ("in_screen"==launchType){
                    LogUtils.debug(getPageTag(), "onNewIntent launch type value in screen")
                    isInScreenLaunch=true
                }
            } catch (e: Exception) {
                LogUtils.error(getPageTag(), "onNewIntent:" + e.message)
            }
        }

        finishOtherActivities(false)
    }

    /**
     * Re-reads the image switch, starts UnzipFinishCoroutine and then runs a single startup
     * branch. The branches are, in order: privacy guide, guide page, agreement dialog, or running
     * backgroundTask directly. Last, it registers the blur guide listener unless the guide was
     * shown before or another listener is registered.
     */
    override fun onResume() {
        ModelUtils.loadImageDesSwitch()
        super.onResume()
        LogUtils.debug("MainActivity", "onResume")

        isPaused = false
        if(MMKV.g().c("image_des_switch", true)) {
            ModelUtils.INSTANCE.isImageDesEnabled()
        }
        CoroutineLauncher.launch(this@MainActivity, Dispatchers.Main, UnzipFinishCoroutine(this@MainActivity, null), 0)
        SoundManager.resetStatus()

        // Task kind 7 runs after the guide activity returns, after the agreement dialog is
        // handled, directly when no guide is needed, or when starting a guide activity throws.
        val backgroundTask = MainActivityTask(this, 7)
        LogUtils.debug("MainActivity", "checkAgreementPermission")
        // A missing or false agreement flag opens the privacy guide. The guide page is opened only
        // after agreement, and never for an in-screen launch.
        if (!MMKV.g().c("agreement_and_privacy_agree_chat_version", false)) {
            try {
                val intent = Intent(this, PrivacyPolicyGuideActivity::class.java)
                intent.putExtra("is_from_in_screen", isInScreenLaunch)
                ActivityLauncher.startForResult(this, ActivityResultContracts.StartActivityForResult(), intent,
                    PrivacyResultCallback(this, 3, backgroundTask))
            } catch (e: Exception) {
                LogUtils.error("MainActivity", "checkAgreementPermission error, start activity fail: " + e.message)
                backgroundTask.invoke()
            }
        } else if (!MMKV.g().c("key_guide_page_show", false) && !isInScreenLaunch) {
            try {
                ActivityLauncher.startForResult(this, ActivityResultContracts.StartActivityForResult(),
                    Intent(this, GuidePageActivity::class.java), ResultAction(17, backgroundTask))
            } catch (e: Exception) {
                LogUtils.error("MainActivity", "checkAgreementPermission error, start activity fail: " + e.message)
                backgroundTask.invoke()
            }
        } else if (MMKV.g().c("agreement_and_privacy_agree_chat_version", true)
            && 5200 > MMKV.g().d(0, "key_need_update_greement_version_code")) {
            LogUtils.debug("MainActivity", "show agreement dialog")
            val holder = agreementDialogHolder
            val shownDialog = holder?.dialog as Dialog?
            if (holder == null || shownDialog == null || !shownDialog.isShowing) {
                val callback = ExitAppAction(this, backgroundTask)
                // Every holder field is cleared first. Then the activity and the exit callback
                // are set. The dialog and its listeners are filled in later as they are
                // created.
                val dialogHolder = c_2()
                dialogHolder.dialog = null
                dialogHolder.negativeListener = null
                dialogHolder.positiveListener = null
                dialogHolder.dismissListener = null
                dialogHolder.keyListener = null
                dialogHolder.keyMonitor = null
                dialogHolder.activity = this
                dialogHolder.exitAction = callback
                // ResultAction kind 14 receives the key and system-dialog events from
                // KeyEventManager and works on this holder.
                val keyCallback = ResultAction(14, dialogHolder)

                // 监听系统按键与关闭系统弹窗广播: the manager asks for the input monitor (back key)
                // and registers its CLOSE_SYSTEM_DIALOGS receiver (home, recent apps) once.
                val keyEventManager = KeyEventManager(this, keyCallback)
                dialogHolder.keyMonitor = keyEventManager

                val romVersion = RomUtils.getRomVersion()
                val builder: AbstractDialogBuilder
                // ROM versions 13.0 and above use VAlertDialogBuilder. Older ones use
                // AlertDialogBuilder over a platform AlertDialog.Builder.
                if (romVersion >= 13.0f) {
                    builder = VAlertDialogBuilder(this, -2)
                } else {
                    val alertBuilder = AlertDialogBuilder(this, -2)
                    builder = alertBuilder
                    alertBuilder.builder = null
                    alertBuilder.titleView = null
                    alertBuilder.titleText = null
                    alertBuilder.deleteButton = false
                    alertBuilder.confirmButton = true
                    // getIdentifier returns 0 when the named theme does not exist, and then the
                    // builder falls back to the default dialog theme.
                    val identifier = builder.context.resources
                        .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                    if (identifier > 0) {
                        alertBuilder.builder = AlertDialog.Builder(builder.context, identifier)
                    } else {
                        alertBuilder.builder = AlertDialog.Builder(builder.context)
                    }
                }
                builder.setIcon(CommonR.drawable.cm_ic_app_launcher)
                val message = ResUtils.getString(this, CommonR.string.cm_guide_agreement_and_privacy)
                val themeColor = ResUtils.getColor2(this, CommonR.color.cm_app_theme_color)
                val linkText = (dialogHolder.activity as Context)
                    .getString(CommonR.string.cm_agreement_and_privacy_statement_title_part1)
                // The privacy link text becomes a clickable span in the theme color, and
                // PrivacyLinkAction handles the tap.
                builder.setMessage(ResourceUtils.buildClickableSpannable(message, themeColor,
                    *arrayOf(SpanItem(linkText, PrivacyLinkAction()))))
                // The dialog holds delegates only; the dismiss cleanup nulls their targets, so the
                // dialog keeps neither the holder nor this activity.
                val negativeListener = ClickListenerDelegate(AgreementClickListener(dialogHolder, 0))
                dialogHolder.negativeListener = negativeListener
                builder.setNegativeButton(CommonR.string.cm_disagree, negativeListener)
                val positiveListener = ClickListenerDelegate(AgreementClickListener(dialogHolder, 1))
                dialogHolder.positiveListener = positiveListener
                builder.setPositiveButton(CommonR.string.cm_agree, positiveListener)
                val keyListener = KeyListenerWrapper(0, KeyListenerAdapter(0, dialogHolder))
                dialogHolder.keyListener = keyListener
                builder.setOnKeyListener(keyListener)
                val dismissListener = DismissListenerDelegate()
                dismissListener.delegate = DismissCleanupListener(0, dialogHolder)
                dialogHolder.dismissListener = dismissListener
                builder.setOnDismissListener(dismissListener)
                // The dialog is stored in the holder before agreementDialogHolder is published.
                // The dialog is not cancelable, so only the buttons or the key listener can close
                // it.
                val dialog = builder.create()
                dialogHolder.dialog = dialog
                dialog.setCancelable(false)
                agreementDialogHolder = dialogHolder
                LogUtils.info("AgreementDialog", "show")
                val agreementDialog = dialogHolder.dialog as Dialog?
                if (agreementDialog != null && !agreementDialog.isShowing) {
                    agreementDialog.show()
                    if (agreementDialog is VDialog) {
                        val controller = agreementDialog.viewHolder
                        // Highlight color 0 keeps a tapped link from being painted with the
                        // default highlight.
                        controller.messageView.highlightColor = 0
                        val messageView = controller.messageView
                        // 使协议链接可点击
                        if (SpanMovementMethod.instance == null) {
                            val movementMethod = SpanMovementMethod()
                            movementMethod.downPosition = IntArray(2)
                            movementMethod.upPosition = IntArray(2)
                            SpanMovementMethod.instance = movementMethod
                        }
                        messageView.movementMethod = SpanMovementMethod.instance
                    }
                }
            }
        } else {
            // Agreement is up to date here, so the event registry and tracking are turned on
            // before task kind 7 runs.
            if (EventHandlerRegistry.instance == null) {
                EventHandlerRegistry.instance = EventHandlerRegistry()
            }
            EventHandlerRegistry.instance?.enabled = true
            TrackerConfig.setTrackerEnable(true)
            backgroundTask.invoke()
        }

        LogUtils.debug("MainActivity", "registerPopupAndBlurListener")
        // Each resume registers the blur guide listener again until the shown flag is set. onPause
        // unregisters it.
        if (MMKV.g().c("key_show_guide_blur_view_new", false)) {
            VisionLog.warn("MainActivity", "had already shown. so ignore, registerPopupAndBlurListener  just return")
        } else {
            if (PopupAndBlurManager.getInstance().hadRegisted()) {
                VisionLog.warn("MainActivity", "had already register popandblur listener,  return")
            } else {
                popupAndBlurListener = PopupListener(this)
                PopupAndBlurManager.getInstance().registerListener(popupAndBlurListener as PopupAndBlurListener)
            }
        }
    }

}
