/*
 * Initializes the upgrade library on creation and gives it a device identifier that supplies IMEI
 * and VAID strings on demand. Both identifier methods read the Application through the stored
 * instance, so they depend on construction having run. IMEI lookups are cached in DeviceUtils.imei
 * and VAID lookups in VaidClient's static fields, so later calls reuse earlier results.
 */
package com.vivo.evmevik.common

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.HandlerThread
import android.os.StrictMode
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.bean.Identifier
import com.vivo.vivostitcher.lifecycle.ComponentApplication

import data.IdDatabase

import identifier.IdObserver
import identifier.VaidClient
import identifier.WorkHandler

import utils.DeviceUtils
import util.Logger

class CommonApplication: ComponentApplication() {
    
    companion object {
        private const val TAG = "CommonApplication"
        /**
         * Reading this before any constructor runs throws UninitializedPropertyAccessException.
         */
        lateinit var sInstance: ComponentApplication
        
        @JvmStatic
        fun getInstance(): Application = sInstance.application
    }

    init {
        sInstance = this
    }

    override fun onCreate() {
        super.onCreate()
        initUpgradeSDK()
    }

    override fun level(): Int = 1001

    private fun initUpgradeSDK() {
        // The identifier reads sInstance each time its methods run.
        UpgrageModleHelper.getInstance().initialize(sInstance.application, DeviceIdentifier())
        // 先设置空的 VmPolicy，关闭 FileUriExposure 检测
        val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    class DeviceIdentifier : Identifier() {
        override fun getImei(): String {
            // Only API levels below 28 are queried; from 28 on the method returns an empty string.
            if (Build.VERSION.SDK_INT < 28) {
                val context = sInstance.application
                // A cached value is reused unless it is empty or the literal "unknown", so a
                // cached "unknown" triggers a new telephony query.
                return if (!TextUtils.isEmpty(DeviceUtils.imei)
                    && "unknown" != DeviceUtils.imei
                ) DeviceUtils.imei else {
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    try {
                        // If this throws, the old cached value stays, so a cached "unknown" is
                        // returned as "unknown".
                        DeviceUtils.imei = telephonyManager.getImei(0)
                    } catch (e: SecurityException) {
                        Logger.error("DeviceUtils", "getImei: ${e.message}")
                    }
                    // A null or empty result is stored as "", so the next call queries again.
                    val imei = if (!TextUtils.isEmpty(DeviceUtils.imei)) DeviceUtils.imei else ""
                    DeviceUtils.imei = imei
                    imei
                }
            }
            return ""
        }

        override fun getVaid(): String {
            val application = sInstance.application
            var vaid: String? = null
            // 首次使用时初始化 VAID 客户端
            val client: VaidClient? = run {
                if (VaidClient.context == null) {
                    if (application == null) {
                        return@run null
                    }
                    val applicationContext = application.applicationContext
                    VaidClient.context = applicationContext ?: application
                }
                if (VaidClient.instance == null) {
                    synchronized(VaidClient::class.java) {
                        VaidClient.instance = VaidClient()
                    }
                }
                // The thread is started before its looper is read, and the handler and database
                // are set before initialize() runs.
                if (VaidClient.database == null) {
                    synchronized(VaidClient::class.java) {
                        val workThread = HandlerThread("SqlWorkThread")
                        VaidClient.workThread = workThread
                        workThread.start()
                        VaidClient.workHandler = WorkHandler(workThread.looper)
                        VaidClient.database = IdDatabase(VaidClient.context)
                        VaidClient.initialize()
                    }
                }
                VaidClient.instance
            }
            // Without a client, or when VAID is unsupported, vaid stays null and "" is returned.
            if (client != null && VaidClient.supported) {
                vaid = VaidClient.vaid
                if (vaid == null) {
                    // 未缓存 VAID 时查询一次，并监听其变化
                    client.queryId(1, "vivo")
                    // The observer is registered only when none exists yet and the query filled
                    // VaidClient.vaid.
                    if (VaidClient.vaidObserver == null && VaidClient.vaid != null) {
                        val context = VaidClient.context
                        VaidClient.vaidObserver = IdObserver(VaidClient.instance, 1, "vivo")
                        context.contentResolver.registerContentObserver(
                            Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_vivo"),
                            false, VaidClient.vaidObserver
                        )
                    }
                    // If the query left the field null, "" is returned and the next call queries
                    // again.
                    vaid = VaidClient.vaid
                }
            }
            return vaid ?: ""
        }
    }
}
