/*
 * Initializes the account SDK once per process and provides the entry points the app uses for
 * account state, listeners and account screens. initSdk fills the shared SdkBuildInfo from the
 * application package and logs it. It then registers an exit listener, may prefetch account data
 * over AIDL through fetchAccountData, and initializes the login and manager proxies before it sets
 * AgentUtils.sdkInited. Listener registration, login checks and login requests all go through the
 * delegates held by AccountLoginProxy and AccountManagerProxy, each cast to the interface that
 * call needs. The companion holds a lazily built singleton and the static entry points that Java
 * callers use.
 */
package app.account

import account.AccountLoginProxy
import account.AccountManagerProxy
import account.allow.AllowedPackages
import account3.AccountInfoProvider
import account3.AccountUpdateCallbacks
import account.client.AccountAidlManager
import account.client.AccountChangeManager
import account.client.AccountDataCallback
import account.client.OpenidListener
import account.client.UpdateIntentTask
import account.core.SdkBuildInfo
import account.sdk.AccountInfoErrorImpl
import account.sdk.AccountUpdateRegistrar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import app.compat2.AgentUtils
import app.compat2.DensityUtils
import app.ui.AppContext

import kotlinx.coroutines.B_2

import vivo.util.VLog

/**
 * An instance holds only the kind value, and getInstance builds the shared one with kind 0; all
 * real state lives in the SDK singletons that the methods reach.
 */
class AccountHelper(@JvmField var kind: Int) {

    // sdk初始化
    @Suppress("DEPRECATION")
    fun initSdk(context: Context?) {
        DensityUtils.debug("AccountSdkInitHelper", "------ sdk init begin ------")
        // 判断是否调用过初始化
        if (AgentUtils.sdkInited) {
            // sdkInited is set only at the very end, so a repeated call returns here after a
            // completed init, while a call whose earlier run threw starts over.
            DensityUtils.hint("AccountSdkInitHelper", "sdk has inited!")
            return
        }
        // 传入的context是否为空,context为空抛出异常
        if (context == null) {
            // The passed context is only checked for null here; every later lookup uses the
            // application returned by AppContext instead.
            throw RuntimeException("AccountBaseLib init failed because context null !!!")
        }
        // 优先使用applicationContext (the SDK reads the application through app.ui.AppContext)

        // 初始化AppPackageInfo数据
        val info = SdkBuildInfo.getInstance()
        val appContext = AppContext.getApplication()
        info.context = appContext
        info.packageName = appContext.packageName
        val packageManager = info.context.packageManager
        var uid = -1
        // A failed package lookup leaves versionCode at -1 and, below, versionName at null, so
        // init continues with placeholder values.
        info.versionCode = try {
            packageManager.getPackageInfo(info.context.packageName, 0).versionCode
        } catch (e: Exception) {
            DensityUtils.errorWithCause("Utils", "", e)
            -1
        }
        info.versionName = try {
            info.context.packageManager.getPackageInfo(info.context.packageName, 0).versionName
        } catch (e: Exception) {
            DensityUtils.errorWithCause("Utils", "", e)
            null
        }
        val applicationInfo = info.context.applicationInfo
        // isDebug is true only when the application info exists and bit 2 of its flags is set; for
        // example, flags 6 gives 6 and 2 = 2, so the app counts as debug.
        info.isDebug = applicationInfo != null && (applicationInfo.flags and 2) != 0
        info.sdkVersionName = "2.1.3.0"
        info.sdkVersionCode = 2130
        val packageName = info.packageName
        // 是否为系统签名
        info.isSystemApp = try {
            val pm = appContext.packageManager
            try {
                uid = pm.getApplicationInfo(packageName, 0).uid
            } catch (e: PackageManager.NameNotFoundException) {
                VLog.d("Utils", "[getPackagesForUid], e = ", e)
            }
            // checkSignatures returns zero when the signatures match, so only a match against uid
            // 1000 marks the app as a system app.
            pm.checkSignatures(uid, 1000) == 0
        } catch (e: Exception) {
            VLog.d("Utils", "[isSystemSign], e = ", e)
            false
        }
        try {
            info.passportSdkVersion = 1102
        } catch (e: Throwable) {
            DensityUtils.debug("AppPackageInfo", "app not import account passport sdk")
        }
        info.passportSdkVersion = info.passportSdkVersion
        // Only a passport version below 1100 enters this branch; with the 1102 set above, 1100 >
        // 1102 is false and init goes on. A lower version always logs a hint and throws only in
        // debug builds, which leaves sdkInited false.
        if (SdkBuildInfo.isPassportSdkImported() && 1100 > info.passportSdkVersion) {
            DensityUtils.hint("AppPackageInfo", "Account Passport sdk version is lower than require version")
            if (info.isDebug) {
                throw RuntimeException("Account Passport sdk version is lower than require version:1100")
            }
        }
        DensityUtils.info("AppPackageInfo",
            "AccountSDK init packageName:" + info.packageName + ", versionName:" + info.versionName + ", versionCode:" + info.versionCode
                + ", sdkVersionName:" + info.sdkVersionName + ", sdkVersionCode:" + info.sdkVersionCode + ", isSystemApp:" + info.isSystemApp
                + ", ImportPassportSdk:" + SdkBuildInfo.isPassportSdkImported() + ", isDebug:" + info.isDebug
        )

        // The account app's version name is read only when B_2.p() is true; a missing package or a
        // false check logs an empty string instead.
        val accountVersionName: String? = if (B_2.p()) {
            try {
                val versionName = AppContext.getApplication().packageManager.getPackageInfo("com.evmerel.account", 0).versionName
                DensityUtils.debug("Utils", "getAccountAPKVersion APK VersionName=$versionName")
                versionName
            } catch (e: Exception) {
                DensityUtils.hint("Utils", "getAccountVersionName have no account apk")
                ""
            }
        } else {
            ""
        }
        DensityUtils.info("AppPackageInfo",
            "BBKAccount app versionName:" + accountVersionName + ", versionCode:" + B_2.g()
        )

        DensityUtils.debug("AccountSdkInitHelper", "registerAccountExitListener")
        // 注册账户退出监听
        getInstance()
        registerAccountListener(AccountExitListener())

        // 预先获取账户数据
        val currentContext = AppContext.getApplication()
        // Prefetch runs only for packages in the allow list, and only when prefetching is enabled
        // and not blocked for this context.
        if (AllowedPackages.packages.contains(currentContext.packageName) && DensityUtils.isPrefetchEnabled()
            && !DensityUtils.isPrefetchBlocked(currentContext)
        ) {
            // When B_2.m() is true, the fetch runs on the DensityUtils executor and takes the
            // answer where it arrives; otherwise it runs inline and asks for the answer on the
            // main thread.
            if (B_2.m()) {
                DensityUtils.executor().execute(Runnable { fetchAccountData(false) })
            } else {
                fetchAccountData(true)
            }
        }

        // 账户框架初始化
        val loginProxy = AccountLoginProxy.getInstance()
        // Each proxy is initialized only when its delegate is the expected SDK type; a delegate of
        // any other type is left as it is.
        if (loginProxy.delegate is AccountUpdateRegistrar) {
            loginProxy.initLoginProxy()
        }
        val managerProxy = AccountManagerProxy.getInstance()
        if (managerProxy.delegate is AccountInfoErrorImpl) {
            managerProxy.initAccountManager()
        }

        // Set last, so any throw above leaves the flag false and the next call repeats the whole
        // init.
        AgentUtils.sdkInited = true

        DensityUtils.debug("AccountSdkInitHelper", "------ sdk init end ------")
    }

