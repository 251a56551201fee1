/*
 * Registers two scan services under fixed string codes and hands them to the plugin framework by
 * code.
 */
package com.alipay.android.phone.inside.scan.plugin;

import com.alipay.android.phone.inside.framework.plugin.IInsidePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.scan.plugin.service.ScanCodeService;
import com.alipay.android.phone.inside.scan.plugin.service.ScanCodeV2Service;

import java.util.HashMap;
import java.util.Map;

public class ScanPlugin implements IInsidePlugin {

    public static final String SERVICE_SCAN_CODE = "SCAN_CODE_SERVICE";

    public static final String SCAN_CODE_SERVICE_V2 = "SCAN_CODE_SERVICE_V2";

    /**
     * Filled once in the constructor. getServiceMap returns this same map, so changes made through
     * it change what getService finds; an unknown code yields null.
     */
    public final Map<String, IInsideService> mServices;

    public ScanPlugin() {
        mServices = new HashMap<>();
        mServices.put(SERVICE_SCAN_CODE, new ScanCodeService());
        mServices.put(SCAN_CODE_SERVICE_V2, new ScanCodeV2Service());
    }

    /**
     * Neither registration hook does any work, and both ignore their argument.
     */
    @Override
    public void onRegisted(Object args){
        ;
    }

    @Override
    public void onUnRegisted(Object args){
        ;
    }

    @Override
    public IInsideService getService(String serviceCode){
        return mServices.get(serviceCode);
    }

    @Override
    public Map<String, IInsideService> getServiceMap(){
        return mServices;
    }
}
