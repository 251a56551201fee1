/*
 * Lazily built, process-wide record of the device identifiers used in consult requests. The first
 * getInstance requires an attached HostApplication. It then loads the client id from
 * SDKSettingsConfig, or creates and stores a timestamp-based one, so the id survives restarts. The
 * OAID is whatever initScanSdk last passed in, and the UTDID is initialised to an empty string.
 */
package com.alipay.scansdk.comm;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class DeviceInfo {
    private Context mContext;

    private static DeviceInfo mInstance;
    //支付宝使用的设备唯一号
    private String mClientId;
    //oaid
    private String mOAID;
    //utdid
    private String mUTDID;

    /**
     * Throws until attachHostContext has stored a context, so it must not run before initScanSdk.
     */
    public synchronized static DeviceInfo getInstance(){
        if(HostApplication.getInstance() == null){
            throw new IllegalArgumentException("HostApplication is not Init");
        }
        if(mInstance == null){
            mInstance = new DeviceInfo(HostApplication.getInstance());
        }
        return mInstance;
    }

    private DeviceInfo(Context context){
        this.mContext = context;
        init();
    }

    private void init(){
        this.mClientId =  initClientId();
        this.mUTDID = initUTDID();
    }

    /**
     * A null or empty stored value triggers generation. The new id is returned at once, even
     * though save persists it in the background.
     */
    private String initClientId(){
        String clientId = SDKSettingsConfig.get(SDKSettingsConfig.KEY_CLIENT_ID);
        if(TextUtils.isEmpty(clientId)){
            clientId = newClientIdStr();
            SDKSettingsConfig.save(SDKSettingsConfig.KEY_CLIENT_ID, clientId);
        }
        return clientId;
    }


    private String initUTDID(){
        return "";
    }

    /**
     * 本地未保存clientId时 按以下规则生成clientId
     * date=yyMMddHHmmssSSS   时间精确到毫秒
     * 6位 yyMMdd
     * 6位 HHmmss
     * 3位 SSS     毫秒数
     * 共 15位数字
     */
    private String newClientIdStr() {
        // Formatted in the device's default time zone, so the 15 digits follow local clock time.
        return new SimpleDateFormat("yyMMddHHmmssSSS").format(System.currentTimeMillis());
    }

    public String getClientId(){
        return this.mClientId;
    }

    public String getOAID(){
        return this.mOAID;
    }

    public String getUTDID(){
        return this.mUTDID;
    }

    /**
     * Replaces any earlier value, null included.
     */
    public void updateDeviceOAID(String oaid){
        this.mOAID = oaid;
    }
}
