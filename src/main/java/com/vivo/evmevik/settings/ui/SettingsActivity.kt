/*
 * Runs the settings screen. onCreate picks one of two layouts by ROM version and binds every row.
 * It then sets each switch and the image-description DownloadButton from MMKV keys and
 * model-platform checks, attaches numbered listener objects that call back into the public methods
 * here, and registers model-download and account callbacks. onDestroy detaches those callbacks.
 * onResume runs each time the page returns and rechecks pinned home-screen shortcuts, the
 * download-button status, the cloud switch, the login text and the privacy badge. The switch
 * handlers keep the keys image_des_switch, cloud_image_des_switch and flash_light_switch, the row
 * widgets and the accessibility text in step. The id packageName + ".shortcutId" ties
 * updateDesktopShortcut to the shortcut check in onResume.
 */
package com.vivo.evmevik.settings.ui

import app.account.AccountHelper
import analytics.BuriedPointBase as EventHandler
import analytics.EventHandlerRegistry
import app.ui.BaseActivity
import app.ui.ScrollLayoutTask
import androidx.core.content.pm.ShortcutInfoCompat.Builder as ShortcutBuilder
import androidx.core.content.pm.ShortcutInfoCompat as ShortcutSpec
import app.compat.StringLogHelper
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.content.ContextCompat as ColorResolver
import app.dialog.CustomDialogBuilder
import app.dialog.OnClickDispatcher
import app.flags.ScanFlags
import findgoods.adapter.ItemClickListener
import app.chat.LoginStateTask
import common.CommonManager
import app.model.ModelUtils
import modeldownload.ModelDownloadManager
import proxy.CoroutineHelper
import settingsui.SettingsUpgradeListener as CheckedChangeListener
import settingsui.SettingsClickListener as ClickListener
import settingsui.LogoutClickListener as DialogClickListener
import settingsui.SettingsTaskLambda as DownloadProgressCallback
import settingsui.UiUpdateRunnable as MoveBoolButtonStatus
import settingsui.SettingsDownloadListener as StatusChangeListener
import androidx.core.content.pm.ShortcutManagerCompat as AgentUtils
import app.event.IdGenerator
import app.event.PageButtonEvent
import app.event.StatsRecord
import main.guide.ImageUploadTask
import app.evmevik.EvmeVikHelper
import app.switchview.ToggleSwitch
import app.util.AccessibilityUtils
import utils.DeviceUtils
import app.util.PackageUtils
import app.util.ResourceUtils
import app.util.SystemUtils
import app.util.CommonUtils
import app.util.FeedbackUtils as ToastUtils
import app.util.VisionLog
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.l1_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.IconCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.button.VButton
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.responsive.VGridLinearLayout
import com.torviria.widget.scrollbar.VFastScrollView
import com.torviria.widget.toolbar.VToolbar
import com.tencent.mmkv.MMKV
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R as CommonR
import com.vivo.evmevik.common.widget.ListContent
import com.vivo.evmevik.settings.R
import com.vivo.evmevik.settings.widget.DownloadButton
import java.net.HttpURLConnection
import kotlin.math.abs

// 设置页面
@Route(path = "/module_settings/settings_activity")
class SettingsActivity : BaseActivity() {

    /**
     * Home-screen shortcut row. onResume makes it visible only when the package name ends with
     * builtin. It is disabled there once a pinned shortcut with this app's shortcut id is found,
     * and re-enabled when none is found.
     */
    @JvmField var addShortcutItem: ListContent? = null
    var speechRateItem: ListContent? = null
    /**
     * onResume enables this row only for packages ending in builtin and disables it for every
     * other package.
     */
    var toneColorItem: ListContent? = null
    var helpItem: ListContent? = null
    var flashLightItem: ListContent? = null
    /**
     * Image-description row. Its custom widget is the DownloadButton, and onResume shows the row
     * only while ModelUtils.getHardwareFlag() is true.
     */
    @JvmField var imageDesItem: ListContent? = null
    /**
     * Its switch widget is cast to ToggleSwitch and kept in cloudImageDesSwitch.
     */
    var cloudImageDesItem: ListContent? = null
    var quickStartItem: ListContent? = null
    /**
     * Its summary shows "v" plus the app version name, so version name 3.2.0 displays as v3.2.0.
     * onResume never changes it.
     */
    @JvmField var checkUpdateItem: ListContent? = null
    var openSourceAgreementItem: ListContent? = null
    /**
     * onResume shows a badge on this row when ScanFlags.status is greater than the number under
     * home_license_version_update_key.
     */
    var privacyAgreementItem: ListContent? = null

    var rootView: View? = null
    /**
     * Both containers are looked up whichever layout was inflated. Every later use goes through a
     * null-safe call.
     */
    var settingsList: ConstraintLayout? = null
    var settingsList15: VGridLinearLayout? = null
    /**
     * Handed to ScrollLayoutTask together with the toolbar and settingsList15. It may be null
     * there.
     */
    @JvmField var scrollView: VFastScrollView? = null
    var titleBar: VToolbar? = null
    /**
     * refreshCloudSwitch resets this to false before it syncs the cloud switch.
     */
    @JvmField var needsRefresh = false
    /**
     * Comes from imageDesItem's custom widget, and its status doubles as the image-description
     * state. setImageDesEnabled sets 2 for on and 0 for off. The init code and onResume set 1
     * while CoroutineHelper.downloading is true and the feature is not yet on.
     */
    @JvmField var downloadButton: DownloadButton? = null
    /**
     * Read by refreshCloudSwitch, which checks or unchecks it from login state and the
     * cloud_image_des_switch entry.
     */
    @JvmField var cloudImageDesSwitch: ToggleSwitch? = null
    var archivalButton: VButton? = null
    var arrowImage: ImageView? = null
    /**
     * onResume sets its text to the logout string when logged in and to the login string
     * otherwise. onCreate and onConfigurationChanged pass it to refreshBottomBtn.
     */
    @JvmField var loginButton: VButton? = null

