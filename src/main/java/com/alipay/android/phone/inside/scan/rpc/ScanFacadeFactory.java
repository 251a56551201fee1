/*
 * Asks the common RPC service for a proxy on every call, typed as PaipaiFacadeForAlipay when
 * StaticConfig.isInAlipay() is true and as PaipaiFacadeForSdk otherwise.
 */
package com.alipay.android.phone.inside.scan.rpc;

import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;

public class ScanFacadeFactory {
    public static PaipaiFacade getFacade() {
        return CommonServiceFactory.getInstance().getRpcService().getRpcProxy(StaticConfig.isInAlipay() ?
                PaipaiFacadeForAlipay.class : PaipaiFacadeForSdk.class);
    }
}
