/*
 * Sets up the application process at startup and reacts to process-wide lifecycle events. onCreate
 * runs in order: shared helpers and storage, routing, detector initialisation (only when the
 * stored agreement flag is set and the process is not "inScreen"), account and model SDK
 * registration, and vivo-only settings work. The vivo-only work edits the camera vibrate whitelist
 * and watches the navigation and task bar settings. The shared NavigationTaskManager.navObserver
 * is registered in onCreate and unregistered on ON_DESTROY in onStateChanged, and TtsManager is
 * started on ON_CREATE and stopped there too. Both registerReceiver overloads funnel into one
 * method that adds an export flag on API 33 and above.
 */
package com.vivo.evmevik.app

import app.compat.StringLogHelper
import C0.AccountLogger
import app.compat2.AgentUtils
import C0.IdentifierCallbackHolder
import common.CommonManager
import app.monitor.ExitChecker
import Q4.MainThreadPoster
import app.util.CommonUtils
import app.util.NavigationTaskManager
import app.util.ScreenUtils
import S4.SystemUtils
import app.util.TtsManager
import app.util.VisionLog
import analytics.EventHandlerRegistry
import app.event.EnvStatusEvent
import W4.DeviceUtils
import W5.BaseApplication
import app.evmevik.EvmeVikHelper
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.ResetFaceMemoryAction
import app.account.AccountHelper
import app.detect2.DetectExecutors
import app.base.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.core.utils.MaterialBlur
import com.torviria.resmap.ResMapManager
import com.tencent.mmkv.MMKV
import com.vivo.modelsdk.ModelUpgradeHelper
import com.vivo.evmevik.common.theme.OSUtils
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import kotlin.coroutines.CoroutineContext

class EvmeVikApplication : BaseApplication(), LifecycleEventObserver, CoroutineScope {
    /**
     * MainScope runs on the main dispatcher, and the coroutineContext getter below hands its
     * context out, so coroutines launched on the application use it.
     */
    private val appCoroutineContext: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = appCoroutineContext.coroutineContext

    @JvmField var versionTag = "2"

    @JvmField var counter = 0

    override fun onCreate() {
        super.onCreate()
        CommonManager.init(this, TAG)

        // mmkv初始化
        MMKV.initialize(this)
        // After this, process events arrive in onStateChanged: ON_CREATE starts TTS, ON_STOP
        // cancels the exit timer, and ON_DESTROY releases observers, notifications and TTS.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        if (CommonUtils.isApkInDebug()) {
            ARouter.openLog()     // 打印日志
            ARouter.openDebug()   // 开启调试模式
        }
        ARouter.init(this)

        val processLog = "current processName : " + getCurrentProcessName()

        if (CommonUtils.isApkInDebug()) {
            VisionLog.debug(TAG, processLog)
        }

        // A process named "inScreen" skips detector setup but still runs every later step of
        // onCreate.
        if (getCurrentProcessName() != null && getCurrentProcessName() == "inScreen") {
            VisionLog.error(TAG, "current is inScreen service, not need to do detect")
        } else if (MMKV.defaultMMKV().decodeBool(
                "agreement_and_privacy_agree_chat_version",
                false
            )
        ) {
            // The face-memory reset is posted to the main thread, while detector initialisation
            // runs on the detect executor; if getDetectExecutor returns null, the initialisation
            // is skipped.
            MainThreadPoster.post(ResetFaceMemoryAction.INSTANCE)
            // 在检测线程池中执行检测初始化
            val mainRunnable = Runnable {
                EvmeVikHelper.initDetector(DetectExecutors.handle, TAG)
            }
            DetectExecutors.getDetectExecutor()?.execute(mainRunnable)
        }

