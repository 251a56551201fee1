/*
 * Builds a traffic code by checking two platform fields in the JSON context, passing the whole
 * context to the service registered as BUS_CODE_PLUGIN_UNIFY_TRAFFIC_GEN, and copying the returned
 * Bundle's code and value into an OperationResult. The result starts as FAILED, so any path that
 * does not overwrite it reports failure.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.traffic.UnifyTrafficGenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class UnifyTrafficGenAction implements SdkAction {

    @Override
    public OperationResult<UnifyTrafficGenCode> execute(JSONObject context) {
        final OperationResult<UnifyTrafficGenCode> result
                = new OperationResult<>(UnifyTrafficGenCode.FAILED, getActionName());
        LoggerFactory.getTraceLogger().info("unifyTraffic", context.toString());
        final String bizContent = context.optString("platformBizContent");
        final String authSign = context.optString("platformAuthSign");

        // optString returns an empty string for a missing key, so an absent or empty field gives
        // PARAMS_ILLEGAL and the service is not called.
        if (TextUtils.isEmpty(bizContent) || TextUtils.isEmpty(authSign)){
            result.setCode(UnifyTrafficGenCode.PARAMS_ILLEGAL);
        } else {
            try {
                Bundle params = (Bundle) ServiceExecutor.execute("BUS_CODE_PLUGIN_UNIFY_TRAFFIC_GEN", context);
                String codeRet = params.getString("code");
                String valueRet = params.getString("value");
                // Only the exact strings SUCCESS and FAILED change the code. Any other value,
                // including null, keeps the FAILED default, but the value is still attached.
                if (TextUtils.equals(codeRet, "SUCCESS")) {
                    result.setCode(UnifyTrafficGenCode.SUCCESS);
                } else if (TextUtils.equals(codeRet, "FAILED")) {
                    result.setCode(UnifyTrafficGenCode.FAILED);
                }
                result.setResult(valueRet);
            } catch (Throwable e) {
                // This is reached when the service throws, when the returned object is not a
                // Bundle, or when a null Bundle makes getString throw.
                result.setCode(UnifyTrafficGenCode.FAILED);
                LoggerFactory.getTraceLogger().error("inside", e);
            }
        }

        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.UNIFY_TRAFFIC_GEN_ACTION.getActionName();
    }
}
