/*
 * Sends the plugin's exit request with the caller's params and maps the returned Bundle to an
 * IotAdxResultCode plus a JSON string holding its result and subcode. It follows the same steps as
 * the booth-info action, differing only in service name, action name and log tag.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * IOT广告退出
 */
public class IotAdxExitAction implements SdkAction {
    @Override
    public OperationResult<IotAdxResultCode> doAction(JSONObject params) {

        OperationResult<IotAdxResultCode> opResult = new OperationResult<IotAdxResultCode>(IotAdxResultCode.SUCCESS, getActionName());

        try {
            // A null Bundle makes the next line throw, which the catch below turns into FAILED.
            Bundle bundle = (Bundle)ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_ADX_EXIT", params);

            boolean success = bundle.getBoolean("success", false);
            String result = bundle.getString("result", "{}");
            String subcode = bundle.getString("subcode", "{}");

            if (success) {
                opResult.setCode(IotAdxResultCode.SUCCESS);
            } else {
                opResult.setCode(IotAdxResultCode.FAILED);
            }

            // Both parts are inserted as raw JSON text, and absent keys fall back to empty
            // objects, so a bare failure yields {"result":{},"subcode":{}}.
            String opResultString = "{\"result\":" + result + ",\"subcode\":" + subcode + "}";
            opResult.setResult(opResultString);

        } catch (Throwable t) {
            opResult.setCode(IotAdxResultCode.FAILED);
            // On an exception only the code is set; the result string stays unset.
            LoggerFactory.getExceptionLogger().addException("main", "IotAdxExitActionEx", t);
        }
        return opResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.IOT_ADX_EXIT.getActionName();
    }
}
