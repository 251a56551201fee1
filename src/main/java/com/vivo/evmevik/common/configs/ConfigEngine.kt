/*
 * Loads a fixed set of configuration classes and stores each loaded object through its own
 * setInstance call. The engine reads that object back from the class's static "instance" field.
 * For each class it picks between JSON saved in preferences and a default JSON asset, and later
 * replaces it when the configuration center offers a newer version. init fills the class list and
 * registers the broadcast receiver. startEngine then runs loadConfig and a config-center check for
 * every class on the executor. Update broadcasts pass through onConfigBroadcastReceive to
 * handleConfigChange, which reads, parses and compares versions for each identifier. The engine
 * reads the constants FILE_TYPE, CONFIG_COMMON_ENGINE_VERSION and DEFAULT_CONFIG_ASSETS_PATH and
 * the method getVersion by reflection, falling back to empty strings or -1 when they are missing.
 */
package com.vivo.evmevik.common.configs

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.util.UiUtils
import app.util.VisionLog
import files.FileUtils
import concurrent.MainThreadPoster
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 配置初始化引擎，包括本地，网络配置
 * 配置读取时机：
 * 1. 程序启动时读取本地配置已初始化，打开程序时，即时获得可用配置
 * 2. 接收OBJ推送的配置文件下载完毕的广播后,开启异步任务重新加载配置文件
 *
 * 备注：所有配置项的更新，必须经过引擎处理,不直接修改对应的属性
 *
 */
class ConfigEngine private constructor(private val mContext: Context) {
    /**
     * Held for the whole startEngine pass so that two full reload passes do not overlap; single
     * loads lock on the class object instead.
     */
    private val LOCK = Any()

    /**
     * 所有配置对象的Class列表
     */
    private var mAllConfigClass: MutableList<Class<*>>? = null

    /**
     * Set by startEngine and cleared by stopEngine; onConfigBroadcastReceive rebuilds the engine
     * when it finds this false.
     */
    private var isEngineStarted = false

    /**
     * 初始化配置
     */
    fun init() {
        // Built fresh on each call, so repeating init leaves exactly these entries and no
        // duplicates.
        val allConfigClass = ArrayList<Class<*>>()

        // new tasks begin
        allConfigClass.add(SynonymsConfig::class.java)
        allConfigClass.add(ClassesConfig::class.java)
        // new tasks end

        if (mAllConfigClass == null) {
            // The first call adopts the new list; later calls refill the existing list in place,
            // which overwrites anything set through setAllConfigStructures.
            mAllConfigClass = allConfigClass
        } else {
            mAllConfigClass?.clear()
            mAllConfigClass?.addAll(allConfigClass)
        }

        // Listens for the two update actions declared in the companion object.
        registerReceiver()
    }

    /**
     * 同步方式检查并加载配置
     *
     * @param config BaseVisionConfig,所有配置的基类
     * @return true:成功，false:失败
     * @see BaseVisionConfig
     */
    fun checkAndLoadConfig(config: BaseVisionConfig): Boolean {
        // 先检查配置是否已经初始化成功
        if (config.loadStatus == 200) {
            // 200 is the success code used throughout the engine, so an object that already
            // reports it is not reloaded.
            return true
        } else {
            // 对应配置对象未能初始化成功，再调用引擎方法初始化配置
            val status = loadConfig(config.javaClass)
            if (status != 200) {
                VisionLog.info(TAG, "checkAndLoadConfig, load config fail: $status")
                return false
            }
        }

        return true
    }

    /**
     * 同步方式加载指定配置项，
     *
     * @param clazz 配置项class对象
     * @return 加载状态码，200为成功
     */
    fun loadConfig(clazz: Class<*>): Int {
        // Stays 0 when nothing could be parsed or the result is not a BaseVisionConfig, so callers
        // then get neither 200 nor -1.
        var loadStatus = 0
        // Locking on the Class object serialises loads of one config type while other types can
        // load at the same time.
        synchronized(clazz) {
            //判断配置项是否已经初始化
            val oldValue = getConfigValueByClass(clazz)
            // Fast path when the static instance already reports success: preferences and assets
            // are not read again.
            if (oldValue is BaseVisionConfig && oldValue.loadStatus == 200) {
                return 200
            }

            val startTime = System.currentTimeMillis()
            VisionLog.info(TAG, "[loadConfig]: " + clazz.simpleName + " start...")
            // Besides returning the chosen object, this stores it through setConfigValue, so the
            // status read below belongs to that stored object.
            val realValue = initConfigsFromSp(clazz)
            val costTime = System.currentTimeMillis() - startTime
            VisionLog.info(TAG, "[loadConfig]: " + clazz.simpleName + " end, costTime: " + costTime)

            if (realValue != null && realValue is BaseVisionConfig) {
                loadStatus = realValue.loadStatus
            }
        }

        return loadStatus
    }