    // 预先获取账户数据: binds the account app's AIDL service for the account info; the listener
    // takes the answer on the main thread or where it arrives
    private fun fetchAccountData(inMainThread: Boolean) {
        // Double-checked locking creates one shared OpenidListener and adds it to the AIDL
        // manager's listener list once, skipping the add when the list is null or already holds
        // it.
        if (OpenidListener.instance == null) {
            synchronized(OpenidListener::class.java) {
                if (OpenidListener.instance == null) {
                    val listener = OpenidListener()
                    listener.inMainThread = inMainThread
                    val manager = AccountAidlManager.getInstance()
                    DensityUtils.debug(manager.logTag as String, "addListener")
                    @Suppress("UNCHECKED_CAST")
                    val listeners = manager.listeners as MutableList<Any?>?
                    if (listeners != null && !listeners.contains(listener)) {
                        listeners.add(listener)
                    }
                    OpenidListener.instance = listener
                }
            }
        }
        val openidListener = OpenidListener.instance
        val dataCallback = AccountDataCallback()
        DensityUtils.debug("GetOpenidAidl", "getAccountData start:, inMainThread:$inMainThread")
        // These fields are overwritten on every call, so the shared listener delivers to the
        // callback and thread mode of the most recent caller.
        openidListener.inMainThread = inMainThread
        openidListener.callback = dataCallback
        val manager = AccountAidlManager.getInstance()
        val tag = manager.logTag as String
        DensityUtils.debug(tag, "bindService for accountInfo start")
        val intent = AccountAidlManager.createBindIntent()
        manager.intent = intent
        intent.putExtra("aidlService", "accountinforemote")
        // An existing binding is reused: instead of binding again, UpdateIntentTask is posted to
        // the main handler after 100 ms with the manager whose intent was just replaced.
        if (manager.isBound && manager.service != null) {
            DensityUtils.debug(tag, "service is binded already, don't bind again")
            AgentUtils.mainHandler().postDelayed(UpdateIntentTask(manager), 100L)
        } else {
            manager.bindService2(manager.intent as Intent)
        }
        DensityUtils.debug(tag, "bindService for accountInfo end")
        DensityUtils.debug("GetOpenidAidl", "getAccountData end")
    }