    /**
     * Set to true on every onResume.
     */
    @JvmField var active = true

    /** The shortcut switch row's container and the status bar height it is moved below (MoveBoolButtonStatus 0). */
    @JvmField var clShortcutSwitchContainer: View? = null
    @JvmField var statusBarHeight = 0

    /**
     * Starts true, and onImageDesClick sets it to true again each time it asks for a download
     * check.
     */
    @JvmField var needsDownloadCheck = true
    /**
     * Kept as a field so onDestroy unregisters exactly the instance that onCreate registered.
     */
    val accountListener = LoginStateTask(4, this)
    /**
     * Together with the next two callbacks, assigned to the shared download controller in onCreate
     * and set back to null in onDestroy. Holding them as fields keeps one instance per activity.
     */
    val modelErrorCallback = DownloadProgressCallback(1, this)
    @JvmField val modelCompleteCallback = DownloadProgressCallback(2, this)
    val modelStatusCallback = DownloadProgressCallback(0, this)


    companion object {
        const val INITIAL_VALUE = 0

        private const val TAG = "SettingsActivity"

        // Sends the current cloud_image_des_switch value as a cloud_sd_env_desc button event. It
        // does this only when EventHandlerRegistry.instance exists and holds a StatsRecord under
        // A678|10017. If either is missing, nothing is reported and lastUploadTime is left
        // untouched.
        @JvmStatic
        fun reportCloudEnvDesc() {
            val cloudImageDesSwitch = MMKV.g().c("cloud_image_des_switch", false)
            val pageButtonEvent = PageButtonEvent("cloud_sd_env_desc", 1, cloudImageDesSwitch)
            val eventHandlerRegistry = EventHandlerRegistry.instance
            if (eventHandlerRegistry != null) {
                val analysisItem = eventHandlerRegistry.getHandler("A678|10017") as? StatsRecord
                val startTimestamp = System.currentTimeMillis()
                val lastUploadTime = eventHandlerRegistry.lastUploadTime
                // This is computed before lastUploadTime is replaced below, so it measures the gap
                // since the previous upload. For example, a previous upload at 10 000 ms and now
                // at 12 500 ms give 2 500 ms.
                val delayedDuration = startTimestamp - lastUploadTime
                if (analysisItem != null) {
                    // The record is reused, so its params are cleared first. This keeps values
                    // from the previous event from riding along with this one.
                    analysisItem.params.clear()
                    pageButtonEvent.invoke(analysisItem)
                    eventHandlerRegistry.lastUploadTime = startTimestamp
                    // 上报延迟时间
                    EventHandler.reportSingleDelayEvent(
                        analysisItem,
                        "A678|10017",
                        startTimestamp,
                        delayedDuration
                    )
                }
            }
        }
    }

    override val logTag: String
        get() = "SettingsActivity"

    fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * Empty hook that onCreate calls before super.onCreate.
     */
    fun onInitHook() {
    }


