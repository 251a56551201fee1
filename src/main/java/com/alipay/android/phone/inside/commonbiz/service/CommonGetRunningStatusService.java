/*
 * Answers with a new Bundle holding BizRunningStatus.a() under "isRunning". This is the read side
 * of CommonSetRunningStatusService, which passes its flag to BizRunningStatus.a(boolean).
 */
package com.alipay.android.phone.inside.commonbiz.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.commonbiz.status.BizRunningStatus;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

public class CommonGetRunningStatusService extends AbstractInsideService {

    @Override
    public Object startForResult(Object param) throws Exception {
        return getRunningStatus((Bundle) param);
    }

    public Bundle getRunningStatus(Bundle param) throws Exception {
        Bundle result = new Bundle();
        // The value is fetched on every call rather than cached here.
        boolean isRunning = BizRunningStatus.a();
        result.putBoolean("isRunning", isRunning);
        return result;
    }
}