    /**
     * 异步方式加载指定配置项
     *
     * @param clazz    配置项class对象
     * @param callback 配置初始化结果回调接口
     * @see OnConfigLoadCallback
     */
    fun loadConfigAsync(clazz: Class<*>, callback: OnConfigLoadCallback) {

        // The callback is invoked from inside the executor task, not from the caller's stack.
        MainThreadPoster.executor.execute { loadConfigAsyncTask(this, clazz, callback) }
    }

    /**
     * 广播接收器回调方法
     *
     * @param context 上下文
     * @param intent  传递的数据
     */
    fun onConfigBroadcastReceive(context: Context, intent: Intent?) {

        // If the engine is not started, it is reset, rebuilt and restarted through the singleton
        // before the broadcast is handled.
        if (!isEngineStarted) {
            val instance = getInstance(context)
            instance?.stopEngine()
            instance?.init()
            instance?.startEngine()
        }

        // Reading the intent and querying the config center happen on the executor, off the
        // receiving thread.
        MainThreadPoster.executor.execute { onConfigBroadcastTask(intent, this, context) }
    }

    /**
     * 当程序启动时，需要调用此方法
     * 即时获取本地配置，保证各配置项可用
     */
    fun startEngine() {
        VisionLog.info(TAG, "startEngine")

        val task1 = Runnable { //更新所有配置
            synchronized(LOCK) {
                val allConfigClass = getAllConfigStructures()
                // The list is null after stopEngine, so starting without a fresh init only logs.
                if (allConfigClass != null && allConfigClass.isNotEmpty()) {
                    isTodayFirst()
                    // Each class is loaded locally first so that handleConfigChange has a current
                    // object to compare versions against; with no current object any remote
                    // content would be accepted.
                    allConfigClass.forEach {
                        //加载配置信息
                        loadConfig(it)

                        //检查配置中心是否有更新的配置
                        val identifier = getIdentifier(it)
                        handleConfigChange(mContext, identifier)
                    }

                    onInitFinished()
                } else {
                    VisionLog.info(TAG, "[startEngine]: allConfigClass null")
                }
            }
        }
        // The flag is set right after the task is queued, before any config has loaded, so
        // checkAndLoadConfig may still trigger a synchronous load.
        MainThreadPoster.executor.execute(task1)
        isEngineStarted = true
    }

    /**
     * 读取标识号，查对应配置类Class对象
     *
     * @param identify 配置标识号
     * @return 配置类对应的Class对象
     */
    private fun getConfigClassByIdentify(identify: String): Class<*>? {
        // An empty identifier matches nothing.
        if (TextUtils.isEmpty(identify)) {
            return null
        }
        getAllConfigStructures()?.let {
            if (it.isNotEmpty()) {
                for (clazz in it) {
                    // The identifier is the simple class name, so the first registered class with
                    // that name wins.
                    if (getIdentifier(clazz) == identify) {
                        return clazz
                    }
                }
            }
        }

        return null
    }

    /**
     * 初始化在线推送配置文件信息
     */
    private fun initConfigsFromSp(clazz: Class<*>) : Any? {
        VisionLog.info(TAG, "initConfigsFromSp: " + clazz.simpleName)

        //从SharedPreferences用读取本地配置项
        val spContent = ConfigManagerUtils.INSTANCE.getConfigContent(clazz.simpleName)
        //从assets读取默认配置项
        val assetContent = getContentFromAssets(clazz)

        // Empty stored content counts as absent, as does content that fails to parse.
        val spValue = if (TextUtils.isEmpty(spContent)) {
            null
        } else {
            parseContent(spContent, clazz)
        }

        val defaultValue = if (TextUtils.isEmpty(assetContent)) {
            null
        } else {
            parseContent(assetContent, clazz)
        }
        VisionLog.info(TAG, "version debug: class(${clazz.simpleName}),pref version(${spValue?.let { getConfigVersion(it) }}),assets version(${defaultValue?.let { getConfigVersion(it) }})")

        // When both exist, the higher version wins and ties keep preferences. For example,
        // preferences at 3 and assets at 5 choose the asset copy, while 5 and 5 keep the
        // preferences copy.
        var realValue = if (spValue != null && defaultValue != null) { //sp 和 asset中都有配置项则比较版本号
            if (getConfigVersion(spValue) >= getConfigVersion(defaultValue)) {
                spValue
            } else {
                defaultValue
            }
        } else if (spValue != null || defaultValue == null) { //只有sp中有配置项
            spValue
        } else { //只有asset中有配置项
            defaultValue
        }

        realValue?.let {
            // Asset text is written to preferences only when the asset copy was chosen; a chosen
            // preferences copy is not rewritten.
            val newContent = if (it === spValue) null else assetContent
            setConfigValue(clazz, newContent, it)
        }
        return realValue
    }