    // 判断是否登录
    val isLoggedIn: Boolean
        get() {
            // Read from the manager proxy on every access; nothing is cached here.
            return AccountManagerProxy.getInstance().isLogin
        }

    // 取消注册账户信息变更的监听
    fun unregisterAccountListener(listener: AccountsStateCallback?) {
        // Uses the same delegate cast as registration; a delegate that is not an
        // AccountUpdateCallbacks makes it throw ClassCastException.
        val accountUpdateCallbacks = AccountLoginProxy.getInstance().delegate as AccountUpdateCallbacks
        accountUpdateCallbacks.unRegistBBKAccountsUpdateListener(listener)
    }

    companion object {
        // 单例
        @Volatile
        @JvmField
        var instance: AccountHelper? = null

        @JvmField
        var sharedInstance: AccountHelper? = null

        // 单例构造
        @JvmStatic
        fun getInstance(): AccountHelper {
            // Double-checked locking: only the first caller that finds null under the lock
            // constructs the helper, so concurrent callers all get the same instance.
            if (instance == null) {
                synchronized(AccountHelper::class.java) {
                    if (instance == null) {
                        instance = AccountHelper(0)
                    }
                }
            }
            return instance!!
        }

        // 注册账户信息变更的监听
        @JvmStatic
        fun registerAccountListener(listener: AccountsStateCallback?) {
            val accountUpdateCallbacks = AccountLoginProxy.getInstance().delegate as AccountUpdateCallbacks
            // The listener is passed with false as the second argument, and a null listener is
            // forwarded unchanged to the delegate.
            accountUpdateCallbacks.registBBKAccountsUpdateListener(listener, false)
        }

        // 通过activity进入账号页面
        @JvmStatic
        fun toVivoAccount(activity: Activity) {
            DensityUtils.info("ToVivoAccountPresenter", "toVivoAccount activity Name : " + activity.javaClass.name)
            var intent: Intent
            // 有帐户信息变更监听器，尝试绑定服务
            if (AccountChangeManager.getInstance().listeners.size > 0) {
                DensityUtils.debug("ToVivoAccountPresenter", "account change listener size > 0")
                AccountAidlManager.getInstance().tryBindService()
            }
            // The account app version from B_2.g() picks the path: 5300 or more launches the main
            // launcher action through B_2.v and returns even if that throws, while 5299, for
            // example, falls through to the login check.
            if (B_2.g() >= 5300) {
                try {
                    intent = Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER")
                    intent.setPackage("com.evmerel.account")
                    intent.putExtra("loginpkgName", activity.packageName)
                    intent.putExtra("fromDetail", activity.javaClass.name)
                    intent.putExtra("fromcontext", activity.toString())
                    // 启动activity
                    B_2.v(activity, intent)
                } catch (e: Exception) {
                    DensityUtils.errorWithCause("ToVivoAccountPresenter", "", e)
                }
                return
            }
            // 未登录时调用登录
            if (!AccountManagerProxy.getInstance().isLogin) {
                (AccountManagerProxy.getInstance().delegate as AccountInfoProvider).login(activity.packageName, null, null, activity)
                return
            }
            // A logged-out user gets the delegate's login with the activity's package instead;
            // only a logged-in user reaches this implicit intent, and a failure to start it is
            // logged, not thrown.
            try {
                intent = Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN")
                activity.startActivity(intent)
            } catch (e: Exception) {
                DensityUtils.errorWithCause("ToVivoAccountPresenter", "", e)
            }
        }

        // 通过app登录账号
        @JvmStatic
        fun loginEvmeVik(activity: Activity) {
            // Logs in with a fixed package name and fixed title and flag strings in place of the
            // calling activity's package; the activity is only passed through.
            val accountInfoProvider = AccountManagerProxy.getInstance().delegate as AccountInfoProvider
            accountInfoProvider.login("com.vivo.evmevik", "Picture and text dialogue", "1", activity)
        }
    }
}
