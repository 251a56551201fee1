/*
 * Builds the parameter map shared by requests. It holds device and app identifiers, a timestamp
 * and a SHA-256 sign, followed by any extras from ModuleBridgeManager. Every value is read again
 * on each call, so each map gets a fresh timestamp and sign.
 */
package com.vivo.modelsdk.common.net;

import android.os.Build;

import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.manager.PackageInfoManager;
import com.vivo.modelsdk.common.utils.DigestUtils;
import com.vivo.modelsdk.common.utils.RomUtils;
import com.vivo.modelsdk.common.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RequestParamsBuilder {

    public static Map<String, Object> buildParams() {
        // 构造请求参数
        String appKey = com.vivo.modelsdk.common.manager.ModuleBridgeManager.getInstance().getClientId();
        String secret = ModuleBridgeManager.getInstance().getAppKey();
        String imei = ModuleBridgeManager.getInstance().getIdentifier().getImei();
        String vaid = ModuleBridgeManager.getInstance().getIdentifier().getVaid();
        // Null identifiers become empty strings, so they are sent, and concatenated into the sign,
        // as "" rather than "null".
        imei = imei == null ? "" : imei;
        vaid = vaid == null ? "" : vaid;

        Map<String, Object> request = new HashMap<String, Object>();
        request.put("imei", imei);
        request.put("vaid", vaid);
        request.put("appVer", "" + PackageInfoManager.getInstance().getVersionCode());
        request.put("pkgName", PackageInfoManager.getInstance().getPackageName());
        request.put("appKey", appKey);
        request.put("mdName", SystemUtils.getDeviceName());
        request.put("androidVer",Integer.toString(Build.VERSION.SDK_INT));
        request.put("romVer", RomUtils.getRomVersion());
        request.put("fingerPrint", SystemUtils.getAppSignatureSha256());
        // Any device type other than "tablet" is reported as "phone".
        request.put("clientType", SystemUtils.getDeviceType().equals("tablet") ? "tablet" : "phone");
        request.put("platform", SystemUtils.getPlatform());
        // appFlag is put as a Boolean, while every other built value is a String.
        request.put("appFlag", false);
        //将时间戳往前调整一秒
        request.put("timestamp", "" + (System.currentTimeMillis() - 1000));

        /** 通过appkey、包名、vaid、imei、时间戳和密钥计算sign */
        String signSource = appKey + request.get("pkgName") + request.get("vaid") + request.get("imei") + request.get("timestamp") + secret;
        // The concatenation order is fixed. With appKey "k", pkgName "p", vaid "", imei "i",
        // timestamp "1000" and secret "s", the hashed source is "kpi1000s".
        String sign = DigestUtils.getStringSha256(signSource);
        request.put("sign", sign);

        HashMap<String, Object> extras = ModuleBridgeManager.getInstance().getExtras();
        // Extras are merged after the sign is computed, so the sign does not cover them, and any
        // shared key replaces the built value.
        if (extras != null && !extras.isEmpty()) {
            request.putAll(extras);
        }

        return request;
    }
}
