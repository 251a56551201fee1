/*
 * Runs the IoT ad plugin's booth-info request through ServiceExecutor and turns the returned
 * Bundle into an operation result. The Bundle's success flag picks SUCCESS or FAILED, and its
 * result and subcode strings are spliced into one JSON object. Any throwable along the way,
 * including a null Bundle, leaves the code FAILED with no result set and is logged.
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
 * Queries the IoT ad plugin for booth info and wraps its result and subcode as JSON.
 */
public class IotAdxBoothInfoAction implements SdkAction {
    @Override
    public OperationResult<IotAdxResultCode> doAction(JSONObject params) {

        // Starts as SUCCESS, but every path below overwrites the code, so this is only an initial
        // value.
        OperationResult<IotAdxResultCode> opResult = new OperationResult<IotAdxResultCode>(IotAdxResultCode.SUCCESS, getActionName());

        try {
            Bundle bundle = (Bundle)ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_ADX_BOOTH_INFO", params);

            // A missing success flag counts as failure.
            boolean success = bundle.getBoolean("success", false);
            String result = bundle.getString("result", "{}");
            String subcode = bundle.getString("subcode", "{}");

            if (success) {
                opResult.setCode(IotAdxResultCode.SUCCESS);
            } else {
                opResult.setCode(IotAdxResultCode.FAILED);
            }

            // The values go in unquoted, so they must already be JSON text. The "{}" defaults keep
            // the object well formed when a key is absent: result {"id":1} with no subcode gives
            // {"result":{"id":1},"subcode":{}}.
            String opResultString = "{\"result\":" + result + ",\"subcode\":" + subcode + "}";

            opResult.setResult(opResultString);
        } catch (Throwable t) {
            opResult.setCode(IotAdxResultCode.FAILED);
            LoggerFactory.getExceptionLogger().addException("main", "IotAdxBoothInfoActionEx", t);
        }
        return opResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.IOT_ADX_BOOTH_INFO.getActionName();
    }
}
