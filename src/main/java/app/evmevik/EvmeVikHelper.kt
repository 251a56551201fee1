/*
 * Bundles unrelated helpers into one class that also implements many callback interfaces. Static
 * utilities prune the track cache, wrap reflection types, read and cache display density for dp
 * conversion, handle night mode, pick speech settings and initialize the detector. Instance
 * getters create shared repositories lazily under double-checked locking on this helper. Most
 * callbacks are empty or only log, except onResponse, which stores a license version.
 * openGlobalSearch tears down a search manager whose isInitialized is false before launching a
 * local skill search on the IO dispatcher.
 */
package app.evmevik

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.ui.AppContext
import app.util.JsonUtil
import app.util.UiUtils
import app.util.VisionLog
import app.core.DigestUpdater
import app.lazy.ErrorInfo
import app.core.ErrorProvider
import app.core.MetaCallback
import app.core.ResultFilter
import app.capture.CaptureRequest
import app.capture.CaptureRunnable
import app.camera.TrackCache
import app.camera.TrackIdMapper
import app.data.face.FaceDbProvider
import app.data.face.FaceRepository
import app.detect2.DetectObserver
import app.face.FaceDao
import app.face.RoleDao
import app.flags.ScanFlags
import app.model.ModelUtils
import kotlinx.coroutines.launch
import app.net.DnsResolver
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaArrayType as ArrayTypeWrapper
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClassifierType as ClassTypeWrapper
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaPrimitiveType as PrimitiveTypeWrapper
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType as TypeWrapper
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaWildcardType as WildcardTypeWrapper
import app.repository.AppRepository
import app.speech2.SpeechHelper
import app.remote.GptLinkCallback
import com.torviria.core.utils.MiscUtils
import com.tencent.mmkv.MMKV
import com.vivo.modelsdk.common.interfaces.IIdentifier
import com.vivo.speechsdk.api.SpeechError
import com.vivo.speechsdk.tts.api.ISynthesizeListener
import com.vivo.evmevik.common.theme.OSUtils
import com.vivo.evmevik.recognize.algorithm.VAGDetCls
import cz.msebera.android.httpclient.conn.scheme.HostNameResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import opensearch.BinderProxy
import opensearch.OpenSearchClient
import opensearch.OpenSearchServiceStub
import search.GlobalSearchImpl
import search.skill.SkillListener
import search.skill.SkillLocalSearchTask
import searchlog.SearchLog
import skill.client.ReflectionUtils
import utils.Utils
import vivo.util.VLog
import java.io.IOException
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.net.InetAddress
import java.security.MessageDigest
import java.util.HashMap
import java.util.stream.Collectors

