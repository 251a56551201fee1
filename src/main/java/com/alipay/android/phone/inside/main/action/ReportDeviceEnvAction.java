/*
 * Starts the device-location reporting service with an empty string argument and reports SUCCESS
 * without looking at its outcome.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.report.ReportDeviceEnvCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;

import org.json.JSONObject;

public class ReportDeviceEnvAction implements SdkAction {

    private final String tag = "inside-ReportDeviceEnvAction";

    @Override
    public String getActionName() {
        return ActionEnum.REPORT_DEVICE_ENV.getActionName();
    }

    @Override
    public OperationResult startAction(JSONObject data) {

        OperationResult result = new OperationResult(ReportDeviceEnvCode.SUCCESS,getActionName());
        // Not wrapped in try/catch, so an exception thrown here reaches the caller instead of
        // producing a result.
        ServiceExecutor.startService("REPORT_DEVICE_LOCATION_SERVICE", "");
        result.setCode(ReportDeviceEnvCode.SUCCESS);
        return result;

    }
}
