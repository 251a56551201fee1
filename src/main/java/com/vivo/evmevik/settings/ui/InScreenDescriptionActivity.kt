/*
 * Runs the settings page for the in-screen image description switch, its update-model row and a
 * usage text with a privacy link. onCreate builds two copies of the enabled-accessibility-services
 * setting: originalServices, with the built-in service appended, and previousServices, with that
 * service removed. Switching on writes originalServices back to Settings.Secure, and switching off
 * writes previousServices. The switch state goes under the key "inscreen_image_des_switch" and is
 * read back by refreshSwitchState on create and on every resume. When ModelUtils.getHardwareFlag()
 * is true, the page also drives InScreenModelDownloadProxy: it attaches the proxy, registers
 * download listeners, reacts to a cached operation code in onResume, and stops the download
 * service in onDestroy unless serviceStopped is set.
 */
package com.vivo.evmevik.settings.ui

import app.switchview.ToggleSwitch as SwitchButton

import app.event.AuthorizeEvent as EventStatus
import app.event.StatsRecord as SingleEvent

import analytics.BuriedPointBase
import analytics.EventHandlerRegistry as TrackerManager

import util.AccessibilityHelper
import app.util.AccessibilityUtils
import app.dialog.PrivacyPolicySpan
import app.util.ClickableLinkMovementMethod
import app.util.CommonUtils
import app.util.ResourceUtils
import app.util.SystemUtils
import app.util.TextClickablePair
import app.model.ModelUtils
import app.compat.StringLogHelper
import app.evmevik.EvmeVikHelper
import util.ServiceListUtils
import app.util.FeedbackUtils as ToastUtils
import app.util.VisionLog as VLog

import click.ClickAction

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.CloseOnBackHandler

import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.toolbar.VToolbar
import com.tencent.mmkv.MMKV
import com.vivo.vcode.TrackerConfig
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.widget.VTextView
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService
import com.vivo.evmevik.settings.R

import modeldownload.ModelDownloadManager as DownloadStatus

import kotlinx.coroutines.launch

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintParams

import app.ui.BaseActivity

import actions.ClickHandler
import actions.DelayedAction
import actions.DownloadListener
import actions.PageLoader
import actions.WaitListener

import callbacks.TrackerInitListener
import callbacks.UpdateCallback

import androidx.core.content.ContextCompat as ColorCompat

import grant.PermissionCallback


import app.charrange.checkAndRequestPermission

import proxy.InScreenModelDownloadProxy

import androidx.core.content.ContextCompat as ServiceHelper

import app.thread.MainThreadPoster as MainHandler

/**
 * 端侧识屏图片描述类
 */

