/*
 * Passes a Boolean flag to BizRunningStatus.a and always answers Boolean.TRUE. It pairs with
 * CommonGetRunningStatusService.
 */
package com.alipay.android.phone.inside.commonbiz.service;

import com.alipay.android.phone.inside.commonbiz.status.BizRunningStatus;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

public class CommonSetRunningStatusService extends AbstractInsideService {

    @Override
    public Object startForResult(Object param) throws Exception {
        return setRunningStatus((Boolean) param);
    }

    public Boolean setRunningStatus(Boolean param) throws Exception {
        // A null param throws NullPointerException on unboxing, and a non-Boolean param already
        // fails the cast in startForResult.
        BizRunningStatus.a(param.booleanValue());
        return Boolean.TRUE;
    }
}
