/*
 * Links the device-environment report action to parsing its outcome string into a
 * ReportDeviceEnvCode for the enclosing model.
 */
package com.alipay.android.phone.inside.api.model.report;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.report.ReportDeviceEnvCode;

class ReportDeviceEnvModel$1 implements IBizOperation<ReportDeviceEnvCode> {
    /**
     * Set once by the constructor; not read in this class.
     */
    public final /* synthetic */ ReportDeviceEnvModel this$0;
    
    public ReportDeviceEnvModel$1(final ReportDeviceEnvModel reportDeviceEnvModel) {
        this.this$0 = reportDeviceEnvModel;
    }
    
    @Override
    public ActionEnum getAction() {
        return ActionEnum.REPORT_DEVICE_ENV;
    }
    
    @Override
    public ReportDeviceEnvCode parseResultCode(final String unused, final String resultCode) {
        return ReportDeviceEnvCode.parse(resultCode);
    }
}
