/*
 * Entry point of the SDK: a process-wide singleton whose initScanSdk must run before anything
 * else. It stores the application context, checks the host app's signing certificate, refreshes
 * the cached consult rules and records the OAID. The order matters, because the signature check
 * and DeviceInfo both read the context stored by HostApplication. openAlipayScheme launches a view
 * intent for a scheme string aimed at one fixed package, and returns true only when the activity
 * was started.
 */
package com.alipay.scansdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.scansdk.comm.AlipayScanSdkLogger;
import com.alipay.scansdk.comm.AuthManager;
import com.alipay.scansdk.comm.CommonUtils;
import com.alipay.scansdk.comm.DeviceInfo;
import com.alipay.scansdk.comm.HostApplication;
import com.alipay.scansdk.consult.CodeConsultService;

/**
 * 服务的调用入口
 */
public class ScanSdkService {
    private static final String TAG = ScanSdkService.class.getSimpleName();
    private static ScanSdkService mInstance;

    private ScanSdkService(){

    }

    /**
     * The synchronized static method makes concurrent first callers share one object.
     */
    public synchronized static ScanSdkService getInstance() {
        if (mInstance == null) {
            mInstance = new ScanSdkService();
        }
        return mInstance;
    }

    public void initScanSdk(Context context, String oaid) throws Exception{
        if(context == null){
            throw new Exception("context is null");
        }
        // Must come before checkSign and DeviceInfo, which read the stored context and fail or
        // throw without it.
        HostApplication.attachHostContext(context);
        if(!AuthManager.checkSign(context)){
            throw new Exception("scanSdk auth failed");
        }
        CodeConsultService.refreshLocalCachesRule();
        // The first DeviceInfo.getInstance() also loads or creates the persisted client id.
        DeviceInfo.getInstance().updateDeviceOAID(oaid);
    }

    public boolean openAlipayScheme(Activity activity, String schemeStr) {
        try {
            if (!TextUtils.isEmpty(schemeStr) && activity != null) {
                schemeStr += "&skipSplash=YES";
                if(CommonUtils.isAlipayAppSignLegal()) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeStr));
                    it.setPackage("com.eg.android.AlipayGphone");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(it);
                    return true;
                }
            }
        } catch (Throwable e) {
            // Any failure, such as no activity able to handle the intent, is logged and ends in a
            // false return.
            AlipayScanSdkLogger.e(TAG, "openAlipayScheme error:" + e.getMessage());
        }
        return false;
    }
}
