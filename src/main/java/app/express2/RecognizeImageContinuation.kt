/*
 * Describes one bitmap either online or on the device and writes the outcome into resultBundle.
 * For fingerprint-SDK or logged-in users, an empty online switch is first set to open. The active
 * network is then checked for Wi-Fi and, failing that, for cellular. When the device is offline or
 * the switch is not open, the local description model runs if it is enabled, with object finding
 * as the fallback. When online, the online description runs first; an empty caption sends the same
 * local chain onto a copy of the bitmap. Code 1000 carries a usable caption.
 */
package app.express2

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.l1_2
import app.account.AccountHelper
import common.CommonManager
import app.model.ModelUtils
import app.util.BitmapUtils
import app.util.VisionLog
import com.tencent.mmkv.MMKV
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.processcore.ExpressAbilityService

/**
 * Describes the bitmap online when Wi-Fi or cellular is available and the online switch is open;
 * otherwise falls back to local recognition or to the object find result.
 */
internal suspend fun recognizeImage(bitmap: Bitmap, service: ExpressAbilityService, resultBundle: Bundle) {
    // Only an empty stored value is replaced with switch_open, and any other stored value is left
    // unchanged.
    if (MMKV.g().f("inscreen_online_image_des_switch", "") != "switch_open" && (CommonManager.isFingerPrintSDKEnable() || AccountHelper.getInstance()?.isLoggedIn == true)) {
        val switchValue = MMKV.g().f("inscreen_online_image_des_switch", "") as String
        if (TextUtils.isEmpty(switchValue)) {
            MMKV.g().l("inscreen_online_image_des_switch", "switch_open")
        }
    }
    var isWifi = false
    // hasTransport(1) tests TRANSPORT_WIFI, and a missing ConnectivityManager or no active network
    // leaves isWifi false.
    val cm = l1_2.k(CommonApplication.Companion, ConnectivityManager::class.java) as ConnectivityManager?
    if (cm != null) {
        val caps = cm.getNetworkCapabilities(cm.getActiveNetwork())
        if (caps != null) isWifi = caps.hasTransport(1)
    }
    var isOnline = isWifi
    // Transport 0 is TRANSPORT_CELLULAR, which counts as online only when Wi-Fi was not found.
    if (!isOnline) {
        val cm2 = l1_2.k(CommonApplication.Companion, ConnectivityManager::class.java) as ConnectivityManager?
        if (cm2 != null) {
            val caps = cm2.getNetworkCapabilities(cm2.getActiveNetwork())
            isOnline = if (caps != null) caps.hasTransport(0) else false
        } else {
            isOnline = false
        }
    }
    // Offline, or switch not open: local description when the model is enabled, else object find;
    // 1003 marks a bad, blurred, too long or low-score local result, 1004 no local result.
    if (!isOnline || MMKV.g().f("inscreen_online_image_des_switch", "") != "switch_open") {
        if (ModelUtils.INSTANCE.isInScreenImageDesEnabled()) {
            VisionLog.debug("ExpressAbilityService", "recognizeImage recognize local - ")
            val result = RecognizeDispatcher.getEnvDescription(bitmap, true)
            if (result != null) {
                if (result.bad || result.blur || result.tooLong || result.lowScore) {
                    ExpressAbilityService.revealObjectFindResult(service, resultBundle, bitmap, 1003)
                } else {
                    ExpressAbilityService.Companion.putDetectResult(resultBundle, 1000, result.caption)
                }
            } else {
                VisionLog.debug("ExpressAbilityService", "recognizeImage recognize object --")
                ExpressAbilityService.revealObjectFindResult(service, resultBundle, bitmap, 1004)
            }
        } else {
            VisionLog.debug("ExpressAbilityService", "recognizeImage recognize object ---")
            ExpressAbilityService.revealObjectFindResult(service, resultBundle, bitmap, 1004)
        }
        return
    }
    // The copy is made before the online call so that the local fallback has its own bitmap; it is
    // created and recycled only on this online path.
    val copy = Bitmap.createBitmap(bitmap)
    VisionLog.debug("ExpressAbilityService", "recognizeImage recognize on line")
    val onlineResult = RecognizeDispatcher.getOnlineEnvDescription(bitmap, true)
    // A null result, a null caption and an empty caption all fall through to local recognition on
    // the copy.
    if (onlineResult != null && onlineResult.caption != null && onlineResult.caption != "") {
        VisionLog.debug("ExpressAbilityService", "recognizeImage recognize on line : " + onlineResult.caption)
        ExpressAbilityService.Companion.putDetectResult(resultBundle, 1000, onlineResult.caption)
    } else {
        VisionLog.debug("ExpressAbilityService", "recognizeImage recognize on line failed")
        if (ModelUtils.INSTANCE.isInScreenImageDesEnabled()) {
            VisionLog.debug("ExpressAbilityService", "recognizeImage recognize local ")
            val result = RecognizeDispatcher.getEnvDescription(copy, true)
            if (result != null) {
                // This follows the same result classification as the offline branch, but it works
                // on the copy and not on the original bitmap.
                if (result.bad || result.blur || result.tooLong || result.lowScore) {
                    ExpressAbilityService.revealObjectFindResult(service, resultBundle, copy, 1003)
                } else {
                    ExpressAbilityService.Companion.putDetectResult(resultBundle, 1000, result.caption)
                }
            } else {
                VisionLog.debug("ExpressAbilityService", "recognizeImage recognize object ")
                ExpressAbilityService.revealObjectFindResult(service, resultBundle, copy, 1004)
            }
        } else {
            VisionLog.debug("ExpressAbilityService", "recognizeImage recognize object -")
            ExpressAbilityService.revealObjectFindResult(service, resultBundle, copy, 1004)
        }
    }
    // The copy is recycled after every online outcome, once any fallback has finished with it.
    BitmapUtils.recycleBitmap(copy)
}
