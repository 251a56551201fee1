/*
 * Passes the host package's colon-separated SHA-1 certificate fingerprint to
 * MaDecode.checkHostAppIdentifyJ; a null context yields false.
 */
package com.alipay.scansdk.comm;

import android.content.Context;

import com.alipay.ma.decode.MaDecode;

public class AuthManager {
    public static boolean checkSign(Context context){
        if(context != null){
            return MaDecode.checkHostAppIdentifyJ(CommonUtils.getPkgSHA1Signatures(context.getPackageName()));
        }
        return false;
    }
}