        AccountHelper.getInstance()?.initSdk(this)
        // 注册账号标识回调
        val identifier = EvmeVikHelper()
        AccountLogger.log("BBKAccountManager", "register account identifier callback.")
        // Double-checked locking creates the holder once even if another thread races here, so the
        // !! below cannot fail.
        if (IdentifierCallbackHolder.instance == null) {
            synchronized(IdentifierCallbackHolder::class.java) {
                if (IdentifierCallbackHolder.instance == null) {
                    IdentifierCallbackHolder.instance = IdentifierCallbackHolder(0)
                }
            }
        }
        val identifierHolder = IdentifierCallbackHolder.instance
        AccountLogger.log("AccountIdentifierHelper", "register account identifier callback.")
        // The same EvmeVikHelper instance serves as the account identifier callback and as the
        // identifier passed to the model SDK.
        identifierHolder!!.callback = identifier
        // 模型下载SDK: the image description model ("evmevik_env") comes from the model server
        // (NormalUrlPath); the app names itself "evmevik" (the maker's client key is not known)
        ModelUpgradeHelper.getInstance().initialize(this, identifier, "evmevik", "")
        // registerModel runs after initialize on the same singleton.
        ModelUpgradeHelper.getInstance().registerModel("evmevik_env")

        this.registerActivityLifecycleCallbacks(ActivityLifecycleListener(this))
        if (OSUtils.isVivo()) {
            try {
                val resolver = this.contentResolver
                // The setting holds package names separated by colons.
                val current = Settings.Secure.getString(resolver, "vibrate_whiteList_for_camera")
                VisionLog.debug(
                    TAG,
                    "[addVibrateWhiteListPackage]: current white list: $current"
                )
                // An empty or missing value is replaced by this package alone.
                if (TextUtils.isEmpty(current)) {
                    Settings.Secure.putString(
                        resolver,
                        "vibrate_whiteList_for_camera", packageName
                    )
                } else {
                    var resultStr = ""
                    val pkgNameStr =
                        current!!.split(":")
                    // LinkedHashSet drops duplicates and empty entries but keeps their first
                    // order. For example, "a::b:a" becomes [a, b] and then "a:b:"; with package p
                    // not present the result is "a:b:p".
                    val tempPkgSet: MutableSet<String?> =
                        LinkedHashSet()
                    for (pkg in pkgNameStr) {
                        if (!TextUtils.isEmpty(pkg)) {
                            tempPkgSet.add(pkg)
                        }
                    }
                    VisionLog.debug(
                        TAG,
                        "[addVibrateWhiteListPackage]: tempPkgSet: $tempPkgSet"
                    )
                    for (pkg in tempPkgSet) {
                        resultStr += pkg + ":"
                    }
                    // If the package is already listed, only the trailing colon from the loop is
                    // removed, so the stored list keeps the same entries without duplicates.
                    if (tempPkgSet.contains(packageName)) {
                        //已经添加过就不需要再添加，只需要去掉文尾的冒号即可
                        resultStr = resultStr.substring(0, resultStr.length - 1)
                    } else {
                        resultStr += packageName
                    }
                    VisionLog.debug(
                        TAG,
                        "[addVibrateWhiteListPackage]: result white list: $resultStr"
                    )
                    val finalResultStr = resultStr
                    VisionLog.debug(
                        TAG, "[addVibrateWhiteListPackage]: add package success: "
                                + Settings.Secure.putString(resolver, "vibrate_whiteList_for_camera", finalResultStr)
                    )
                }
            } catch (e: Exception) {
                // Any failure reading or writing the secure setting is logged, and startup
                // continues.
                StringLogHelper.logException(e, StringBuilder("[addVibrateWhiteListPackage]: error: "), TAG)
            }
            //初始化导航栏/任务栏状态监听
            NavigationTaskManager.statusBarShownState = ScreenUtils.isSupportVirtualKey(AppContextHolder.getApplication())
            NavigationTaskManager.navBarShownState = ScreenUtils.isTaskBarShown()
            val taskBarResolver = AppContextHolder.getApplication().contentResolver
            // One observer is registered for both the task bar and the navigation gesture
            // settings, so a single unregister call on ON_DESTROY covers both.
            val observer = NavigationTaskManager.navObserver
            if (taskBarResolver != null) {
                taskBarResolver.registerContentObserver(
                    Settings.System.getUriFor("pref_task_bar_show_for_others"),
                    false, observer
                )
            }
            val navResolver = AppContextHolder.getApplication().contentResolver
            if (navResolver != null) {
                navResolver.registerContentObserver(Settings.Secure.getUriFor("navigation_gesture_on"), false, observer)
            }
        } else {
            // 非vivo设备，给设备宽度设定默认值为14
            DeviceUtils.deviceWidth = 14f
        }