    /**
     * 读取配置项
     */
    private fun readConfigValue(context: Context, clazz: Class<*>): String? {
        // Missing FILE_TYPE or CONFIG_COMMON_ENGINE_VERSION constants are passed as empty strings.
        return ConfigManagerUtils.INSTANCE.getContentFromConfigCenter(context, ConfigManagerUtils.INSTANCE.configAuthorities, CONFIG_MODULE_NAME, getFileType(clazz), getCommonEngineVersion(clazz), getIdentifier(clazz))
    }

    /**
     * 解析JSON文件
     *
     * @param content  json文件内容
     * @param baseType Class对象
     * @return 解析结果
     */
    private fun parseContent(content: String?, baseType: Class<*>): Any? {
        // Returns null for empty or malformed JSON; the parse error is swallowed and only logged
        // at verbose level.
        if (!TextUtils.isEmpty(content)) {
            try {
                val gson = Gson()
                return gson.fromJson(content, baseType)
            } catch (e: Exception) {
                VisionLog.verbose(TAG, "parseContent ex:" + e.message)
            }

        }

        return null
    }

    /**
     * 设置配置值和状态
     *
     * @param clazz    Class
     * @param newValue 新的配置值
     */
    private fun setConfigValue(clazz: Class<*>, content: String?, newValue: Any) {
        // Null content leaves preferences untouched; only the object's state is updated.
        content?.let {
            ConfigManagerUtils.INSTANCE.saveConfigContent(clazz.simpleName, content)
        }

        if (newValue is BaseVisionConfig) {
            // The object is installed and marked as loaded so that later loadStatus checks see
            // 200.
            newValue.setInstance(newValue)
            newValue.loadSuccess()
        }
    }

    /**
     * 获取所有配置项的Class对象
     *
     * @return 所有配置项的Class对象集合
     */
    private fun getAllConfigStructures(): MutableList<Class<*>>? {
        return mAllConfigClass
    }

    /**
     * 设置所有配置项的Class对象
     *
     * @param mAllConfigClass 所有配置项的Class对象集合
     */
    fun setAllConfigStructures(mAllConfigClass: MutableList<Class<*>>?) {
        // A null or empty list is ignored, keeping the current one.
        if (mAllConfigClass != null && mAllConfigClass.size > 0) {
            this.mAllConfigClass = mAllConfigClass
        }
    }

    /**
     * 通过反射机制获取CONFIG_COMMON_ENGINE_VERSION常量
     *
     * @param clazz BaseType
     * @return 通用引擎版本
     */
    private fun getCommonEngineVersion(clazz: Class<*>): String {
        // Falls back to an empty string if the constant is absent or not a String.
        var version = ""
        try {
            val fieldValue = UiUtils.getStaticFieldValue(clazz, "CONFIG_COMMON_ENGINE_VERSION")
            version = fieldValue as String
        } catch (e: Exception) {
            VisionLog.verbose(TAG, "getCommonEngineVersion ex:" + e.message)
        }

        return version
    }

    /**
     * 获取FILE_TYPE常量
     *
     * @param clazz Class
     * @return 配置文件类型
     */
    private fun getFileType(clazz: Class<*>): String {
        // Same fallback as getCommonEngineVersion: an empty string when FILE_TYPE is missing or
        // has the wrong type.
        var fileType = ""
        try {
            val fieldValue = UiUtils.getStaticFieldValue(clazz, "FILE_TYPE")
            fileType = fieldValue as String
        } catch (e: Exception) {
            VisionLog.verbose(TAG, "getFileType ex:" + e.message)
        }

        return fileType
    }

    /**
     * 获取配置标识符（配置类的类名）
     *
     * @param clazz Class
     * @return 标识符
     */
    private fun getIdentifier(clazz: Class<*>): String {
        // The same name is the preferences key and the identifier matched against broadcast
        // extras.
        return clazz.simpleName
    }