    /**
     * Acts only on request code 100 with RESULT_OK and non-null data. It queries the returned
     * image's display name, width and height and rejects unsuitable sizes with a toast. Otherwise
     * it opens the import-image page with the URI and a label made of the photo prefix string plus
     * the display name.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                val imageUri = data.data
                var cursor: Cursor? = null
                if (imageUri != null) {
                    // With a null URI the cursor stays null and the whole result is dropped
                    // without a toast.
                    cursor = contentResolver.query(imageUri, null, null, null, null)
                }

                // Starts as the localized photo prefix; the display name read below is appended to
                // it.
                var preLog = CommonApplication.getApplication2().resources.getString(CommonR.string.cm_setting_photo)

                if (cursor != null) {
                    var sizeToastOk = true
                    // Any exception while reading the columns, including a non-numeric width, is
                    // only logged. sizeToastOk stays true, so the import still opens with whatever
                    // name was read.
                    try {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        val widthIndex = cursor.getColumnIndex("width")
                        val heightIndex = cursor.getColumnIndex("height")
                        cursor.moveToFirst()
                        val name = cursor.getString(nameIndex)
                        preLog += name
                        val width = cursor.getString(widthIndex)
                        val height = cursor.getString(heightIndex)
                        VisionLog.info(TAG, "photo width:$width,height:$height")
                        // When either the width or the height column is null, both size checks are
                        // skipped and the image is accepted.
                        if (width != null && height != null) {
                            // A side of 256 or less is rejected first, and then height above three
                            // times width. For example, 200x1000 fails the first test. 300x1000
                            // fails the second because 1000 > 900, while 300x800 passes because
                            // 800 ≤ 900.
                            if (((width.toDouble() <= 256) || (height.toDouble() <= 256))){
                                ToastUtils.showToast(ToastUtils.toastInstance, CommonApplication.getApplication2().resources.getString(CommonR.string.cm_setting_image_info_size), 0, 4)
                                sizeToastOk = false
                            }else if (height.toDouble() > 3 * width.toDouble()) {
                                ToastUtils.showToast(ToastUtils.toastInstance, CommonApplication.getApplication2().resources.getString(CommonR.string.cm_setting_image_info_wh), 0, 4)
                                sizeToastOk = false
                            }
                        }
                    } catch (e: Exception) {
                        StringLogHelper.logError(e, StringBuilder("query photo name fail"), TAG)
                    }

                    // Closed after the try whether or not reading succeeded, and before the early
                    // return below.
                    cursor.close()
                    if (!sizeToastOk) {
                        VisionLog.debug(TAG,"import image can't use")
                        return
                    }
                    // The display string and the URI travel under the extras uri_image_des and
                    // uri_image.
                    ARouter.getInstance().build("/module_settings/import_image_activity")
                        .withString("uri_image_des", preLog).withParcelable("uri_image", imageUri)
                        .navigation()
                }

            }
        }
    }

    /**
     * The layout direction can change with the locale, so the arrow drawable is picked again here.
     * The login button is also refreshed for the new configuration.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshBottomBtn(loginButton)
        val arr = arrowImage
        arr?.setImageResource(
            if (CommonApplication.getApplication2().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            ) R.drawable.record_arrows_rtl else R.drawable.record_arrows
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so anything placed in the hook runs before the base
        // activity sets up.
        onInitHook()
        super.onCreate(savedInstanceState)
        // ROM 15 and later get their own layout. The background colour and the card style of
        // settingsList15 follow the same check further down.
        if (SystemUtils.isRomVersionAtLeast15) {
            setContentView(R.layout.settings_activity_settings_rom15_0)
        } else {
            setContentView(R.layout.settings_activity_settings)

        }
        // Starts a download check tagged "setting" each time the page is created. onImageDesClick
        // repeats the call when the model is missing.
        CoroutineHelper.checkDownload(this, "setting")
        rootView = findViewById(R.id.rootView)
        archivalButton = findViewById(R.id.btnArchivalInformation)
        arrowImage = findViewById(R.id.arrow)
        val arr = arrowImage
        arr?.setImageResource(
            if (CommonApplication.getApplication2().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            ) R.drawable.record_arrows_rtl else R.drawable.record_arrows
        )

        loginButton = findViewById(R.id.btnLogin)
        //添加到桌面
        addShortcutItem = findViewById(R.id.lcAddShortcut)
        //语速调节
        speechRateItem = findViewById(R.id.lcAdjustSpeechRate)
        //音色调节
        toneColorItem = findViewById(R.id.lcAdjustToneColor)
        //帮助与反馈
        helpItem = findViewById(R.id.lcHelpAndFeedback)
        //自动打开闪光灯
        flashLightItem = findViewById(R.id.lcOpenFlashLight)
        //查看图片描述
        imageDesItem = findViewById(R.id.lcOpenImgDes)
        //云图片描述
        cloudImageDesItem = findViewById(R.id.lcOpenCloudImgDes)
        quickStartItem = findViewById(R.id.lcQuickStart)
        //检查更新
        checkUpdateItem = findViewById(R.id.llCheckUpdate)
        //第三方开源使用协议
        openSourceAgreementItem = findViewById(R.id.lcOpenSourceAgreement)
        //应用隐私声明
        privacyAgreementItem = findViewById(R.id.llPrivacyAgreement)

        settingsList = findViewById(R.id.settingsList)
        settingsList15 = findViewById(R.id.settingsList15)
        scrollView = findViewById(R.id.settingsScrollView)
        titleBar = findViewById(R.id.titleBar)
        refreshBottomBtn(loginButton)
        titleBar?.title =
            CommonApplication.getApplication2().resources.getString(CommonR.string.cm_setting)
        titleBar?.setNavigationIcon(3859)
        titleBar?.setNavigationOnClickListener(ClickListener(9, this))
        titleBar?.titleDividerVisibility = true
        titleBar?.titleDividerAlpha = 0f
        titleBar?.setOnClickListener(ClickListener(10, this))


        // For example, a version name of 3.2.0 gives the summary v3.2.0.
        val versionName = "v" + PackageUtils.getAppVersionName()
        checkUpdateItem?.setSummary(versionName)
        checkUpdateItem?.setWidgetType(2)

        speechRateItem?.setOnClickListener(ItemClickListener(2))
        toneColorItem?.setOnClickListener(ItemClickListener(3))

        quickStartItem?.setOnClickListener(ItemClickListener(4))
        // Nullable cast, so a missing imageDesItem leaves downloadButton null. Every later button
        // call tolerates that.
        downloadButton = imageDesItem?.customWidget as DownloadButton?
        EvmeVikHelper.setNightMode(0, titleBar)
        val switchView = imageDesItem?.switchView
        if (switchView is ToggleSwitch) {
            val imageDesSwitch = switchView
        }
        EvmeVikHelper.setNightMode(0, addShortcutItem)
        EvmeVikHelper.setNightMode(0, toneColorItem)
        EvmeVikHelper.setNightMode(0, speechRateItem)
        EvmeVikHelper.setNightMode(0, flashLightItem)
        EvmeVikHelper.setNightMode(0, imageDesItem)
        EvmeVikHelper.setNightMode(0, cloudImageDesItem)
        EvmeVikHelper.setNightMode(0, helpItem)
        EvmeVikHelper.setNightMode(0, openSourceAgreementItem)
        EvmeVikHelper.setNightMode(0, privacyAgreementItem)
        EvmeVikHelper.setNightMode(0, checkUpdateItem)
        EvmeVikHelper.setNightMode(0, quickStartItem)


        val switchViewItem = flashLightItem?.switchView
        val autoFlashItem = switchViewItem as? ToggleSwitch
        // The initial checked state comes from MMKV key flash_light_switch, with true as the
        // second argument.
        autoFlashItem?.setChecked(MMKV.g().c("flash_light_switch", true))
        autoFlashItem?.setCompatCheckedChangedListener(CheckedChangeListener(2, this))
        // Clicking anywhere on the row is routed through OnClickDispatcher together with the
        // switch. Toggling the switch itself goes to CheckedChangeListener(2).
        flashLightItem?.setOnClickListener(OnClickDispatcher(autoFlashItem,3, this))
        // 下载按钮初始化
        var isDownloaded = if (ModelUtils.getHardwareFlag()) {
            (MMKV.g().c("image_des_switch", true) && ModelUtils.INSTANCE.checkModelPlatform(false))
        } else {
            MMKV.g().c("image_des_switch", true)
        }
        l1_2.x("setEnvDesSwitch isDownloaded:", isDownloaded, TAG)
        // The status becomes 2 when the feature is on, 1 while a download is running, and 0
        // otherwise.
        if (isDownloaded) {
            downloadButton?.setStatus(2)
        } else {
            val isDownloading = CoroutineHelper.downloading
            l1_2.x("setEnvDesSwitch isDownloading:", isDownloading, TAG)
            if (isDownloading) {
                downloadButton?.setStatus(1)
            } else {
                downloadButton?.setStatus(0)
            }
        }
        // With the hardware flag set, a failing checkModelPlatform(false) moves any status other
        // than 2 to 2. So 0 or 1 survives here only when that check passes. onResume does not
        // repeat this override.
        if (ModelUtils.getHardwareFlag()){
            if (downloadButton?.status != 2){
                if (!ModelUtils.INSTANCE.checkModelPlatform(false)) {
                    downloadButton?.setStatus(2)
                }
            }
        }
        // setDownloadEnabled later swaps this row listener for ClickListener(0) or removes it.
        // onResume puts ClickListener(7) back whenever the status is 2.
        imageDesItem?.setOnClickListener(ClickListener(7, this))
        downloadButton?.setOnClickListener(ClickListener(8,this))
        downloadButton?.setOnStatusChangeListener(StatusChangeListener(this))
        addShortcutItem?.setOnClickListener(ClickListener(2, this))
        privacyAgreementItem?.setOnClickListener(ClickListener(3, this))
        openSourceAgreementItem?.setOnClickListener(ItemClickListener(5))
        checkUpdateItem?.setOnClickListener(ClickListener(4, this))
        helpItem?.setOnClickListener(ItemClickListener(6))
        //点击存档信息按钮
        archivalButton?.text = java.lang.String.format(
            CommonApplication.getApplication2().resources.getString(CommonR.string.cm_archival_information),
            *arrayOf(CommonApplication.getApplication2().resources.getString(CommonR.string.cm_evmevik_archival_information))
        )
        archivalButton?.setOnClickListener(ClickListener(5,this))
        //登录 点击事件
        loginButton?.setOnClickListener(ClickListener(6,this))
        val switchView2 = cloudImageDesItem?.getSwitchView()
        // Plain cast rather than a safe cast: a non-null widget that is not a ToggleSwitch raises
        // ClassCastException here.
        cloudImageDesSwitch = switchView2 as ToggleSwitch?
        cloudImageDesSwitch?.setCompatCheckedChangedListener(CheckedChangeListener(1, this))
        cloudImageDesItem?.setOnClickListener(ClickListener(1, this))
        val switchView3 = addShortcutItem?.switchView
        val addShortcutItemSwitch = switchView3 as? ToggleSwitch
        //可访问性适配
        if (addShortcutItemSwitch != null && !addShortcutItemSwitch.isCheckedState()) {
            AccessibilityUtils.updateSwitchAccessibility(
                addShortcutItem, CommonApplication.getApplication2().resources
                    .getString(CommonR.string.cm_setting_shortcut), null
            )
        } else {
            val builder1 = StringBuilder()
            builder1.append(CommonApplication.getApplication2().resources.getString(CommonR.string.cm_setting_shortcut))
                .append('，')
            builder1.append(
                CommonApplication.getApplication2().resources
                    .getString(CommonR.string.cm_shortcut_added_message)
            )
            AccessibilityUtils.updateSwitchAccessibility(addShortcutItem, builder1.toString(), null)
        }

        AccessibilityUtils.setGroupAccessibilityText(flashLightItem, getString(R.string.cm_tts_click_to_transfer))
        AccessibilityUtils.setGroupAccessibilityText(cloudImageDesItem, getString(R.string.cm_tts_click_to_transfer))
        AccessibilityUtils.updateSwitchAccessibility(flashLightItem, CommonApplication.getApplication2().resources
            .getString(R.string.cm_auto_open_flash_light), null)
        // The row is announced as on only when an account is logged in and cloud_image_des_switch
        // holds. getInstance()!! throws if AccountHelper has no instance.
        AccessibilityUtils.updateSwitchAccessibility(
            cloudImageDesItem,
            CommonApplication.getApplication2().resources
                .getString(R.string.cm_live_setting_cloud_img_des_title) + "，" +
                    CommonApplication.getApplication2().resources.getString(R.string.cm_live_setting_cloud_desc),
            AccountHelper.getInstance()!!.isLoggedIn &&
                    MMKV.g().c("cloud_image_des_switch", false)
        )

        val brand = Build.BRAND
        // For the two listed Build.BRAND values, the import tip is shown once. The
        // key_import_description_tips_show key is set right after the toast, so later creations
        // skip it.
        if ((brand == "vivo" || brand == "iQOO") &&
            !MMKV.g().c("key_import_description_tips_show", false)
        ) {
            ToastUtils.showToastRes(CommonR.string.cm_settings_import_description_tips)
            MMKV.g().m("key_import_description_tips_show", true)
        }
        if (SystemUtils.isRomVersionAtLeast15){
            rootView?.setBackgroundColor(ColorResolver.getColor(this, R.color.torviria_theme_background_color_white_rom15_0))
        }else{
            rootView?.setBackgroundColor(ColorResolver.getColor(this, R.color.torviria_theme_background_color_white))
        }


        // Local copies let the nullable fields be checked once. ScrollLayoutTask is posted only
        // when the toolbar exists, and it may receive a null scroll view or grid layout.
        val toolbar = titleBar
        val scrollLayout = settingsList15
        val scroll = scrollView
        if (toolbar != null) {
            toolbar.bringToFront()
            toolbar.setVToolbarBlureAlpha(0.0f)
            if (scrollLayout != null) {
                scrollLayout.setGridIndent(DeviceUtils.isWideLayout())
                scrollLayout.setCardStyle(SystemUtils.isRomVersionAtLeast15)
            }
            // Posting to the decor view runs the task on a later main-thread turn, after onCreate
            // has returned.
            window.decorView.post(ScrollLayoutTask(this,toolbar, scroll, scrollLayout))
        }

        // Skipped on wide layouts.
        if (!DeviceUtils.isWideLayout()) {
            window.decorView.post(MoveBoolButtonStatus(0, this))
        }

        // Setting the row titles to IMPORTANT_FOR_ACCESSIBILITY_NO keeps screen readers from
        // stopping on the title text separately. The row's own description is read instead.
        addShortcutItem?.titleView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        flashLightItem?.titleView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        imageDesItem?.titleView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        cloudImageDesItem?.titleView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        speechRateItem?.titleView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        toneColorItem?.titleView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        helpItem?.titleView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        openSourceAgreementItem?.titleView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        privacyAgreementItem?.titleView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        checkUpdateItem?.titleView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        checkUpdateItem?.summaryView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // Runs after every row is configured. onResume runs it again because row visibility can
        // change there.
        updateAccessibilityItems()

        //注册模型下载的回调监听
        val controller = CoroutineHelper.modelDownloadController
        // With no controller yet, no download callbacks are attached. onResume and onDestroy also
        // reach the controller only through null-safe calls.
        if (controller != null) {
            controller.successListener = modelCompleteCallback
            controller.failureListener = modelErrorCallback
            controller.statusListener = modelStatusCallback
        }
        // Must follow the assignment of cloudImageDesSwitch above, or it would find no switch to
        // sync.
        refreshCloudSwitch()
        UpgrageModleHelper.getInstance().getBuilder().setIsToastEnabled(true)

        // 监听账号登录状态
        AccountHelper.registerAccountListener(accountListener)
    }

    /**
     * Detaches the three download callbacks, marks the page destroyed and closes the controller's
     * dialogs. It also clears the controller's activity reference so the shared controller no
     * longer points at this destroyed screen. onResume sets isPageDestroyed back to false.
     */
    override fun onDestroy() {
        super.onDestroy()
        CoroutineHelper.modelDownloadController?.successListener = null
        CoroutineHelper.isPageDestroyed = true
        CoroutineHelper.modelDownloadController?.failureListener = null
        CoroutineHelper.modelDownloadController?.statusListener = null
        CoroutineHelper.modelDownloadController?.dismissAllDialogs()
        // getInstance()!! throws if AccountHelper has no instance at this point.
        AccountHelper.getInstance()!!.unregisterAccountListener(accountListener)

        CoroutineHelper.modelDownloadController?.activity = null
    }