@Route(path = "/module_settings/inscreen_description_activity")
class InScreenDescriptionActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Read only in onDestroy; while it is true, stopModule is skipped.
     */
    var serviceStopped = false
    /**
     * Built in onCreate as the current service list plus the built-in service. Written to
     * ENABLED_ACCESSIBILITY_SERVICES whenever the switch is shown or set as on.
     */
    var originalServices: String? = null
    /**
     * Null when the setting was empty at create time, and then the off paths leave the setting
     * untouched. Otherwise it is the list without the built-in service.
     */
    var previousServices: String? = null
    /**
     * Assigned in onCreate from lcImageDesSwitch's switchView. Stays null if that view is not a
     * SwitchButton.
     */
    var imageDesSwitch: SwitchButton? = null
    /**
     * Gives a row 14dp start and end margins; onCreate applies it to both rows on ROM 15 or later.
     */
    fun applyListMargins(listContent: VListContent) {
        val params = listContent.layoutParams as? ConstraintParams
        params?.setMarginStart(EvmeVikHelper.dpToPx(14f))
        params?.setMarginEnd(EvmeVikHelper.dpToPx(14f))
        listContent.layoutParams = params
    }
    //检查网络连接并触发更新检测
    fun checkNetworkAndUpdate() {
        // Counts as connected only if the active network reports a Wi-Fi or cellular transport. No
        // manager, no active network or null capabilities all leave conn false.
        val connectivityManager: ConnectivityManager? =
            ServiceHelper.getSystemService(CommonApplication.getInstance(), ConnectivityManager::class.java)
        var conn = false
        if (connectivityManager != null) {
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                conn = capabilities?.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

                } ?: false
            }
        }

        // Offline: a toast shows, the switch is turned back off 300ms later on the main handler,
        // and no update check is started.
        if (!conn) {
            ToastUtils.showToastRes(com.vivo.evmevik.common.R.string.cm_network_error_tips)
            MainHandler.handler.postDelayed({
                turnOffImageDesc()
            }, 300)
            return
        }

        // 更新检测 下载离线图片模型回调
        if (InScreenModelDownloadProxy.manager != null) {
            // The check is skipped entirely when the proxy has no manager. The outcome then
            // arrives through this callback rather than as a return value.
            val callback = UpdateCallback(3, this)
            VLog.info("InScreenModelDownloadProxy", "checkUpdate")
            InScreenModelDownloadProxy.manager?.checkUpdate(callback)
        }
    }
    //关闭图片描述
    fun turnOffImageDesc() {
        // The double-bang throws if the layout lacks this row. Every caller relies on the row
        // being present.
        val imageDesSwitch: VListContent = findViewById<VListContent>(R.id.lcImageDesSwitch)!!
        (imageDesSwitch.switchView as? SwitchButton)?.let {
            // Loading stops before unchecking so the switch does not keep spinning in the off
            // state.
            it.stopLoading()
            it.updateDrawable()
            it.setChecked(false)
        }
        // Restores the list without the built-in service. The put result is only logged, so a
        // failed write leaves the switch off while the service stays listed.
        if (contentResolver != null && previousServices != null){
            VLog.debug("AccessibilityUtils", "setAccessibilityServiceSwitch status: ${Settings.Secure.putString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, previousServices)}")
        }
        findViewById<VListContent>(R.id.lcUpdateModel)?.visibility = View.INVISIBLE
        // Same key that refreshSwitchState and setImgDesStatus use, so a later resume shows the
        // switch as off.
        MMKV.g().m("inscreen_image_des_switch", false)
    }
    //刷新开关状态
    fun refreshSwitchState() {
        // Brings the switch in line with the stored flag and, for on-device models, with the model
        // check. The switch is disabled, not hidden, when AccessibilityHelper.isSwitchLocked() is
        // true.
        val imageDesSwitch: VListContent = findViewById<VListContent>(R.id.lcImageDesSwitch)!!
        val jSwitch = imageDesSwitch.switchView as? SwitchButton
        jSwitch?.setEnabled(!AccessibilityHelper.isSwitchLocked())

        if (ModelUtils.getHardwareFlag()) {
            val isChecked = MMKV.g().c("inscreen_image_des_switch", false)
            // On-device, the switch shows as on only when both the flag and
            // checkModelPlatform(true) pass. If the flag is true but the check fails, the switch
            // and the update row go off, but the accessibility setting is not rewritten.
            if (isChecked &&
                    ModelUtils.INSTANCE.checkModelPlatform(true)
            ) {
                jSwitch?.stopLoading()
                jSwitch?.setChecked(true)
                jSwitch?.updateDrawable()
                findViewById<VListContent>(R.id.lcUpdateModel)?.visibility =
                    View.VISIBLE
                // Re-asserts the list with the built-in service on each refresh while on, so a
                // resume puts the service back if the setting lost it.
                if (contentResolver != null && originalServices != null){
                    VLog.debug("AccessibilityUtils", "setAccessibilityServiceSwitch status: ${Settings.Secure.putString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, originalServices)}")
                }
            } else {
                jSwitch?.stopLoading()
                jSwitch?.setChecked(false)
                findViewById<VListContent>(R.id.lcUpdateModel)?.visibility =
                    View.INVISIBLE
            }
        } else {
            // Without the hardware flag there is no model check; the stored flag alone decides,
            // and the update row is not touched.
            val isChecked = MMKV.g().c("inscreen_image_des_switch", false)
            if (isChecked) {
                jSwitch?.setChecked(true)
                if (contentResolver != null && originalServices != null){
                    VLog.debug("AccessibilityUtils", "setAccessibilityServiceSwitch status: ${Settings.Secure.putString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, originalServices)}")
                }
            } else {
                jSwitch?.setChecked(false)
            }
        }
    }

    var unusedCounter = 0

    // 下载进度回调
    val progressListener = DownloadListener(1, this)

    // 流程结果回调
    val resultListener = DownloadListener(0, this)

    /*
    * 设置端侧识屏图片描述状态
    * true:开启； false:关闭
    */
    fun setImgDesStatus(isChecked: SwitchButton?, status: Boolean) {
        // The isChecked parameter is the switch view, and status is the requested state. Both
        // branches set the switch, update the update row only on-device, store the flag, and write
        // a service list. They then refresh the row's accessibility description and announce the
        // change. Each branch ends by reporting event A678|10017, with EventStatus carrying true
        // or false.
        if (status) {
            VLog.debug("InScreenDescriptionActivity", "setImgDesStatus: true")
            isChecked?.setChecked(true)
            if (ModelUtils.getHardwareFlag()) {
                findViewById<VListContent>(R.id.lcUpdateModel)?.visibility =
                    View.VISIBLE
            }
            MMKV.g().m("inscreen_image_des_switch", true)
            // Turning on writes originalServices. This is skipped only if onCreate has not run
            // yet, since originalServices is always non-null after it.
            if (contentResolver != null && originalServices != null){
                VLog.debug("AccessibilityUtils", "setAccessibilityServiceSwitch status: ${Settings.Secure.putString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, originalServices)}")
            }
            AccessibilityUtils.setSwitchAccessibility(findViewById<VListContent>(R.id.lcImageDesSwitch),
                CommonApplication.getInstance().resources.getString(R.string.cm_setting_img_des), true)
            findViewById<VListContent>(R.id.lcImageDesSwitch)!!.announceForAccessibility(CommonApplication.getInstance().resources.getString(R.string.cm_tts_switch_open))

            val on = EventStatus(true, 1)
            // The tracker singleton is created on first use here if nothing else has created it.
            if (TrackerManager.instance == null) {
                TrackerManager.instance = TrackerManager()
            }
            TrackerManager.instance?.let { trackerManager ->
                val event = trackerManager.getHandler("A678|10017") as? SingleEvent
                val currentTimeMillis = System.currentTimeMillis()
                // The gap since the previous upload travels with the event. For example, a
                // lastUploadTime of 1000 and a now of 4500 report elapsed 3500, and lastUploadTime
                // becomes 4500. If getHandler does not yield a SingleEvent, nothing is reported
                // and lastUploadTime keeps its old value.
                val elapsed = currentTimeMillis - trackerManager.lastUploadTime
                if (event != null) {
                    // Params are cleared first so values from an earlier report on the same shared
                    // handler are not resent.
                    event.params.clear()
                    on.invoke(event)
                    trackerManager.lastUploadTime = currentTimeMillis
                    BuriedPointBase.reportSingleDelayEvent(event, "A678|10017", currentTimeMillis, elapsed)
                }
            }

        } else {
            VLog.debug("InScreenDescriptionActivity", "setImgDesStatus: false")
            isChecked?.setChecked(false)
            if (ModelUtils.getHardwareFlag()) {
                findViewById<VListContent>(R.id.lcUpdateModel)?.visibility =
                    View.INVISIBLE
            }
            MMKV.g().m("inscreen_image_des_switch", false)
            // Turning off writes previousServices and is skipped when it is null, which happens
            // when the setting was empty at create time.
            if (contentResolver != null && previousServices != null){
                VLog.debug("AccessibilityUtils", "setAccessibilityServiceSwitch status: ${Settings.Secure.putString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, previousServices)}")
            }
            AccessibilityUtils.setSwitchAccessibility(findViewById<VListContent>(R.id.lcImageDesSwitch),
                CommonApplication.getInstance().resources.getString(R.string.cm_setting_img_des), false)
            findViewById<VListContent>(R.id.lcImageDesSwitch)!!.announceForAccessibility(CommonApplication.getInstance().resources.getString(R.string.cm_tts_switch_close))
            val off = EventStatus(false, 1)
            if (TrackerManager.instance == null) {
                TrackerManager.instance = TrackerManager()
            }
            TrackerManager.instance?.let { trackerManager ->
                val event = trackerManager.getHandler("A678|10017") as? SingleEvent
                val currentTimeMillis = System.currentTimeMillis()
                val elapsed = currentTimeMillis - trackerManager.lastUploadTime
                if (event != null) {
                    event.params.clear()
                    off.invoke(event)
                    trackerManager.lastUploadTime = currentTimeMillis
                    BuriedPointBase.reportSingleDelayEvent(event, "A678|10017", currentTimeMillis, elapsed)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both window settings are applied before super.onCreate so the base class sees them while
        // setting up.
        autoFitWindow = false
        applyStatusBarStyle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_in_screen_description)
        // Attached before any later use of InScreenModelDownloadProxy.manager in this method and
        // in onResume.
        InScreenModelDownloadProxy.attach(this)

        findViewById<VToolbar>(R.id.titleBar)?.setTitle(CommonApplication.getInstance().resources.getString(com.vivo.evmevik.common.R.string.cm_setting_img_des))
        findViewById<VToolbar>(R.id.titleBar)?.setNavigationIcon(3859)
        findViewById<VToolbar>(R.id.titleBar)?.setNavigationOnClickListener(
            ClickHandler(1, this))

        launch(block = PageLoader(this, null))

        val descriptionText: VTextView = findViewById<VTextView>(R.id.tvImgDescriptionUsageInfo)!!
        var stringResId = 0
        // The hardware flag picks between the on-device and online usage texts. Both get the same
        // clickable privacy part.
        val isOnDevice = ModelUtils.getHardwareFlag()
        if (isOnDevice) {
            stringResId = com.vivo.evmevik.common.R.string.cm_inscreen_description_permission_usage
        } else {
            stringResId = com.vivo.evmevik.common.R.string.cm_inscreen__online_description_permission_usage
        }
        descriptionText.movementMethod = ClickableLinkMovementMethod.getInstance()
        // Only the cm_agreement_and_privacy_statement_title_part2 text inside the message becomes
        // clickable, coloured with the theme colour and handled by PrivacyPolicySpan.
        descriptionText.text = ResourceUtils.buildClickableSpannable(getString(stringResId), ResourceUtils.getFollowOSColor(com.vivo.evmevik.common.R.color.cm_app_theme_color),
            TextClickablePair(getString(com.vivo.evmevik.common.R.string.cm_agreement_and_privacy_statement_title_part2), PrivacyPolicySpan()))

        findViewById<VListContent>(R.id.lcUpdateModel)?.setOnClickListener(
            ClickAction(
                3
            ))
        //保存无障碍服务
        var defaultPackageName = "com.vivo.evmevik.builtin/com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService"
        // A null setting is treated as empty. For example, an empty setting gives just the
        // built-in service, while "x/y" gives "x/y:" plus the built-in service, before normalize.
        var services = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)?:""
        if (TextUtils.isEmpty(services)) {
            services = defaultPackageName
        } else if (!services.contains(defaultPackageName)) {
            services += ":$defaultPackageName"
        }
        originalServices = ServiceListUtils.normalize(services)
        // The setting is read again here, unchanged, and previousServices comes out null when it
        // is empty.
        val accessibility = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        previousServices = if (TextUtils.isEmpty(accessibility)){
            null
        } else {
            VLog.info("AccessibilityUtils", "origin: $accessibility")
            var re = accessibility
            // When the built-in service comes first, the plain replace can leave a leading colon;
            // for example, "builtin:x/y" becomes ":x/y". Otherwise ":builtin" is cut out, so
            // "x/y:builtin" becomes "x/y". The result then goes through normalize.
            if (accessibility.startsWith(defaultPackageName)) {
                re = accessibility.replace(defaultPackageName, "")
            } else if (accessibility.contains(defaultPackageName)) {
                re = accessibility.replace(":$defaultPackageName", "")
            }
            ServiceListUtils.normalize(re)
        }
        // 图片描述
        refreshSwitchState()
        val imageDesSwitch: VListContent = findViewById<VListContent>(R.id.lcImageDesSwitch)!!
        val jSwitch = imageDesSwitch.switchView as? SwitchButton
        this.imageDesSwitch = jSwitch
        // Screen readers are kept off the inner switch, so the list item is the element that
        // gets announced.
        jSwitch?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        // 端侧且模型未就绪时，点击开关先交给等待回调处理
        if(ModelUtils.getHardwareFlag()){ //端侧
            // The wait listener is installed only when the switch is not loading and
            // checkModelPlatform(false) fails. setNotWait(false) is called first so that the wait
            // listener is used.
            if (jSwitch != null && !jSwitch.isLoading()){
                // 端侧+无离线模型
                if (!ModelUtils.INSTANCE.checkModelPlatform(false)) {
                    jSwitch?.setNotWait(false)
                    jSwitch?.setOnWaitListener(WaitListener(this, 0))
                }
            }
        }else{
            jSwitch?.setChecked(false)
        }
        // 在二级页面修改开关状态
        jSwitch?.setCompatCheckedChangedListener{ isChecked ->
            setImgDesStatus(jSwitch, isChecked)
        }
        // 通过item，在二级页面修改开关状态

        findViewById<VListContent>(R.id.lcImageDesSwitch)?.setOnClickListener(ClickHandler(
            0, this))

        if (CommonUtils.isVivoRomAtLeast15()) {
            findViewById<ConstraintLayout>(R.id.rootView)!!.setBackgroundColor(
                ColorCompat.getColor(
                    CommonApplication.getInstance(),
                    R.color.torviria_theme_background_color_white_rom15_0))
            val descriptionLayoutParams = descriptionText.layoutParams as? ConstraintParams
            descriptionLayoutParams?.setMarginStart(EvmeVikHelper.dpToPx(14f))
            descriptionLayoutParams?.setMarginEnd(EvmeVikHelper.dpToPx(14f))
            // Rounds density times 8 to whole pixels; at density 2.75 this gives 22.5, truncated
            // to 22px.
            descriptionLayoutParams?.topMargin = (8 * CommonApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt()
            descriptionText.layoutParams = descriptionLayoutParams
            // The same 8dp radius and full corner rounding are used for both rows.
            val raduis = EvmeVikHelper.dpToPx(8f).toFloat()
            findViewById<VListContent>(R.id.lcImageDesSwitch)?.let { listContent ->

                applyListMargins(listContent)
                listContent.showDivider = false
                listContent.dividerTopVisible = false
                listContent.radius = raduis
                listContent.radiusBase = raduis
                listContent.roundTopLeft = true
                listContent.roundTopRight = true
                listContent.roundBottomLeft = true
                listContent.roundBottomRight = true

                listContent.background?.let {
                    listContent.background = it
                }
                listContent.onAttached()
            }

            findViewById<VListContent>(R.id.lcUpdateModel)?.let { listContent ->
                applyListMargins(listContent)
                // Dividers on the switch row are turned off again here before the update row is
                // styled.
                findViewById<VListContent>(R.id.lcImageDesSwitch)?.let { switchContent ->
                    switchContent.showDivider = false
                    switchContent.dividerTopVisible = false
                }
                listContent.radius =raduis
                listContent.radiusBase = raduis
                listContent.roundTopLeft = true
                listContent.roundTopRight = true
                listContent.roundBottomLeft = true
                listContent.roundBottomRight = true

                listContent.background?.let {
                    listContent.background = it
                }
                listContent.onAttached()
            }

            findViewById<VListContent>(R.id.lcImageDesSwitch)?.let { listContent ->
                val params = listContent.layoutParams as? ConstraintParams
                // The switch row gets a 12dp top margin on ROM 15 or later.
                params?.topMargin = EvmeVikHelper.dpToPx(12f)

                listContent.layoutParams = params
            }

        } else {
            findViewById<ConstraintLayout>(R.id.rootView)!!.setBackgroundColor(ColorCompat.getColor(this, com.vivo.evmevik.common.R.color.cm_white))
            findViewById<ConstraintLayout>(R.id.settingsList)!!.setPadding(0, 0, 0, 0)
            val descriptionLayoutParams = descriptionText.layoutParams as? ConstraintParams
            // Margins of 24dp are rounded the same way; at density 3 this gives 72.5, truncated to
            // 72px. On this path the description has no top or bottom margin.
            descriptionLayoutParams?.setMarginStart((CommonApplication.getInstance().resources.displayMetrics.density * 24 + 0.5f).toInt())
            descriptionLayoutParams?.setMarginEnd((24 * CommonApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt())
            descriptionLayoutParams?.topMargin = 0
            descriptionLayoutParams?.bottomMargin = 0
            descriptionText.layoutParams = descriptionLayoutParams

            // On the older layout both rows get onDetached instead of the onAttached used on ROM
            // 15 or later.
            findViewById<VListContent>(R.id.lcImageDesSwitch)!!.onDetached()
            findViewById<VListContent>(R.id.lcUpdateModel)!!.onDetached()
        }
        // 将工具栏置于顶部
        findViewById<VToolbar>(R.id.titleBar)?.bringToFront()
        // 设置工具栏渐变
        findViewById<VToolbar>(R.id.titleBar)?.setVToolbarBlureAlpha(0f)
        // Posting to the decor view runs DelayedAction on the main thread after onCreate has
        // returned.
        window.decorView.post(DelayedAction(1, this))

        // Back presses are routed through CloseOnBackHandler(this, 5), tied to this activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, CloseOnBackHandler(this, 5))

        // 给后台服务设置回调
        if(ModelUtils.getHardwareFlag()) {
            // With no manager, nothing is registered, and download events reach neither listener.
            InScreenModelDownloadProxy.manager?.let {
                it.progressListener = progressListener
                it.resultListener = resultListener
            }
        }

        // 记录页面
        TrackerConfig.setIdentifier("A678", 128)
        TrackerConfig.setTrackerEnable(true)
        TrackerConfig.init(
            application,
            false,
            TrackerInitListener(this, 1)
        )
    }

    /**
     * Sends the service an intent with the "stop_services" action through startService, then stops
     * it with the same intent. An exception from stopService is only logged. The finally block
     * cancels notifications 10008 and 10007 even when stopping fails.
     */
    private fun stopModule() {
        VLog.info("InScreenDescriptionActivity", "stopService")
        val intent = Intent(this, InScreenModelDownloadService::class.java)
        intent.action = "stop_services"
        startService(intent)
        try {
            stopService(intent)
        } catch (e: Exception) {
            VLog.info("InScreenDescriptionActivity", "stop error")
        } finally {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).run {
                cancel(10008)
                cancel(10007)
            }
        }
    }

    override fun onDestroy() {
        VLog.info("InScreenDescriptionActivity", "onDestroy")
        // Stops the download service on every destroy unless serviceStopped was set, including
        // when the switch is left on.
        if(!serviceStopped) stopModule()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // 权限问询逻辑
        if (ModelUtils.getHardwareFlag()) {
            // Code 1005 together with status 201 cancels the download and turns the switch off.
            // This check must come before the reset below, which clears the same cached value.
            if (CommonUtils.cachedInt == 1005 &&
                DownloadStatus.statusCode == 201
            ) {
                InScreenModelDownloadProxy.manager?.cancel()
                turnOffImageDesc()
            }
            // Runs only on API 33 or later while MMKV.g().c returns false for this key. m is
            // called with true right after the request, before any result, so the request happens
            // once even if the user denies it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !MMKV.g().c(
                    "inscreen_quest_notification_permission",
                    false)) {
                checkAndRequestPermission(
                    arrayListOf("android.permission.POST_NOTIFICATIONS"),
                    this, PermissionCallback()
                )
                MMKV.g().m(
                    "inscreen_quest_notification_permission",
                    true)
            }

            val operation = CommonUtils.cachedInt
            StringLogHelper.logInt(
                "operation: ",
                operation,
                "InScreenDescriptionActivity"
            )
            // On 1005 the progress dialog is reset and cachedInt set to -1, so the next resume
            // does not repeat either the reset or the cancel above.
            when (operation) {
                1005 -> {
                    VLog.info("InScreenModelDownloadProxy", "resetProgressDialog")
                    InScreenModelDownloadProxy.manager?.resetProgressDialog()

                    VLog.info("InScreenModelPendingService", "resetOperation: ")
                    CommonUtils.cachedInt = -1
                }
            }
        }
        // 更新图片描述开关的UI显示
        refreshSwitchState()
    }
}