class EvmeVikHelper : ErrorProvider, ResultFilter, HostNameResolver,
    DigestUpdater, Callback, MetaCallback, ISynthesizeListener,
    SkillListener, CaptureRunnable, IIdentifier {

    companion object {

        @Volatile
        @JvmField
        var instance: EvmeVikHelper? = null

        /**
         * Created by the first openGlobalSearch call and reused afterwards; its client session is
         * closed whenever it is found not initialized.
         */
        @Volatile
        @JvmField
        var searchManager: GlobalSearchImpl? = null

        @JvmStatic
        fun removeStaleEntries(trackIdList: List<Int?>) {
            // Cache keys are compared against the ids after TrackIdMapper maps them, not against
            // the raw ids; a null entry in trackIdList is passed to the mapper as is.
            val transformedList = trackIdList
                .stream()
                .map(TrackIdMapper())
                .collect(Collectors.toList())
            val cache = TrackCache.trackCache
            val keyEnumeration = cache.keys()
            while (keyEnumeration.hasMoreElements()) {
                val key = keyEnumeration.nextElement()
                // If the mapped list holds keys A and B and the cache holds A, B and C, only C is
                // removed; an empty list clears the whole cache.
                if (!transformedList.contains(key)) {
                    cache.remove(key)
                }
            }
        }

        /**
         * These reflection handles are resolved once and reused by readDisplayDensity.
         */
        @JvmField
        var windowManagerServiceMethod: Method? = null
        @JvmField
        var windowManagerGlobalClass: Class<*>? = null
        @JvmField
        var initialDisplayDensityMethod: Method? = null
        /**
         * -1 means not read yet or the read failed; a failed read leaves -1, so the next dpToPx
         * call tries again.
         */
        @JvmField
        var displayDensity = -1

        @JvmStatic
        fun wrapType(type: Type): TypeWrapper {
            // Order matters: a primitive Class must match before the array test, and any type that
            // is not an array or a wildcard, including plain classes, falls through to the
            // classifier wrapper.
            return when {
                type is Class<*> && type.isPrimitive -> PrimitiveTypeWrapper(type)
                type is GenericArrayType || type is Class<*> && type.isArray -> ArrayTypeWrapper(type)
                type is WildcardType -> WildcardTypeWrapper(type)
                else -> ClassTypeWrapper(type)
            }
        }

        /**
         * 获取手机默认的dpi
         *
         * @return 默认dpi，获取失败时为 -1
         */
        @JvmStatic
        fun readDisplayDensity(): Int {
            // Stays -1 if any reflective step throws, since the catch returns it unchanged.
            var density = -1
            try {
                if (null == windowManagerGlobalClass) {
                    windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal")
                }
                if (null == windowManagerServiceMethod) {
                    windowManagerServiceMethod = windowManagerGlobalClass!!.getMethod(
                        "getWindowManagerService"
                    )
                }
                // Accessibility is set again on every call, even when the Method object was cached
                // earlier.
                windowManagerServiceMethod!!.isAccessible = true
                // getWindowManagerService is static, so reflection ignores the receiver passed
                // here.
                val windowManagerServiceObject = windowManagerServiceMethod!!.invoke(
                    windowManagerGlobalClass
                )
                if (null == initialDisplayDensityMethod) {
                    // Looked up on the runtime class of the returned service object, which takes
                    // an int display id.
                    initialDisplayDensityMethod =
                        windowManagerServiceObject!!.javaClass.getMethod(
                            "getInitialDisplayDensity",
                            Int::class.javaPrimitiveType
                        )
                }
                initialDisplayDensityMethod!!.isAccessible = true
                // Display id 0 is queried, and the boxed result is cast to Int.
                density = initialDisplayDensityMethod!!.invoke(windowManagerServiceObject, 0) as Int
                ReflectionUtils.debug(
                    "GridSystemFactory", "getDefaultDisplayDensity sucess , value : " + density
                            + ", density : " + Resources.getSystem().displayMetrics.density
                )
            } catch (err: Throwable) {
                // Catching Throwable covers missing classes or methods, a null service object and
                // failures inside the invoked calls.
                ReflectionUtils.debug(
                    "GridSystemFactory",
                    "getDefaultDisplayDensity error , " + err.message
                )
            }
            return density
        }

        @JvmStatic
        fun dpToPx(dp: Float): Int {
            val density = Resources.getSystem().displayMetrics.density
            // Only the first call, or a call after a failed read, pays for reflection; a success
            // is cached for later calls.
            if (displayDensity == -1) {
                displayDensity = readDisplayDensity()
            }
            // With 480 stored, 480/160 = 3.0 and 10 dp gives 30 px; if the value is -1 or below
            // 160, the system density is used instead.
            return Math.round(
                (if (displayDensity != -1 && displayDensity >= 160.0f) displayDensity / 160.0f else density) * dp
            )
        }


        /**
         * 返回是否是夜间模式
         *
         * @return 是否是夜间模式
         */
        @JvmStatic
        fun isNightMode(): Boolean {
                // A null or empty setting gives false; only a value that parses to 1 gives true.
                try {
                    val result = android.provider.Settings.System.getString(
                        app.ui.AppContext.getApplication2().contentResolver,
                        "vivo_nightmode_used"
                    )
                    if (!TextUtils.isEmpty(result)) {
                        if (result.toInt() == 1) {
                            VisionLog.debug("NightModeUtils", "is NightMode")
                            return true
                        }
                    }
                    return false
                } catch (err: NumberFormatException) {
                    // The stack trace is logged only when VisionLog.enabled is set.
                    if (VisionLog.enabled) {
                        VLog.v("VISION-AID-", VLog.getStackTraceString(Throwable()))
                    }
                    return false
                }
            }

        /**
         * 设置 view 的夜间模式
         *
         * @param b    夜间模式
         * @param view 绘制描边的view
         */
        @JvmStatic
        fun setNightMode(b: Int, view: View?) {
            // A null view is logged and ignored, so no reflection or stroke change happens.
            if (view == null) {
                VisionLog.error("NightModeUtils", "view NPE")
                return
            }
            // From Android Q the method is looked up on View; earlier releases look it up on the
            // class named in the else branch.
            val className =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "android.view.View" else "android.view.VivoBaseView"
            try {
                Class.forName(className).getMethod("setNightMode", Int::class.javaPrimitiveType)
                    .invoke(view, b)
            } catch (t: Throwable) {
                // A reflection failure is only logged, and the stroke step below still runs.
                VisionLog.error("NightModeUtils", "setNightMode Error >>>$t")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Strokes change only on Q and later and only for 0 or 1; other values leave the
                // stroke as it is.
                when (b) {
                    0 -> {
                        app.ui.stroke.StrokeHelper.applyDayStroke(view)
                    }
                    1 -> {
                        app.ui.stroke.StrokeHelper.applyNightStroke(view)
                    }
                }
            }
        }

        @JvmStatic
        fun getChatSpeakSpeed(): Int {
            // The fallback passed below is "2" when the old-version flag is -1 and "1" otherwise.
            val default = if (UiUtils.getOldVersionFlag() == -1) "2" else "1"
            // Only a result equal to "1" yields 60; anything else, including the "2" fallback,
            // yields 90.
            return if (MMKV.g().f("chat_speak_speed", default) == "1") 60 else 90
        }

        @JvmStatic
        fun getSynthesisType(type: String?): String {
            // Three x2 voices share the long screen synthesis type; null and unknown names fall
            // back to the same short type as "xiaofu".
            return when (type) {
                "xiaofu" -> "short_audio_synthesis_jovi"
                "x2_M10" -> "long_audio_synthesis_screen"
                "x2_yige" -> "long_audio_synthesis_screen"
                "x2_yunye" -> "long_audio_synthesis_screen"
                "F245_natural" -> "tts_humanoid_lam"
                else -> "short_audio_synthesis_jovi"
            }
        }

        /**
         * 初始化检测引擎
         */
        @JvmStatic
        fun initDetector(mHandle: Long, name: String) {
            // The handle is stored before it is checked, so a zero handle still overwrites
            // handlerId and then aborts.
            DetectObserver.handlerId = mHandle
            if (DetectObserver.handlerId == 0L) {
                VisionLog.warn("DetectObserver", "handle is not success is : ${DetectObserver.handlerId}, just return")
                return
            }
            // After one successful init, later calls only log, so the models are loaded once per
            // process.
            if (!DetectObserver.initSuccess) {
                //NNAPI设置
                var useNNApi = true
                try {
                    val hardWare: String = VAGDetCls.getCpuHardware()
                    val hardwareVendor = Build.HARDWARE
                    val productName = Build.PRODUCT
                    // NNAPI is turned off for the three listed chips, or when Build.HARDWARE is
                    // exactly "qcom", since matches needs the whole string to match.
                    if (hardwareVendor != null
                        && productName != null
                        && (hardWare.contains("MSM8917")
                                || hardWare.contains("MSM8916")
                                || hardWare.contains("MSM8926")
                                || hardwareVendor.matches("qcom".toRegex()))) {
                        useNNApi = false
                    }
                } catch (e: Exception) {
                    // If reading the hardware throws, useNNApi keeps its default of true.
                    VisionLog.error("VAGDetCls", "isHardWareVendorQualcomm: choose runtime fail!")
                }
                VisionLog.debug("DetectObserver", "run: init test detect init before + $name")

                // The NNAPI flag and the OpenCL flag are passed as the last two arguments.
                val useOpenCl = if (OSUtils.isHuaWei()) 0 else 1

                val objModelPath: String = ModelUtils.getModelPath("vivokj_yolov5_20220830.vaimlite")

                // The arguments give two model paths, tensor names for each model, a cache
                // directory and then the NNAPI and OpenCL flags as 1 or 0.
                val initStatus: Int = VAGDetCls.initDetectvivoKJ(
                    mHandle,
                    objModelPath,
                    "images",
                    "Postprocessor/YoloDetectionOutput:num_detections",
                    "Postprocessor/YoloDetectionOutput:detection_boxes",
                    "Postprocessor/YoloDetectionOutput:detection_scores",
                    ModelUtils.getModelPath("mobilenet_v3_0905_sim.vaimlite"),
                    "input.1",
                    "Transpose_282",
                    UiUtils.getCacheSubDir("detect"),
                    if (useNNApi) 1 else 0,
                    useOpenCl,
                )

                VisionLog.debug("DetectObserver", "run: detect init ,status is $initStatus")

                // Only status 0 counts as success; any other status leaves initSuccess false, so a
                // later call tries the full init again.
                DetectObserver.initSuccess = initStatus == 0

                if (!DetectObserver.initSuccess) {
                    // Each failure reports an event that carries the native status code.
                    Utils.reportEvent("10145_3", "10145_3_1", 2, "init resultCode: $initStatus")
                }
            } else {
                VisionLog.debug("DetectObserver", "run: already init success,mHander= ${DetectObserver.handlerId}")
            }
        }
    }

    /**
     * Double-checked creation: the instance is reread inside the lock, so two callers that both
     * saw null do not both construct one.
     */
    fun getRepository(): AppRepository {
        var repository = AppRepository.instance
        if (repository == null) {
            // The lock is this helper, so creation is serialized only among callers that share the
            // same helper object.
            synchronized(this) {
                repository = AppRepository.instance
                if (repository == null) {
                    repository = AppRepository(AppContext.getApplication2())
                    AppRepository.instance = repository
                }
            }
        }
        return repository!!
    }

    /**
     * Both DAOs are assigned before the instance is published, so any reader that sees the
     * instance finds them set.
     */
    fun getConfig(): FaceRepository {
        if (FaceRepository.instance == null) {
            synchronized(this) {
                if (FaceRepository.instance == null) {
                    val config = FaceRepository()
                    // lazy(...).value runs the provider right away; the cast throws
                    // ClassCastException if the provider returns another type.
                    config.roleDao = lazy(FaceDbProvider.roleDbProvider).value as RoleDao
                    config.faceDao = lazy(FaceDbProvider.faceDbProvider).value as FaceDao
                    FaceRepository.instance = config
                }
            }
        }
        return FaceRepository.instance!!
    }

    /**
     * Same double-checked pattern as getConfig, with no dependencies to set.
     */
    fun getStore(): SpeechHelper {
        if (SpeechHelper.instance == null) {
            synchronized(this) {
                if (SpeechHelper.instance == null) {
                    SpeechHelper.instance = SpeechHelper()
                }
            }
        }
        return SpeechHelper.instance!!
    }

    override fun getErrorInfo(): ErrorInfo {
        // Always throws, so any caller of this provider gets an IllegalStateException.
        throw IllegalStateException("This method should not be called")
    }

    override fun onRequestClosed(request: CaptureRequest, closed: Boolean) {
    }

    override fun update(bytes: ByteArray, value: Any?, digest: MessageDigest) {
    }

    /**
     * Always reports the request as not opened.
     */
    override fun onRequestOpened(request: CaptureRequest): Boolean {
        return false
    }

    /**
     * 查询服务端 licenseVersion 失败回调
     */
    override fun onFailure(call: Call, e: IOException) {
        VisionLog.errorWithThrowable("LicenseVersion", "queryServerLicenseVersion >> onFailure", e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // The body is read once as a string; a null body skips parsing.
            val result: String? = response.body?.string()
            VisionLog.debug("LicenseVersion", "queryServerLicenseVersion >> onResponse result=$result")
            if (!TextUtils.isEmpty(result)) {
                // Gson reads JSON numbers into an untyped map as Double, so 3.0 becomes 3 after
                // toInt truncates below.
                val hashMap = JsonUtil.gson.fromJson(result!!, HashMap::class.java) as HashMap<String, Double>
                val licenseVersion = hashMap["licenseVersion"]
                // A response without licenseVersion leaves the status and stored value unchanged.
                if (licenseVersion != null) {
                    VisionLog.debug("LicenseVersion", "queryServerLicenseVersion >> onResponse licenseVersion=$licenseVersion")
                    val licenseVersionInt = licenseVersion.toInt()
                    ScanFlags.status = licenseVersionInt
                    // The value is handed to the MMKV call only when ScanFlags.initialized is set,
                    // but the status field is updated either way.
                    if (ScanFlags.initialized) MMKV.g()
                        .i(licenseVersionInt,
                            "home_license_version_update_key")
                }
            }
        } catch (e: Exception) {
            // Malformed JSON, a failed body read or a bad cast is logged here and does not reach
            // the HTTP client.
            VisionLog.errorWithThrowable("LicenseVersion", "onResponse error", e)
        }
    }

    override fun resolve(hostname: String): InetAddress {
        // Resolution is delegated to DnsResolver, and the host and address are logged.
        val address = DnsResolver.instance.lookup(hostname)
        Log.d("ks3_android_sdk", "############dns host name = " + hostname + ",ip = " + address.hostAddress)
        return address
    }

    override fun getSn(): String {
        // Build.getSerial throws SecurityException when the app lacks the phone-state permission
        // it requires.
        return Build.getSerial()
    }

    override fun getGuid(): String {
        // GUID and IMEI come back as empty strings, the GAID as a fixed literal and limited
        // tracking as false, so only the serial and VAID come from the device.
        return ""
    }

    override fun getImei(): String {
        return ""
    }

    override fun getGaid(): String {
        return "evmevik-gaid"
    }

    override fun getGaidLimited(): Boolean {
        return false
    }

    override fun getVaid(): String {
        return UiUtils.getVaid(app.ui.AppContext.getApplication2())
    }

    /**
     * Speech playback events are ignored, and only onError has an effect, which is logging.
     */
    override fun onSpeakBegin() {
    }

    override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: ByteArray) {
    }

    override fun onPlayProgress(bufPercent: Int, begin: Int, end: Int) {
    }

    override fun onSpeakPaused() {
    }

    override fun onSpeakResumed() {
    }

    override fun onEnd() {
    }

    override fun onEvent(eventType: Int, event: Bundle?) {
    }

    override fun onPlayCompleted() {
    }

    override fun onError(speechError: SpeechError) {
        VisionLog.error("ToneColorAdapter", "speak error: $speechError")
    }

    override fun openGlobalSearch(context: Context?, input: Bundle, callback: GptLinkCallback?) {
        // Throws NullPointerException on a null context before any search state changes.
        context!!
        if (searchManager == null) {
            searchManager = GlobalSearchImpl(context)
        } else {
            // Teardown runs only for an existing manager whose isInitialized is false; an
            // initialized manager is reused as is.
            if (!searchManager!!.isInitialized) {
                val manager = searchManager
                if (manager != null) {
                    // 断开与全局搜索服务的连接
                    MiscUtils.i("GlobalSearchImpl", "uninitialize..")
                    OpenSearchClient.getInstance().callback = null
                    val client = OpenSearchClient.getInstance()
                    SearchLog.debug("OpenSearch.VivoSearch", "closeSearch")
                    client.callback = null
                    val service = client.service
                    // The two remote calls and the unbind each sit in their own try, so one
                    // failing does not skip the others.
                    if (service != null) {
                        try {
                            val callerPackage = client.packageName
                            val proxy = service as BinderProxy
                            // Parcels come from the pool and are recycled in finally, even when
                            // transact or readException throws.
                            val data = Parcel.obtain()
                            val reply = Parcel.obtain()
                            try {
                                data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenSearchService")
                                data.writeString(callerPackage)
                                if (!proxy.remote.transact(18, data, reply, 0)) {
                                    OpenSearchServiceStub.state
                                }
                                // readException rethrows an exception reported by the remote side,
                                // which the catch then logs.
                                reply.readException()
                            } finally {
                                reply.recycle()
                                data.recycle()
                            }
                        } catch (e: Exception) {
                            SearchLog.error("OpenSearch.VivoSearch", "", e)
                        }
                        try {
                            val currentService = client.service
                            val listener = client.listenerStub
                            val proxy = currentService as BinderProxy
                            val data = Parcel.obtain()
                            val reply = Parcel.obtain()
                            try {
                                data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenSearchService")
                                data.writeStrongBinder(listener)
                                // This second transaction sends the client's listener binder
                                // instead of the package name.
                                if (!proxy.remote.transact(2, data, reply, 0)) {
                                    OpenSearchServiceStub.state
                                }
                                reply.readException()
                            } finally {
                                reply.recycle()
                                data.recycle()
                            }
                        } catch (e: Exception) {
                            SearchLog.error("OpenSearch.VivoSearch", "", e)
                        }
                        try {
                            val clientContext = client.context
                            if (clientContext != null) {
                                clientContext.unbindService(client.timeoutTask)
                            }
                        } catch (e: Exception) {
                            SearchLog.error("OpenSearch.VivoSearch", "", e)
                        }
                    }
                    // Client fields are cleared even when the remote steps failed, so the next use
                    // starts without a service.
                    client.service = null
                    client.context = null
                    client.config = null
                    manager.isInitialized = false
                }
                searchManager?.release()
            }
        }
        searchManager!!
        // The search runs on Dispatchers.IO in GlobalScope, so it is not cancelled with any
        // caller's scope.
        GlobalScope.launch(Dispatchers.IO) { SkillLocalSearchTask(input, callback).execute() }
    }
}
