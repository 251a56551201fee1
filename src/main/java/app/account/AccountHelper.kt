package app.account

import account.AccountLoginProxy
import account.AccountManagerProxy
import account.allow.AllowedPackages
import account3.AccountInfoProvider
import account3.AccountUpdateCallbacks
import account.client.AccountAidlManager
import account.client.AccountChangeManager
import account.client.OpenidListener
import account.client.UpdateIntentTask
import account.packageinfo.SdkBuildInfo
import account.sdk.AccountInfoErrorImpl
import account.sdk.AccountUpdateRegistrar

import android.app.Activity
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.os.RemoteException
import android.text.TextUtils

import androidx.emoji2.text.o_2
import androidx.lifecycle.SavedStateHandle

import app.cache.DnsInfo
import app.compat2.AgentUtils
import app.compat2.CompatTask
import app.compat2.DensityUtils
import app.http.HttpRequest
import app.log.DLog
import app.remote.GptLinkCallback
import app.remote.GptLinkConstants

import boot.BootConfig
import callback.AccountDataCallback
import camera.CameraOperator
import chain.ChainListener
import chain.InterceptorChain
import color.ColorSpec
import config.ConfigState
import display.DisplayTarget
import dns.config.DnsConfig
import request.DnsResponse
import com.vivo.vcodeimpl.http.ResponseParser
import httpdns.dispatch.AppContext
import httpdns.dispatch.IpType
import image.ImageRequest
import loader.DelegatingSource
import loader.Source
import loader.SourceFactory
import loader.SourceKey
import loader.SourceRegistry
import media.MediaSink
import preview.PreviewDecoder
import result.ResultHolder
import retriever.RetrieverInitializer
import search.skill.SkillOperationArrayFactory
import search.skill.SkillPermissionRequest
import search.skill.SkillProvider
import search.skill.SkillResultMapper
import streaming.StreamSource
import support.SupportRequest
import task.NamedTask

import com.evmerel.account.aidl.ConnectServiceAIDL
import com.google.gson.internal.ObjectConstructor
import com.torviria.core.utils.n_2

import java.io.File
import java.io.InputStream
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap

import kotlinx.coroutines.B_2

import org.json.JSONObject

import vivo.util.VLog

