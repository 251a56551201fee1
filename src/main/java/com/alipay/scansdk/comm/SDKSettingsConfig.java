/*
 * Constants for the consult request, plus a small string store backed by one private
 * SharedPreferences file. get and save throw IllegalArgumentException until HostApplication holds
 * a context; after that they log and swallow every other error. get returns null for an empty key,
 * a missing entry or a failure, and save ignores empty keys.
 */
package com.alipay.scansdk.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SDKSettingsConfig {
    public static final String SDK_PRODUCT_ID = "alipay_scan_sdk_partner";
    public static final String SDK_PRODUCT_SCENE = "alipay_scan_sdk";

    public static final String KEY_CLIENT_ID = "client_id";
    public static final String KEY_UTDID = "utdid";

    public static final String KEY_CACHES_EXPIRE_TIME = "caches_expire_time";
    public static final String KEY_CACHES_REGEX = "caches_regex";

    public static final String SDK_VERSION = "1.0.0";

    public static final String RPC_OPERATION_TYPE = "alipay.mobilecodec.consultRoute.json";

    private static final String CONFIG_FILE_NAME = "alipay_scan_sdk_230512";

    private static final String TAG = SDKSettingsConfig.class.getSimpleName();

    public static String get(String key){
        if(HostApplication.getInstance() == null){
            throw new IllegalArgumentException("HostApplication is not Init");
        }
        String res = null;
        try{
            if(!TextUtils.isEmpty(key)){
                // Private mode makes the file readable only by the host app's own uid.
                SharedPreferences preferences = HostApplication.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
                if(preferences != null){
                    // An absent key yields null, not "", which is why DeviceInfo tests the result
                    // with TextUtils.isEmpty.
                    res = preferences.getString(key, null);
                }
            }
        }catch (Throwable t){
            AlipayScanSdkLogger.e(TAG, "get error:"+ t.getMessage());
        }
        return res;
    }

    public static void save(String key, String value){
        if(HostApplication.getInstance() == null){
            throw new IllegalArgumentException("HostApplication is not Init");
        }
        if(TextUtils.isEmpty(key)){
            return;
        }
        try{
            SharedPreferences preferences = HostApplication.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            if(preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                // In SharedPreferences, putString with a null value removes the key.
                editor.putString(key, value);
                // apply updates the in-memory map at once and writes to disk in the background, so
                // a following get sees the value before it is persisted.
                editor.apply();
            }
        }catch (Throwable t){
            AlipayScanSdkLogger.e(TAG, "save error:"+ t.getMessage());
        }
    }
}
