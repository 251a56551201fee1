/*
 * Forwards the JSON "token" value to the SERVICE_JUMPBYTOKEN service and blocks for its reply; the
 * result is SUCCESS only when the reply bundle has success set to true.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.sharetoken.JumpShareTokenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class JumpShareTokenAction implements SdkAction {
    @Override
    public OperationResult<JumpShareTokenCode> doAction(JSONObject data) {
        // The result starts as FAILED, so a false flag, a thrown exception or a missing reply all
        // report failure.
        final OperationResult<JumpShareTokenCode> result = new OperationResult<>(JumpShareTokenCode.FAILED, getActionName());
        String token = data.optString("token");
        final Bundle requestData = new Bundle();
        requestData.putString("token", token);
        // call service
        try {
            // A null reply makes getBoolean throw; the catch below logs it and the result stays
            // FAILED.
            Bundle responseData = (Bundle) ServiceExecutor.startServiceForResult("SERVICE_JUMPBYTOKEN", requestData);
            if (responseData.getBoolean("success"))
                result.setCode(JumpShareTokenCode.SUCCESS);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("sharetoken", e);
        }

        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.JUMP_TOKEN.getActionName();
    }
}
