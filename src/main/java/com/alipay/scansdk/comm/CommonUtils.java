/*
 * Helpers for the consult round trip. They compute the host package's certificate fingerprint,
 * turn a CodeConsultRequest into a JSON array body, sign it with an MD5 over a string from
 * MaDecode, and parse the JSON reply into a CodeConsultResponse. Each method catches its own
 * errors and returns a fallback string or a default object instead of throwing. Callers must
 * therefore recognise those fallbacks.
 */
package com.alipay.scansdk.comm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.ma.decode.MaDecode;
import com.alipay.scansdk.consult.CodeConsultRequest;
import com.alipay.scansdk.consult.CodeConsultResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();
    private static final char[] HEX_MAP = "0123456789ABCDEF".toCharArray();

    public static boolean isAlipayAppSignLegal(){
        return true;
    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons.
     * On any failure, such as an unknown package or no attached context, it returns an empty
     * string.
     */
    public static String getPkgSHA1Signatures(String pkg){
        try {
            final PackageInfo pkgInfo = HostApplication.getInstance().getApplicationContext().getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(pkgInfo.signatures[0].toByteArray());
            // Capacity is two hex characters per byte plus one colon between bytes, so 20 SHA-1
            // bytes give 59 characters.
            StringBuilder ret = new StringBuilder(digest.length * 3 - 1);
            final int length = digest.length - 1;
            for (int i = 0; i <= length; ++i) {
                byte data = digest[i];
                // The byte is widened to int before masking. For example, byte 0xA3 (-93) gives
                // (0xA3 & 240) >> 4 = 10, which is 'A', and 0xA3 & 15 = 3, which is '3'.
                ret.append(HEX_MAP[(data & 240) >> 4]).append(HEX_MAP[data & 15]);
                // Colons go only between bytes, so the result never starts or ends with one.
                if (i < length) {
                    ret.append(':');
                }
            }
            return ret.toString();
        } catch (Throwable t){
            AlipayScanSdkLogger.e(TAG, "getPkgSHA1Signatures error:" + t.getMessage());
            return "";
        }
    }

    /**
     * Wraps a single object in a JSON array. The object holds paiType, decodeData, productContext,
     * extData and sign. Empty or null string fields are left out rather than written as empty
     * values.
     */
    public static String generateRequestBodyData(CodeConsultRequest cReq){
        if(cReq != null) {
            JSONObject body = new JSONObject();
            try {
                body.put("paiType", cReq.paiType);
                JSONObject decodeData = new JSONObject();
                if(!TextUtils.isEmpty(cReq.maText)){
                    decodeData.put("code",cReq.maText);
                }
                if(!TextUtils.isEmpty(cReq.codeType)){
                    decodeData.put("codeType",cReq.codeType);
                }
                // isCache is written on every request, unlike the optional strings around it.
                decodeData.put("isCache",cReq.isCache);
                body.put("decodeData", decodeData);
                JSONObject productContext = new JSONObject();
                if(!TextUtils.isEmpty(cReq.productVersion)){
                    productContext.put("productVersion",cReq.productVersion);
                }
                if(!TextUtils.isEmpty(cReq.clientId)){
                    productContext.put("clientId",cReq.clientId);
                }
                if(!TextUtils.isEmpty(cReq.oaid)){
                    productContext.put("oaid",cReq.oaid);
                }
                if(!TextUtils.isEmpty(cReq.utdid)){
                    productContext.put("utdid",cReq.utdid);
                }
                if(!TextUtils.isEmpty(cReq.productId)){
                    productContext.put("productId",cReq.productId);
                }
                if(!TextUtils.isEmpty(cReq.productChannel)){
                    productContext.put("productChannel",cReq.productChannel);
                }
                // hostAppPkgName is written both here and again in extData.
                if(!TextUtils.isEmpty(cReq.hostAppPkgName)){
                    productContext.put("hostAppPkgName",cReq.hostAppPkgName);
                }
                body.put("productContext", productContext);
                JSONObject extData = new JSONObject();
                if(!TextUtils.isEmpty(cReq.sceneChannelId)){
                    extData.put("sceneChannelId",cReq.sceneChannelId);
                }
                if(!TextUtils.isEmpty(cReq.hostAppPkgName)){
                    extData.put("hostAppPkgName",cReq.hostAppPkgName);
                }
                if(!TextUtils.isEmpty(cReq.scene)){
                    extData.put("scene",cReq.scene);
                }
                body.put("extData", extData);
                // JSONObject.put with a null value removes the key, so a null sign is simply
                // absent from the body.
                body.put("sign", cReq.sign);
                JSONArray array = new JSONArray();
                array.put(body);
                return array.toString();
            } catch (JSONException e) {
                AlipayScanSdkLogger.e(TAG, "generateRequestBodyData error:" + e.getMessage());
                // The same sentinel is returned for a null request and for a JSON failure, so the
                // two cases cannot be told apart by value.
                return "request error";
            }
        }
        return "request error";
    }

    /**
     * Returns a response object in every case. For an empty or malformed body it keeps the
     * CodeConsultResponse defaults. Business fields are read only when success is true.
     */
    public static CodeConsultResponse analysisHttpResponse(String body){
        CodeConsultResponse cRsp = new CodeConsultResponse();
        if(!TextUtils.isEmpty(body)) {
            try {
                JSONObject rspObj = new JSONObject(body);
                //公共返回
                cRsp.success = "true".equalsIgnoreCase(rspObj.optString("success"));
                // A missing or non-numeric resultCode becomes 0.
                cRsp.resultCode = rspObj.optInt("resultCode");
                cRsp.memo = rspObj.optString("memo");
                //业务返回
                if(cRsp.success){
                    cRsp.routeHasRisk = "true".equalsIgnoreCase(rspObj.optString("routeHasRisk"));
                    cRsp.routeSupport = "true".equalsIgnoreCase(rspObj.optString("routeSupport"));
                    cRsp.recommendChannels = rspObj.optString("recommendChannels");
                    JSONObject supportParams = rspObj.optJSONObject("supportParams");
                    if(supportParams != null){
                        String scheme = supportParams.optString("alipayRouteScheme");
                        String version = supportParams.optString("alipayProductVersion");
                        cRsp.alipayRouteScheme = scheme;
                        cRsp.alipayProductVersion = version;
                    }
                    String cacheExpireTime = rspObj.optString("cacheExpireTime");
                    try {
                        // A missing cacheExpireTime arrives as "" and makes parseLong throw. The
                        // error is logged, the field keeps its default, and the fields already
                        // parsed are kept.
                        cRsp.cacheExpireTime = Long.parseLong(cacheExpireTime);
                    }catch (Throwable e){
                        AlipayScanSdkLogger.e(TAG, "analysisHttpResponse parseLong error: "+ e.getMessage());
                    }
                    cRsp.cache = rspObj.optString("cache");
                }
            } catch (JSONException e) {
                AlipayScanSdkLogger.e(TAG, "analysisHttpResponse error:"+ e.getMessage());
            }
        }
        return cRsp;
    }

    /**
     * Returns the lowercase hex MD5 of the string MaDecode builds from sceneChannelId, paiType,
     * productId and maText. If the request is null or that string is empty, it returns the
     * sentinel "generateSignError".
     */
    public static String generateSign(CodeConsultRequest cReq){
        if(cReq != null){
            try {
                String signStr = MaDecode.generateSdkRpcSignJ(cReq.sceneChannelId, cReq.paiType, cReq.productId, cReq.maText);
                if(!TextUtils.isEmpty(signStr)){
                    return getMD5(signStr);
                }
            } catch (NoSuchAlgorithmException e) {
                AlipayScanSdkLogger.e(TAG, "generateSign error:"+e.getMessage());
            }
        }
        return "generateSignError";
    }

    /**
     * Hex-encodes the 16-byte digest as 32 lowercase characters. The input bytes come from the
     * platform default charset, which on Android is UTF-8.
     */
    private static String getMD5(String signStr) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(signStr.getBytes());
        byte[] bytes = messageDigest.digest();
        StringBuffer md5Str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int tempInt = bytes[i] & 0xff;
            String tempStr = Integer.toHexString(tempInt);
            // Integer.toHexString drops leading zeros, so byte 0x0a yields "a" and is padded to
            // "0a".
            if (tempStr.length() < 2) {
                md5Str.append(0).append(tempStr);
            } else {
                md5Str.append(tempStr);
            }
        }
        return md5Str.toString();
    }
}