    /**
     * 通过反射调用getVersion获取版本号
     *
     * @param object Object
     * @return 版本号
     */
    private fun getConfigVersion(`object`: Any): Int {
        // -1 when getVersion is missing or does not return an Int, so any versioned object beats
        // it. For example, a new version of 0 replaces a current value of -1.
        var version = -1

        try {
            val methodValue = UiUtils.invokeDeclaredMethod(`object`, "getVersion")
            // Catching Throwable also covers the ClassCastException from a non-Int result.
            version = methodValue as Int
        } catch (t: Throwable) {
            VisionLog.error(TAG, "config class(" + `object`.javaClass + ")do not have version!")
        }

        return version
    }

    /**
     * 获取配置的值
     *
     * @param clazz Class
     * @return 配置的值
     */
    private fun getConfigValueByClass(clazz: Class<*>): Any? {
        var fieldValue: Any? = null
        try {
            // Null when the class has no static instance field, which handleConfigChange treats as
            // having no current value.
            fieldValue = UiUtils.getStaticFieldValue(clazz, "instance")
        } catch (e: Exception) {
            VisionLog.verbose(TAG, "getConfigValueByClass ex:" + e.message)
        }

        return fieldValue
    }

    /**
     * 注册广播接收器，当Lib库下载完成，接收广播异步加载配置
     * <pre>
     * 广播内容包含：
     * 1. ClassesConfig：需要对象检测配置数据
     * 2. SynonymsConfig：相近词匹配配置数据
     * </pre>
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_CONFIG_CHANGE)
        intentFilter.addAction(ACTION_CONFIG_CHANGE_SIMULATE)

        mContext.registerReceiver(ConfigEngineReceiver(), intentFilter)
    }

    private fun onConfigChange(identify: String, oldValue: Any?, newValue: Any?) {
        VisionLog.info(TAG, "onConfigChange \nnewValue: $newValue\noldValue: $oldValue")
        try {
            val clazz = getConfigClassByIdentify(identify)
            if (clazz != null) {
                val values = java.lang.reflect.Array.newInstance(clazz, 2)
                java.lang.reflect.Array.set(values, 0, oldValue)
                java.lang.reflect.Array.set(values, 1, newValue)

            }
        } catch (e: NegativeArraySizeException) {
            VisionLog.error(TAG, "onConfigChange NegativeArraySizeException")
        } catch (e: IllegalArgumentException) {
            VisionLog.error(TAG, "onConfigChange IllegalArgumentException")
        } catch (e: ArrayIndexOutOfBoundsException) {
            VisionLog.error(TAG, "onConfigChange ArrayIndexOutOfBoundsException")
        }
    }

    private fun isTodayFirst() {

    }

    /**
     * Server初始化完成
     */
    private fun onInitFinished() {

    }

    /**
     * 获取assets配置项文件内容
     *
     * @param clazz Class
     * @return 文件json字符串
     */
    private fun getContentFromAssets(clazz: Class<*>): String {
        // An empty result means no default, and initConfigsFromSp then relies on preferences
        // alone.
        var result = ""
        try {
            val fieldValue = UiUtils.getStaticFieldValue(clazz, "DEFAULT_CONFIG_ASSETS_PATH")
            // A missing or non-String path constant lands in the catch and leaves the result
            // empty.
            result = getJsonFromAssets(fieldValue as String)

        } catch (e: Exception) {
            VisionLog.info(TAG, "config(" + clazz.simpleName
                    + ")  do not have default json")
        }

        if (!TextUtils.isEmpty(result)) {
            VisionLog.info(TAG, clazz.simpleName + " set local assets config")
        }

        return result
    }

    /**
     * 从Assets中读取json文件
     *
     * @param fileName Assets中json文件名
     * @return json字符串
     */
    private fun getJsonFromAssets(fileName: String): String {
        val result = StringBuilder()
        var inputReader: InputStreamReader? = null
        var bufReader: BufferedReader? = null
        try {
            val am = mContext.assets
            inputReader = InputStreamReader(am.open(fileName))

            bufReader = BufferedReader(inputReader)
            var line: String? = null
            // Lines are joined without separators, which keeps JSON valid unless a string value
            // spans lines.
            while (bufReader.readLine().also { line = it } != null) {
                result.append(line)
            }

        } catch (e: IOException) {
            // After a read error, any lines appended before the failure are still returned.
            VisionLog.errorWithThrowable(TAG, "getJsonFromAssets", e)
        } finally {
            // Closing both readers is harmless, because closeQuietly suppresses errors from
            // closing the already-closed stream.
            FileUtils.closeQuietly(inputReader)
            FileUtils.closeQuietly(bufReader)
        }

        return result.toString()
    }