        // The three blur switches are turned on only when MaterialBlur reports support; otherwise
        // they keep their existing values.
        if (MaterialBlur.isSupported(this)) {
            MaterialBlur.pageBlurEnabled = true
            MaterialBlur.viewBlurEnabled = true
            MaterialBlur.globalBlurEnabled = true
        }
        ResMapManager.setFitClassLoad(false)


        try {
            SystemUtils.deviceType = AgentUtils.getDeviceType()
            // Only "tablet" or "foldable" change a flag; any other device type leaves isPad and
            // isFoldable as they were. Exceptions are logged, so onCreate still finishes.
            if (SystemUtils.deviceType == "tablet") SystemUtils.isPad = true
            else if (SystemUtils.deviceType == "foldable") SystemUtils.isFoldable = true
            VisionLog.info(
                "SystemUtils",
                "isPadRom deviceType: " + SystemUtils.deviceType
            )
        } catch (e: java.lang.Exception) {
            StringLogHelper.logException(e, StringBuilder("Exception: "), "SystemUtils")
        }
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?
    ): Intent? {
        // Passing RECEIVER_EXPORTED means the three-argument overload sees the flag already set
        // and goes straight to the platform registration.
        return registerReceiver(receiver, filter, RECEIVER_EXPORTED)
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?, flags: Int
    ): Intent? {
        val isExported = ((flags and RECEIVER_EXPORTED) != 0)
        val isNotExported = ((flags and RECEIVER_NOT_EXPORTED) != 0)
        // On API 33 and above, a call with neither export flag has RECEIVER_EXPORTED added. If
        // that registration throws, the error is logged and registration is retried with the
        // caller's original flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isExported && !isNotExported) {
            val exportedFlags = flags or RECEIVER_EXPORTED // Specify whether the receiver is exported
            try {
                return super.registerReceiver(receiver, filter, exportedFlags)
            } catch (e: java.lang.Exception) {
                StringLogHelper.logException(e, StringBuilder("api>=33 exception:"), TAG)
            }
        }
        return super.registerReceiver(receiver, filter, flags)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // 启动TTS引擎
                try {
                    TtsManager.INSTANCE.initEngine(AppContextHolder.getApplication())
                } catch (e: Exception) {
                    VisionLog.error("TTSAbility", "init tts error", e)
                }
            }

            // On ON_STOP, when the process goes to the background, the exit timer is cancelled.
            Lifecycle.Event.ON_STOP ->
                ExitChecker.cancelTimer()

            Lifecycle.Event.ON_DESTROY -> {
                // 退出监听导航栏/任务栏状态
                try {
                    // The navigation observer is unregistered here even though it was registered
                    // only on vivo devices; a failure is logged and cleanup continues.
                    val contentResolver = AppContextHolder.getApplication().contentResolver
                    if (contentResolver != null) {
                        contentResolver.unregisterContentObserver(NavigationTaskManager.navObserver)
                    }
                } catch (e: Exception) {
                    StringLogHelper.logException(
                        e, StringBuilder("ubRegisterNavOrTaskBarStatusListener error:"),
                        "NavigationTaskManager"
                    )
                }
                val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // All notifications posted by this app are removed before TTS is stopped and shut
                // down.
                nm.cancelAll()
                val ttsManager = TtsManager.INSTANCE
                VisionLog.debug("TTSInterface", "tts onDestroy")
                val textToSpeech = ttsManager.tts
                // stop halts any current speech before shutdown releases the engine; with no
                // engine created, nothing happens.
                if (textToSpeech != null) {
                    textToSpeech.stop()
                    ttsManager.tts?.shutdown()
                }
            }

            else -> {}
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        // The registry is created on first use here. The handler lookup yields nothing unless the
        // registered object is an EnvStatusEvent, in which case the stored cloud image switch
        // (false if never set) is reported.
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = EventHandlerRegistry()
        }
        val registry = EventHandlerRegistry.instance
        val handler = registry?.getHandler("A678|10011")
        val envStatusEvent = handler as? EnvStatusEvent
        envStatusEvent?.reportEnvStatus(
            MMKV.defaultMMKV()
                .decodeBool("cloud_image_des_switch", false)
        )
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
        private const val TAG = "EvmeVikApplication"
    }
}