    /**
     * Re-syncs everything that can change while the page is in the background: the shortcut row,
     * the one-off pending operation, the download-button status, the cloud switch, the login text,
     * the privacy badge and the accessibility order.
     */
    override fun onResume() {
        super.onResume()
        CoroutineHelper.isPageDestroyed = false
        active = true
        // The shortcut and tone rows depend on a package name ending in builtin. Other packages
        // only get the tone row disabled.
        if (CommonApplication.getApplication2().packageName.endsWith("builtin")) {
            addShortcutItem?.visibility = View.VISIBLE
            toneColorItem?.enableItem()
            val shortName = this.packageName + ".shortcutId"
            val shortcuts: MutableList<ShortcutSpec>
            //针对android 11新增API
            shortcuts = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ShortcutManagerCompat.getShortcuts(
                    this,
                    ShortcutManagerCompat.FLAG_MATCH_PINNED
                )
            } else {
                val manager = getSystemService(
                    ShortcutManager::class.java
                )
                val shortcutInfos = ArrayList<ShortcutInfo>()
                shortcutInfos.addAll(manager!!.pinnedShortcuts)
                ShortcutManagerCompat.getShortcuts(this, ShortcutManagerCompat.FLAG_MATCH_PINNED)
            }
            var shortcutCreated = false
            if (shortcuts.isNotEmpty()) {
                for (spec in shortcuts) {
                    VisionLog.info("DesktopShortcutHelper", spec.toString() + spec.id)
                    // The id compared here is the same packageName + ".shortcutId" that
                    // updateDesktopShortcut pins.
                    if (TextUtils.equals(shortName, spec.id)) {
                        VisionLog.info(TAG, "desk shortcut has created")
                        addShortcutItem?.setSubtitle(CommonApplication.getApplication2().resources
                            .getString(CommonR.string.cm_shortcut_added_message))
                        //添加到桌面中选中后不让点击
                        addShortcutItem?.isEnabled = false
                        AccessibilityUtils.setSwitchAccessibility(
                            addShortcutItem,
                            CommonApplication.getApplication2().resources.getString(CommonR.string.cm_setting_shortcut)
                                .toString() + "，" + CommonApplication.getApplication2().resources
                                .getString(CommonR.string.cm_shortcut_added_message), true
                        )
                        shortcutCreated = true
                        break
                    }
                }
            }
            // No pinned match was found, so the row returns to an enabled, unchecked state with an
            // empty subtitle. It also gets CheckedChangeListener(0) for toggling.
            if (!shortcutCreated) {
                VisionLog.info(TAG, "desk shortcut no icon.")
                val switchView = addShortcutItem?.switchView
                val addShortcutItemSwitch = switchView as? ToggleSwitch
                addShortcutItem?.setSubtitle("")
                addShortcutItem?.isEnabled = true
                addShortcutItemSwitch?.setChecked(false)
                addShortcutItemSwitch?.setCompatCheckedChangedListener(CheckedChangeListener(0, this))
                AccessibilityUtils.setSwitchAccessibility(
                    addShortcutItem,
                    CommonApplication.getApplication2().resources.getString(CommonR.string.cm_setting_shortcut), false
                )
            }
        } else {
            toneColorItem?.disableItem()
        }
        val query = CommonUtils.cachedInt
        VisionLog.debug(TAG, "operation:$query mModelDownloadController:${CoroutineHelper.modelDownloadController}")
        var isFirstStartDialog = false
        // The pending operation is handled once: a progress dialog that is showing is kept, any
        // other dialog reference is dropped, and cachedInt is reset to -1 so the next resume skips
        // this block.
        if (query == 1005) {
            VisionLog.debug("ModelDownloadProxy", "resetProgressDialog")
            val controller = CoroutineHelper.modelDownloadController
            if (controller != null) {
                if (controller.progressDialog?.isShowing == true) {
                    isFirstStartDialog = true
                }
                VisionLog.debug("ModelDownloadController", "restCurrentDialog")
                if (isFirstStartDialog) {
                    VisionLog.debug(
                        "ModelDownloadController",
                        "restCurrentDialog：isShowing, return."
                    )
                } else {
                    controller.progressDialog = null
                }
            }
            VisionLog.debug("ModelPendingService", "resetOperation: ")
            CommonUtils.cachedInt = -1
        }