class AccountHelper(@JvmField var kind: Int) : PreviewDecoder, MediaSink, SourceFactory, CameraOperator,
    ObjectConstructor<Any>, DisplayTarget, RetrieverInitializer, SkillProvider, ChainListener, ResponseParser {

    constructor(config: BootConfig?) : this(6)

    constructor(source: Any?) : this(19)

    constructor() : this(3)

    // sdk初始化
    @Suppress("DEPRECATION")
    fun initSdk(context: Context?) {
        DensityUtils.debug("AccountSdkInitHelper", "------ sdk init begin ------")
        // 判断是否调用过初始化
        if (AgentUtils.sdkInited) {
            DensityUtils.hint("AccountSdkInitHelper", "sdk has inited!")
            return
        }
        // 传入的context是否为空,context为空抛出异常
        if (context == null) {
            throw RuntimeException("AccountBaseLib init failed because context null !!!")
        }
        // 优先使用applicationContext
        if (AppContext.context == null) {
            val con = context.applicationContext
            AppContext.context = con ?: context
        }

        // 初始化AppPackageInfo数据
        val info = SdkBuildInfo.getInstance()
        val appContext = AppContext.currentContext()
        info.context = appContext
        info.packageName = appContext.packageName
        val packageManager = info.context.packageManager
        var uid = -1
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

        val accountVersionName: String? = if (B_2.p()) {
            try {
                val versionName = AppContext.currentContext().packageManager.getPackageInfo("com.evmerel.account", 0).versionName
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
        val currentContext = AppContext.currentContext()
        if (AllowedPackages.packages.contains(currentContext.packageName) && DensityUtils.isPrefetchEnabled()
            && !DensityUtils.isPrefetchBlocked(currentContext)
        ) {
            if (B_2.m()) {
                DensityUtils.executor().execute(o_2(0))
            } else {
                if (OpenidListener.instance == null) {
                    synchronized(OpenidListener::class.java) {
                        if (OpenidListener.instance == null) {
                            val listener = OpenidListener()
                            listener.inMainThread = true
                            val manager = AccountAidlManager.getInstance()
                            DensityUtils.debug(manager.tag as String, "addListener")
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
                DensityUtils.debug("GetOpenidAidl", "getAccountData start:, inMainThread:true")
                openidListener.inMainThread = true
                openidListener.callback = dataCallback
                val manager = AccountAidlManager.getInstance()
                val tag = manager.tag as String
                DensityUtils.debug(tag, "bindService for accountInfo start")
                val intent = AccountAidlManager.createIntent()
                manager.intent = intent
                intent.putExtra("aidlService", "accountinforemote")
                if (manager.bound && manager.service != null) {
                    DensityUtils.debug(tag, "service is binded already, don't bind again")
                    AgentUtils.mainHandler().postDelayed(UpdateIntentTask(manager), 100L)
                } else {
                    manager.bindService(manager.intent as Intent)
                }
                DensityUtils.debug(tag, "bindService for accountInfo end")
                DensityUtils.debug("GetOpenidAidl", "getAccountData end")
            }
        }

        // 账户框架初始化
        val loginProxy = AccountLoginProxy.getInstance()
        if (loginProxy.delegate is AccountUpdateRegistrar) {
            loginProxy.initLoginProxy()
        }
        val managerProxy = AccountManagerProxy.getInstance()
        if (managerProxy.delegate is AccountInfoErrorImpl) {
            managerProxy.initAccountManager()
        }

        AgentUtils.sdkInited = true

        DensityUtils.debug("AccountSdkInitHelper", "------ sdk init end ------")
    }

    // 判断是否登录
    val isLoggedIn: Boolean
        get() {
            return AccountManagerProxy.getInstance().isLogin
        }

    // 取消注册账户信息变更的监听
    fun unregisterAccountListener(listener: AccountsStateCallback?) {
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

        // 执行ContentProviderOperation的批量修改
        @JvmStatic
        fun runBatch(context: Context?, tmpOperations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
            if (tmpOperations.size == 0) {
                return arrayOf()
            }
            return try {
                val authority = tmpOperations[0].uri
                val unstableProvider = context!!.contentResolver.acquireUnstableContentProviderClient(authority)
                // 用provider去执行批量操作，执行后关闭provider
                unstableProvider.use { provider ->
                    provider!!.applyBatch(tmpOperations)
                }
            } catch (re: Exception) {
                throw RuntimeException(re)
            }
        }

        // query执行
        @JvmStatic
        fun queryBatch(context: Context?, queries: ArrayList<ContentProviderOperation>): List<ContentValues> {
            if (queries.size == 0) {
                return Collections.emptyList()
            }
            return try {
                val authority = queries[0].uri
                val unstableProvider = context!!.contentResolver.acquireUnstableContentProviderClient(authority)
                unstableProvider.use { provider ->
                    val allQueryResults = ArrayList<ContentValues>()
                    for (operation in queries) {
                        val parameterTypes = arrayOf<Class<*>>(Array<ContentProviderResult>::class.java, Int::class.javaPrimitiveType!!)
                        val args = arrayOf<Any>(arrayOf<ContentProviderResult>(), 0)
                        val apiVersion = GptLinkConstants.version
                        // 反射获取operation中的ContentValues，其中的key作为查询列
                        val m = operation.javaClass.getDeclaredMethod("resolveValueBackReferences", *parameterTypes)
                        m.isAccessible = true
                        val values = m.invoke(operation, *args) as ContentValues?
                        var projection: Array<String>? = null
                        if (values != null && values.size() > 0) {
                            val keys = ArrayList<String>()
                            for (entry in values.valueSet()) {
                                keys.add(entry.key)
                            }
                            projection = keys.toTypedArray()
                        }
                        val extras = AgentUtils.extractBundle(operation)
                        n_2.u("SkillLocalProvider", "applyQueries extras=$extras projection=$projection")
                        val cursor = provider!!.query(authority, projection, extras, null)
                        cursor.use { rows ->
                            while (rows!!.moveToNext()) {
                                // 没有指定查询列时使用cursor的全部列
                                if (projection == null) {
                                    projection = rows.columnNames
                                }
                                val result = ContentValues(projection!!.size)
                                for (i in projection!!.indices) {
                                    result.put(projection!![i], rows.getString(i))
                                }
                                allQueryResults.add(result)
                            }
                        }
                    }
                    allQueryResults
                }
            } catch (re: Exception) {
                // 如果执行过程抛出异常，则把异常抛出
                throw RuntimeException(re)
            }
        }

        // 从恢复的状态或默认状态创建SavedStateHandle
        @JvmStatic
        @Suppress("DEPRECATION")
        fun createSavedStateHandle(restoredState: Bundle?, defaultState: Bundle?): SavedStateHandle {
            if (restoredState == null) {
                val handle: SavedStateHandle
                if (defaultState == null) {
                    handle = SavedStateHandle()
                } else {
                    val state = HashMap<String, Any?>()
                    for (key in defaultState.keySet()) {
                        state[key] = defaultState.get(key)
                    }
                    handle = SavedStateHandle(state)
                }
                return handle
            }
            val keys: ArrayList<*>? = restoredState.getParcelableArrayList<Parcelable>("keys")
            val values: ArrayList<*>? = restoredState.getParcelableArrayList<Parcelable>("values")
            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            val state = LinkedHashMap<String, Any?>()
            for (i in 0 until keys.size) {
                state[keys[i] as String] = values[i]
            }
            return SavedStateHandle(state)
        }

        // 单例构造
        @JvmStatic
        fun getInstance(): AccountHelper {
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
            accountUpdateCallbacks.registBBKAccountsUpdateListener(listener, false)
        }

        // 通过activity进入账号页面
        @JvmStatic
        fun openAccountCenter(activity: Activity) {
            DensityUtils.info("ToVivoAccountPresenter", "toVivoAccount activity Name : " + activity.javaClass.name)
            var intent: Intent
            // 有帐户信息变更监听器，尝试绑定服务
            if (AccountChangeManager.getInstance().listeners.size > 0) {
                DensityUtils.debug("ToVivoAccountPresenter", "account change listener size > 0")
                AccountAidlManager.getInstance().tryBindService()
            }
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
            val accountInfoProvider = AccountManagerProxy.getInstance().delegate as AccountInfoProvider
            accountInfoProvider.login("com.vivo.evmevik", "Picture and text dialogue", "1", activity)
        }

        // 执行skill的执行流程
        @JvmStatic
        fun applyBatch(context: Context?, arguments: Bundle, callback: GptLinkCallback?, operations: Array<ContentProviderOperation>) {
            val results = arrayOfNulls<Parcelable>(operations.size)
            var code: Int
            var exception: Exception?
            try {
                // 分成queries和mods两类批量执行
                val queryIndexes = ArrayList<Int>()
                val queries = ArrayList<ContentProviderOperation>()
                val modIndexes = ArrayList<Int>()
                val mods = ArrayList<ContentProviderOperation>()
                // 是否执行assert query
                val isDoAssertQuery = arguments.getBoolean("isDoAssertQuery", true)

                for (i in operations.indices) {
                    val operation = operations[i]
                    // 当是assert query，且不需要执行时
                    if (operation.isAssertQuery && !isDoAssertQuery) {
                        queryIndexes.add(i)
                        queries.add(operation)
                    } else {
                        modIndexes.add(i)
                        mods.add(operation)
                    }
                }
                n_2.u("SkillLocalProvider", "applyBatch queries=$queries")
                n_2.u("SkillLocalProvider", "applyBatch mods=$mods")
                n_2.u("SkillLocalProvider", "applyBatch queries.size=" + queries.size + " mods.size=" + mods.size)
                val queryResults = queryBatch(context, queries)
                n_2.u("SkillLocalProvider", "applyBatch queryResults=$queryResults")
                // 将查询结果存入bundle中
                if (queryResults.size > 0) {
                    arguments.putParcelableArrayList("queryResults", queryResults as ArrayList<ContentValues>)
                }
                val modResultsTmp = runBatch(context, mods)

                if (modIndexes.size > 0 && modResultsTmp.size != modIndexes.size) {
                    throw IllegalStateException("mod return size not match")
                }

                for (i in modIndexes.indices) {
                    results[modIndexes[i]] = modResultsTmp[i]
                }
                exception = null
                code = 0
            } catch (e: Exception) {
                exception = e
                n_2.y("SkillLocalProvider", "applyBatch failed", e)
                code = 111
            }

            if (callback != null) {
                val bundle = Bundle(2)
                bundle.putAll(arguments)
                bundle.putInt("retCode", code)
                if (0 == code) {
                    bundle.putParcelableArray("result", results)
                } else {
                    bundle.putString("log", exception.toString())
                }
                try {
                    n_2.u("SkillLocalProvider", "applyBatch retBundle=$bundle")
                    callback.onResult2(null, true, bundle)
                } catch (e: RemoteException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    override fun onEnter(chain: InterceptorChain, task: NamedTask) {}

    override fun put(key: ImageRequest, writer: ConfigState) {}

    override fun isEmpty(): Boolean {
        return true
    }

    override fun isCached(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun current(): ColorSpec {
        throw IllegalStateException("not implemented")
    }

    override fun onResult(task: NamedTask, result: Any?) {
        result as DnsConfig
    }

    override fun hasChanged(progress: Float): Boolean {
        return false
    }

    override fun get(key: ImageRequest): File? {
        return null
    }

    override fun initialize(retriever: MediaMetadataRetriever, source: Any?) {
        retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    // 解析httpdns返回的结果
    override fun parse(response: DnsResponse, request: HttpRequest, body: String?): DnsInfo {
        if (TextUtils.isEmpty(body)) {
            return DnsInfo.failed(request.host)
        }
        val empty = TextUtils.isEmpty(body)
        var json: JSONObject? = null
        if (!empty) {
            try {
                json = JSONObject(body)
            } catch (e: Exception) {
                // 解析失败按无结果处理
            }
        }
        if (json == null) {
            return DnsInfo.failed(request.host)
        }
        val code = json.optInt("code")
        val msg = json.optString("msg")
        if (code < 400 && TextUtils.isEmpty(msg)) {
            var host = json.optString("host")
            if (TextUtils.isEmpty(host)) {
                host = request.host
            }
            val ttl = json.optInt("ttl")
            val array = json.optJSONArray("ips")
            var ips = arrayOfNulls<String>(0)
            if (array != null && request.ipType == IpType.v4) {
                ips = arrayOfNulls(array.length())
                for (i in 0 until array.length()) {
                    ips[i] = array.optString(i)
                }
            }
            val array1 = json.optJSONArray("ips")
            if (array1 != null && request.ipType == IpType.v6) {
                ips = arrayOfNulls(array1.length())
                for (i in 0 until array1.length()) {
                    ips[i] = array1.optString(i)
                }
            }
            val flags = DnsInfo.flags
            return DnsInfo.create(System.currentTimeMillis() / 1000L, host, ips, ttl)
        }
        if (DLog.enabled) {
            DLog.debug("VhsParser", "vhs request failed! code:$code,msg:$msg")
        }
        return DnsInfo.failed(request.host)
    }

    override fun resolve(index: Int, request: SupportRequest): ResultHolder? {
        return null
    }

    override fun endProgress(): Float {
        return 1.0f
    }

    override fun startProgress(): Float {
        return 0.0f
    }

    override fun execute(context: Context?, bundle: Bundle, callback: GptLinkCallback?) {
        n_2.u("SkillLocalProvider", "execute start")
        val resultBundle = Bundle()
        resultBundle.putString("resultType", "provider")
        resultBundle.putAll(bundle)
        val code = bundle.getInt("retCode", 1)
        if (context != null && code == 0) {
            val permissions = bundle.getStringArray("permission")
            @Suppress("DEPRECATION")
            val parcelableArray = bundle.getParcelableArray("result")
            @Suppress("UNCHECKED_CAST")
            val operations: Array<ContentProviderOperation>? =
                if (parcelableArray != null && parcelableArray.size > 0) {
                    Arrays.stream(parcelableArray).map(SkillResultMapper())
                        .toArray(SkillOperationArrayFactory()) as Array<ContentProviderOperation>
                } else {
                    null
                }
            if (operations != null && operations.size > 0) {
                // 需要权限时先请求权限
                if (permissions != null && permissions.size > 0 && callback != null) {
                    val permissionBundle = Bundle()
                    permissionBundle.putString("resultType", "resultTypeRequestPermission")
                    permissionBundle.putStringArray("permission", permissions)
                    val permissionRequest = SkillPermissionRequest()
                    try {
                        callback.onResult2(permissionRequest, false, permissionBundle)
                    } catch (e: RemoteException) {
                        throw RuntimeException(e)
                    }
                } else {
                    applyBatch(context, resultBundle, callback, operations)
                }
            } else if (callback != null) {
                resultBundle.putInt("retCode", 0)
                try {
                    callback.onResult2(null, true, resultBundle)
                } catch (e: RemoteException) {
                    throw RuntimeException(e)
                }
            }
            return
        }
        resultBundle.putInt("retCode", code)
        if (TextUtils.isEmpty(resultBundle.getString("log"))) {
            resultBundle.putString("log", "context=$context, retCode=$code")
        }
        if (callback != null) {
            try {
                callback.onResult2(null, true, resultBundle)
            } catch (e: RemoteException) {
                throw RuntimeException(e)
            }
        }
    }

    override fun construct(): Any {
        return when (kind) {
            16 -> LinkedHashSet<Any?>()
            else -> TreeMap<Any?, Any?>()
        }
    }

    override fun build(registry: SourceRegistry): Source {
        return when (kind) {
            9 -> DelegatingSource(0, CompatTask(8, this))
            else -> StreamSource(registry.build(SourceKey::class.java, InputStream::class.java))
        }
    }

    override fun onExit(task: NamedTask) {}
}
