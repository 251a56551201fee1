/*
 * Request model for the device-environment report action. getOperaion builds an anonymous
 * operation that tags the call with ActionEnum.REPORT_DEVICE_ENV and turns the returned result
 * string into a ReportDeviceEnvCode.
 */
package com.alipay.android.phone.inside.api.model.report;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.report.ReportDeviceEnvCode;

public class ReportDeviceEnvModel extends BaseModel<ReportDeviceEnvCode> {

    @Override
    public IBizOperation<ReportDeviceEnvCode> getOperaion() {
        return new IBizOperation<ReportDeviceEnvCode>() {

            @Override
            public ActionEnum getAction() {
                return ActionEnum.REPORT_DEVICE_ENV;
            }

            @Override
            public ReportDeviceEnvCode parseResultCode(String resultStatus, String result) {
                return ReportDeviceEnvCode.parse(result);
            }
        };
    }
}