        // Same status rule as onCreate, but without the platform-failure override. Without the
        // hardware flag the button can only be 2 or 0 here, never 1.
        if (ModelUtils.getHardwareFlag()) {
            if (MMKV.g().c("image_des_switch", true) && ModelUtils.INSTANCE.checkModelPlatform(
                    false
                )
            ) {
                downloadButton?.setStatus(2)
            } else {
                if (CoroutineHelper.downloading) {
                    downloadButton?.setStatus(1)
                } else {
                    downloadButton?.setStatus(0)
                }
            }
        }else{
            if (MMKV.g().c("image_des_switch", true)){
                downloadButton?.setStatus(2)
            } else {
                downloadButton?.setStatus(0)
            }
        }
        // When the feature is available, the download button is turned off so the model is not
        // downloaded again; the row keeps its click so the feature can still be turned off.
        if (downloadButton?.status == 2){
            setDownloadEnabled(false)
            imageDesItem?.setOnClickListener(ClickListener(7, this))
        }
        refreshCloudSwitch()
        // This visibility rule matches the removal of lcOpenImgDes from the traversal order in
        // updateAccessibilityItems.
        if (ModelUtils.getHardwareFlag()) {
            imageDesItem?.visibility = View.VISIBLE
        } else {
            imageDesItem?.visibility = View.GONE
        }
        var loginText = if (AccountHelper.getInstance()!!.isLoggedIn) {
            R.string.cm_logout
        } else {
            R.string.cm_vivo_account_login
        }
        loginButton?.text=getString(loginText)
        //是否有新的协议版本
        val localVersion = MMKV.g().d(-1, "home_license_version_update_key")
        val serverVersion = ScanFlags.status
        val isUpdate = serverVersion > localVersion
        privacyAgreementItem?.setBadgeVisible(isUpdate)