    companion object {
        /**
         * Appended to both broadcast actions and passed to the config center as the module name.
         */
        const val CONFIG_MODULE_NAME = "VTouch"

        private const val ACTION_CONFIG_CHANGE = "com.vivo.daemonService.unifiedconfig.update_finish_broadcast_$CONFIG_MODULE_NAME"
        private const val ACTION_CONFIG_CHANGE_SIMULATE = "com.vivo.daemonService.unifiedconfig.update_finish_broadcast_${CONFIG_MODULE_NAME}_simulate"

        private const val TAG = "ConfigEngine"

        /**
         * 配置初始化引擎
         */
        private var sConfigEngine: ConfigEngine? = null

        /**
         * 单例模式获取实例
         *
         * @param context 上下文
         * @return 配置初始化引擎实例
         */
        @Synchronized
        fun getInstance(context: Context): ConfigEngine? {
            // Only the application context is kept, so the singleton holds no reference to the
            // caller's Activity or Service.
            if (sConfigEngine == null)
                synchronized(ConfigEngine::class.java) {
                    val applicationContext = context.applicationContext
                    sConfigEngine = ConfigEngine(applicationContext)
                }
            return sConfigEngine
        }

        /**
         * Maps status codes to callbacks; the status 0 from loadConfig triggers neither callback.
         */
        private fun loadConfigAsyncTask(obj: ConfigEngine, clazz: Class<*>, callback: OnConfigLoadCallback) {
            val status = obj.loadConfig(clazz)
            when (status) {
                -1 -> callback.onLoadFailed(clazz)
                200 -> callback.onLoadSuccess(clazz)
            }
        }

        private fun onConfigBroadcastTask(intent: Intent?, obj: ConfigEngine, context: Context) {
            // A null intent or empty action is logged and dropped.
            if (intent == null || TextUtils.isEmpty(intent.action)) {
                VisionLog.error(TAG, "run: intent is null or action is null.")
                return
            }

            // Catching Throwable keeps a failing update from escaping the executor task.
            try {
                when (intent.action) {
                    ACTION_CONFIG_CHANGE, ACTION_CONFIG_CHANGE_SIMULATE -> {
                        obj.handleConfigChange(context, intent)
                    }

                    else -> {
                    }
                }

            } catch (t: Throwable) {
                VisionLog.errorWithThrowable(TAG, "[onConfigBroadcastReceive]", t)
            }

        }
    }

    private fun handleConfigChange(context: Context, intent: Intent) {
        // Expects a String array under "identifiers"; a missing bundle or an empty array does
        // nothing.
        val bundle = intent.extras ?: return
        (bundle.get("identifiers") as Array<String>?)?.let {
            if (it.isNotEmpty()) {
                it.forEach { identify ->
                    handleConfigChange(context, identify)
                }
            }
        }


    }

    /**
     * Returns the newly installed object, or null when nothing changed.
     */
    private fun handleConfigChange(context: Context, identify: String): Any? {
        VisionLog.info(TAG, "handleConfigChange: identify :" + identify)
        if (!TextUtils.isEmpty(identify)) {
            val clazz = getConfigClassByIdentify(identify)
            if (clazz != null) {

                //尝试读取配置
                val newContent = readConfigValue(context, clazz)

                //解析配置内容
                val newValue = parseContent(newContent, clazz)

                val currentObj = getConfigValueByClass(clazz)
                if (newValue != null) {
                    // Accepts the new object only when no current object exists or its version is
                    // strictly higher. For example, current 4 and new 4 give null and nothing is
                    // saved, while new 5 is installed.
                    val realValue: Any? = if (currentObj == null || getConfigVersion(newValue) > getConfigVersion(currentObj)) newValue else null
                    VisionLog.info(TAG, "version debug: handleConfigChange class(${clazz.simpleName}),current version(${currentObj?.let { getConfigVersion(it) }}),new version(${getConfigVersion(newValue)})")

                    //若配置值不为空表示有最新配置值,则需要进行加载
                    realValue?.let {
                        VisionLog.info(TAG, "handleConfigChange: realValue")
                        //更新本地配置项
                        setConfigValue(clazz, newContent, it)
                        //处理配置变化
                        onConfigChange(identify, currentObj, newValue)
                        VisionLog.info(TAG, "real value: $it")
                        return it
                    }
                }
            } else {
                VisionLog.error(TAG, "handleConfigChange:  clazz is null")
            }
        }

        return null
    }

    /**
     * 停止引擎服务
     */
    fun stopEngine() {
        VisionLog.info(TAG, "stopEngine")
        // Clearing the list means identifier lookups find no class until init runs again.
        mAllConfigClass = null
        isEngineStarted = false
    }
}
