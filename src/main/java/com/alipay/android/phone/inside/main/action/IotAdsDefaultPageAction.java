/*
 * Runs the default ads result-page action by passing the JSON input to the service executor under
 * a fixed service key. It then turns the returned Bundle into an OperationResult tagged with this
 * action's name. The result starts as FAIL and becomes SUCCESS only when the bundle's code is
 * exactly "SUCCESS". Any Throwable is logged and the FAIL result is returned.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsDefaultPageCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotAdsDefaultPageAction implements SdkAction {

    /**
     * @see SdkAction#a(org.json.JSONObject)
     */
    @Override
    public OperationResult a(JSONObject input) {
        // Defaulting to FAIL means a null bundle or a thrown exception both leave a failure
        // result.
        OperationResult<IotAdsDefaultPageCode> result = new OperationResult<IotAdsDefaultPageCode>(IotAdsDefaultPageCode.FAIL, a());
        try {
            Bundle returnBundle = (Bundle) ServiceExecutor.b("IOT_ADS_PLUGIN_PAY_RESULT_DFAULT",
                    input);
            if (returnBundle != null) {
                if ("SUCCESS".equals(returnBundle.getString("code"))) {
                    result.setCode(IotAdsDefaultPageCode.SUCCESS);
                }
                // The value is stored whatever the code was, so a failure can still carry a
                // payload.
                result.setResult(returnBundle.getString("value"));
            }
        } catch (Throwable e) {
            LoggerFactory.e().a("iotads", "defaultPageEx", e);
        }
        return result;
    }

    /**
     * @see com.alipay.android.phone.inside.commonbiz.action.SdkAction#a()
     */
    @Override
    public String a() {
        return ActionEnum.IOT_ADS_RESULT_PAGE_DEFAULT.getActionName();
    }
}
