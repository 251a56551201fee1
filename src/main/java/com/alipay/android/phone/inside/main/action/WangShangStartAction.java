/*
 * Starts a flow through the service registered as GENERAL_H5BIZ_PLUGIN_START, passing the JSON
 * context without checking it. The returned Bundle's code and result strings are turned into an
 * OperationResult that defaults to FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.wangshang.WangShangOperationCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class WangShangStartAction implements SdkAction {
    @Override
    public OperationResult execute(JSONObject context) {
        final OperationResult result = new OperationResult(WangShangOperationCode.FAILED, getActionName());
        try {
            Bundle param = (Bundle) ServiceExecutor.execute("GENERAL_H5BIZ_PLUGIN_START", context);
            String code = param.getString("code");
            String resultStr = param.getString("result");
            // SUCCESS maps to SUCCESS and PARAMS_ERROR maps to PARAMS_ILLEGAL. Any other code
            // keeps FAILED, and the result string is set either way.
            if (TextUtils.equals(code, "SUCCESS")) {
                result.setCode(WangShangOperationCode.SUCCESS);
            } else if (TextUtils.equals(code, "PARAMS_ERROR")) {
                result.setCode(WangShangOperationCode.PARAMS_ILLEGAL);
            }
            result.setResult(resultStr);
        } catch (Throwable e) {
            // Any Throwable, including a null Bundle failing on getString, is sent to the
            // exception logger rather than the trace logger, and the action returns FAILED.
            result.setCode(WangShangOperationCode.FAILED);
            LoggerFactory.getExceptionLogger().logException("main", "WangShangStartActionEx", e);
        }
        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.WANG_SHANG_START_ACTION.getActionName();
    }
}