        updateAccessibilityItems()
    }

    /**
     * When checked, it asks the launcher to pin a shortcut to the main activity under packageName
     * + ".shortcutId". That is the id onResume looks for. When unchecked, it only updates the
     * accessibility text and announcement; any pinned shortcut is left in place.
     */
    fun updateDesktopShortcut(isChecked: Boolean) {
        if (isChecked) {
            var name = CommonApplication.getApplication2().resources.getString(CommonR.string.cm_app_name)
            // The label becomes the app name followed by a space. It is used for both the long and
            // the short label.
            name += " "
            val listener = DownloadProgressCallback(3,this)
            val shortcutMainEntryPointClassName = "com.vivo.evmevik.main.MainActivity"
            if (TextUtils.isEmpty(shortcutMainEntryPointClassName)) {
                VisionLog.warn("DesktopShortcutHelper", "mainClassName is empty")
            } else if (getSystemService(ShortcutManager::class.java)?.isRequestPinShortcutSupported != true) {
                VisionLog.warn("DesktopShortcutHelper", "createShortcut error: no shortcutSupported")
            } else {
                // The callback intent is a broadcast with action packageName + ".SHORTCUT_ADDED",
                // limited to this package.
                val action = this.packageName + ".SHORTCUT_ADDED"
                val intent = Intent(action)
                intent.setPackage(this.packageName)
                val application = applicationContext as Application
                val id = this.packageName + ".shortcutId"
                val builder = ShortcutBuilder(application, id)
                val targetName = if (TextUtils.isEmpty(name)) {
                    CommonApplication.getApplication2().resources.getString(CommonR.string.cm_app_name)
                } else name
                val shortcut = Intent()
                shortcut.action = Intent.ACTION_VIEW
                shortcut.setPackage(this.packageName)
                shortcut.setClassName(application.packageName,shortcutMainEntryPointClassName)
                val componentName =
                    ComponentName(application, shortcutMainEntryPointClassName)
                val shortcutInfo = builder
                shortcutInfo.setActivity(componentName)
                shortcutInfo.setIcon(IconCompat.createWithResource(
                    application.resources,
                    application.packageName,
                    CommonR.drawable.cm_ic_app_launcher
                ))
                shortcutInfo.setLongLabel(targetName)
                shortcutInfo.setShortLabel(targetName)
                shortcutInfo.setIntents(arrayOf(shortcut))
                val pinShortcutInfo = builder.build()
                // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions. With
                // request code 0 and FLAG_UPDATE_CURRENT, repeated taps reuse one PendingIntent.
                val pendingIntent =
                    PendingIntent.getBroadcast(
                        this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                try {
                    // The platform throws IllegalStateException when the app is not in the
                    // foreground. Otherwise the callback below runs whether the returned result is
                    // true or false.
                    val result = AgentUtils.requestPinShortcut(
                        this,
                        pinShortcutInfo,
                        pendingIntent.intentSender
                    )
                    VisionLog.debug("DesktopShortcutHelper", "requestPinShortcut result = $result")
                    listener.invoke()
                } catch (e: IllegalStateException) {
                    VisionLog.error("DesktopShortcutHelper", "requestPinShortcut error: " + e.message)
                } catch (e: Exception) {
                    StringLogHelper.logError(e, StringBuilder("extra exception:"),
                        "DesktopShortcutHelper"
                    )
                }
            }
            // Reached on every checked path, so the row is announced as added even when no request
            // was made or the request failed.
            AccessibilityUtils.setSwitchAccessibility(
                addShortcutItem,
                "${CommonApplication.getApplication2().resources.getString(CommonR.string.cm_setting_shortcut)}，" +
                        CommonApplication.getApplication2().resources.getString(CommonR.string.cm_shortcut_added_message), true
            )
            addShortcutItem?.announceForAccessibility(CommonApplication.getApplication2().resources.getString(CommonR.string.cm_tts_switch_open))
        } else {
            AccessibilityUtils.setSwitchAccessibility(
                addShortcutItem,
                CommonApplication.getApplication2().resources.getString(CommonR.string.cm_setting_shortcut), false
            )
            addShortcutItem?.announceForAccessibility(
                CommonApplication.getApplication2().resources.getString(CommonR.string.cm_tts_switch_close)
            )
        }

    }

    /**
     * The new value goes to flash_light_switch, the switch state is announced, and it is reported
     * as "1" or "0" under dark_light.
     */
    fun setFlashLightEnabled(isChecked: Boolean) {
        MMKV.g().m("flash_light_switch", isChecked)
        AccessibilityUtils.announceSwitchState(flashLightItem, isChecked,
            CommonApplication.getApplication2().resources.getString(R.string.cm_auto_open_flash_light)
        )
        if (isChecked) {
            IdGenerator.reportSwitchSetting("1", "dark_light")
        } else {
            IdGenerator.reportSwitchSetting("0", "dark_light")
        }
    }

    /**
     * At status 2, the tap turns the feature off. Otherwise it turns the feature on when there is
     * no hardware flag or the platform check passes. If neither holds, it throttles taps to one
     * per 800 ms. It then toasts "downloading" when ModelDownloadManager.statusCode is 202, or
     * starts a download check and an update check.
     */
    fun onImageDesClick() {
       val button = downloadButton ?: return
       if (button.status == 2){
           setImageDesEnabled(false)
           ModelUtils.loadImageDesSwitch()
       }else{
           if (!ModelUtils.getHardwareFlag() || ModelUtils.INSTANCE.checkModelPlatform(false)){
               setImageDesEnabled(true)
               ModelUtils.loadImageDesSwitch()
           }else{
               // abs also lets the tap through if the clock moved backwards. For example, taps at
               // 1 000 ms and 1 500 ms let only the first through; a tap at 1 900 ms passes again.
               if (abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 800L) {
                   CommonUtils.lastActionTime = System.currentTimeMillis()
                   if (ModelDownloadManager.statusCode == HttpURLConnection.HTTP_ACCEPTED) {
                       ToastUtils.showToast(ToastUtils.toastInstance, CommonApplication.getApplication2().resources.getString(CommonR.string.cm_notification_downloading), 0, 4)
                   }else{
                       VisionLog.debug(TAG, "checkImageDescription fromSwitch: $needsDownloadCheck")
                       CoroutineHelper.checkDownload(this, "setting")
                       needsDownloadCheck = true
                       VisionLog.debug(TAG, "checkDownload, from switch")
                       // The update check runs only when checkDownload has left a controller in
                       // place. ImageUploadTask(4) receives the result.
                       if (CoroutineHelper.modelDownloadController != null) {
                           val uploadTask = ImageUploadTask(4,this)
                           VisionLog.debug("ModelDownloadProxy", "checkUpdate")
                           CoroutineHelper.modelDownloadController?.checkUpdate(uploadTask)
                       }
                   }
               }
           }
       }

    }

    /**
     * Turning the switch on needs a logged-in account or an enabled fingerprint SDK. Without
     * either, the key is forced off and a cancelable login dialog appears. Turning it on with
     * access, or turning it off, sets the key, announces the new state and reports it.
     */
    fun setCloudImageDesEnabled(isChecked: Boolean) {
        if (isChecked) {
            //判断是否登录账号
            if (!AccountHelper.getInstance()!!.isLoggedIn && !CommonManager.isFingerPrintSDKEnable()) {
                MMKV.g().m("cloud_image_des_switch", false)
                val onOk = DialogClickListener(1,this)
                val checkCallback = CheckedChangeListener(4,this)
                val dialog = CustomDialogBuilder(this, -2)
                dialog.setTitleText(ResourceUtils.getString(CommonR.string.cm_vivo_account_login))
                dialog.setMessageText(
                    ResourceUtils.getString(CommonR.string.cm_cloud_img_des_login_dialog_content1) +
                            "\n" + ResourceUtils.getString(CommonR.string.cm_cloud_img_des_login_dialog_content2)
                )
                dialog.setPositiveButtonText(
                    ResourceUtils.getString(CommonR.string.cm_vivo_account_login),
                    onOk
                )
                dialog.setNegativeButtonText(ResourceUtils.getString(CommonR.string.cm_cancel), null)
                dialog.setCheckCallback(checkCallback)
                val mDialog = dialog.create()
                mDialog.setCanceledOnTouchOutside(true)
                mDialog.setCancelable(true)
                mDialog.show()
            } else {
                MMKV.g().m("cloud_image_des_switch", true)
                AccessibilityUtils.announceSwitchState(
                    cloudImageDesItem, true,
                    CommonApplication.getApplication2().resources.getString(
                        R.string.cm_live_setting_cloud_img_des_title
                    ) +
                            "，" +
                            CommonApplication.getApplication2().resources.getString(R.string.cm_live_setting_cloud_desc)
                )
                // Runs after the key is set, so the reported event carries the new value.
                reportCloudEnvDesc()
            }
        } else {
            MMKV.g().m("cloud_image_des_switch", false)
            AccessibilityUtils.announceSwitchState(
                cloudImageDesItem, false,
                CommonApplication.getApplication2().resources.getString(
                    R.string.cm_live_setting_cloud_img_des_title
                ).toString() +
                        "，" +
                        CommonApplication.getApplication2().resources.getString(R.string.cm_live_setting_cloud_desc)
            )
            reportCloudEnvDesc()
        }
    }

    /**
     * Without login and without the fingerprint SDK, it unchecks a checked switch and clears the
     * key. In every other case it makes the switch mirror cloud_image_des_switch. It does nothing
     * when the switch was never found.
     */
    fun refreshCloudSwitch() {
        if (needsRefresh) {
            needsRefresh = false
        }
        cloudImageDesSwitch?.let { ds ->
            if (!AccountHelper.getInstance()!!.isLoggedIn && !CommonManager.isFingerPrintSDKEnable()) {
                if (ds.isCheckedState()) {
                    ds.setChecked(false)
                    MMKV.g().m("cloud_image_des_switch", false)
                }
            } else {
                ds.setChecked(MMKV.g().c("cloud_image_des_switch", false))
            }
        }
    }

    /**
     * The status written to downloadButton tracks image_des_switch: 2 and "1" for on, 0 and "0"
     * for off, each reported under surround.
     */
    fun setImageDesEnabled(isChecked: Boolean) {
        if (isChecked) {
            VisionLog.info(TAG, "setImgDesStatus: true")
            downloadButton?.setStatus(2)
            MMKV.g().m("image_des_switch", true)
            IdGenerator.reportSwitchSetting("1", "surround")
        } else {
            VisionLog.info(TAG, "setImgDesStatus: false")
            downloadButton?.setStatus(0)
            MMKV.g().m("image_des_switch", false)
            IdGenerator.reportSwitchSetting("0", "surround")
        }
    }

    /**
     * Enabling restores a row listener, ClickListener(0), with the button. Disabling removes the
     * row listener entirely, so callers that still want row clicks must attach one afterwards, as
     * onResume does.
     */
    fun setDownloadEnabled(enabled: Boolean) {
        downloadButton?.setEnabled(enabled)
        if (enabled){
            imageDesItem?.setOnClickListener(ClickListener(0, this))
        }else{
            imageDesItem?.setOnClickListener(null)
        }
    }
    /**
     * Builds the screen-reader order top to bottom and drops rows that onResume hides: the
     * shortcut row for non-builtin packages and the image-description row without the hardware
     * flag.
     */
    fun updateAccessibilityItems() {
        val traversalOrder = arrayListOf(
            R.id.titleBar,
            R.id.lcAddShortcut,
            R.id.lcAdjustToneColor,
            R.id.lcAdjustSpeechRate,
            R.id.lcQuickStart,
            R.id.lcOpenFlashLight,
            R.id.lcOpenImgDes,
            R.id.lcOpenCloudImgDes,
            R.id.lcHelpAndFeedback,
            R.id.lcOpenSourceAgreement,
            R.id.llPrivacyAgreement,
            R.id.llCheckUpdate,
            R.id.btnArchivalInformation,
            R.id.btnLogin
        )
        val packageName = CommonApplication.getApplication2().packageName
        if (!packageName.endsWith("builtin")) {
            // On a MutableList<Int>, Kotlin's remove works by value, while removeAt works by
            // index, so the id itself is dropped.
            traversalOrder.remove(R.id.lcAddShortcut)
        }
        if (!ModelUtils.getHardwareFlag()){
            traversalOrder.remove(R.id.lcOpenImgDes)
        }
        AccessibilityUtils.setAccessibilityTraversalOrder(this, traversalOrder)
    }
}
