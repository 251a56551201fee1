/*
 * Answers a settings tile's calls through ContentProvider.call, reporting support and building a
 * dynamic summary for the in-screen image description feature. onCreate initializes MMKV so that
 * call can later read stored switch values. The update, query, getType, insert and delete methods
 * are inert stubs that return null or -1. The summary reads "on" when either the locally stored
 * switch or the cloud switch is true, and "off" otherwise.
 */
package com.vivo.evmevik.common.provider

import app.account.AccountHelper
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.vivo.evmevik.common.R
import common.CommonManager
import app.util.VisionLog

class SettingsTileProvider : ContentProvider() {
    private val TAG = "SettingsTileProvider"

    override fun onCreate(): Boolean {
        VisionLog.debug(TAG, "onCreate:")
        // MMKV must be initialized before call runs MMKV.defaultMMKV(), and onCreate runs before
        // any call reaches this provider.
        MMKV.initialize(context!!.applicationContext)
        return true
    }

    override fun update(p0: Uri, p1: ContentValues?, p2: String?, p3: Array<out String>?): Int {
        return -1
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    /**
     * Always returns a non-null Bundle; an unrecognised method gets an empty one, and
     * getDynamicSummary puts a null summary.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        VisionLog.info(TAG, "call: $method")

        val result = Bundle()
        if ("isSupport" == method) {
            result.putBoolean("vivo.settings.support", true)
        } else if ("getDynamicSummary" == method) {
            result.putString("com.android.settings.summary", null)
        } else if("getImgDesDynamicSummary" == method) {
            val localImgDesSwitch = MMKV.defaultMMKV().decodeBool("inscreen_image_des_switch", false)
            var cloudImgDesSwitch: Boolean
            // The cloud switch is consulted only when the fingerprint SDK is enabled or an account
            // is logged in; otherwise it is false regardless of what is stored.
            if(CommonManager.isFingerPrintSDKEnable() || (AccountHelper.getInstance().isLoggedIn) ) {
                val cloudImgDesSwitchStr = MMKV.defaultMMKV().decodeString("inscreen_online_image_des_switch", "") as String
                // A value that was never stored reads back as the empty default, and that case
                // counts as switched on.
                if(TextUtils.isEmpty(cloudImgDesSwitchStr)){
                    VisionLog.debug(TAG,"getImgDesSummary cloudImgDesSwitchStr is empty")
                    cloudImgDesSwitch = true
                } else {
                    // Only the exact stored value "switch_open" counts as on; any other non-empty
                    // value counts as off.
                    cloudImgDesSwitch = MMKV.defaultMMKV().decodeString("inscreen_online_image_des_switch", "") == "switch_open"
                }
            } else {
                cloudImgDesSwitch = false
            }
            VisionLog.debug(TAG, "getImgDesSummary localImgDesSwitch:$localImgDesSwitch,cloudImgDesSwitch:$cloudImgDesSwitch")
            // For example, local false with cloud "switch_open" gives the "on" string, while local
            // false with the user logged out gives "off".
            if (localImgDesSwitch || cloudImgDesSwitch) {
                result.putString("com.android.settings.summary", context!!.getString(R.string.cm_img_des_switch_on))
            } else {
                result.putString("com.android.settings.summary", context!!.getString(R.string.cm_img_des_switch_off))
            }

        }
        return result
    }
}
