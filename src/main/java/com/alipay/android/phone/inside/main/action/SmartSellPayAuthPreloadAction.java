/*
 * Preloads the once-auth plugin by passing the caller's JSON parameters directly to the preload
 * service. The result is SUCCESS unless that call throws.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.smartsell.PayAuthPreloadCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class SmartSellPayAuthPreloadAction implements SdkAction {

    @Override
    public String getActionName() {
        return ActionEnum.SMART_SELL_PAY_AUTH_PRELOAD.getActionName();
    }

    @Override
    public OperationResult<PayAuthPreloadCode> startAction(JSONObject params) {
        // Initialised to SUCCESS, so the outcome depends only on whether executeService throws,
        // not on anything it returns.
        OperationResult<PayAuthPreloadCode> result = new OperationResult<PayAuthPreloadCode>(PayAuthPreloadCode.SUCCESS,getActionName());

        try {
            // The raw JSONObject is forwarded unchanged rather than converted into a Bundle.
            ServiceExecutor.executeService("ONCE_AUTH_PLUGIN_PRELOAD_SERVICE", params);
            result.setCode(PayAuthPreloadCode.SUCCESS);
        } catch (Throwable e) {
            // Any Throwable turns the result into FAILED and is recorded in the exception log
            // instead of being rethrown.
            result.setCode(PayAuthPreloadCode.FAILED);
            LoggerFactory.getExceptionLogger().addException("main", "OnceAuthStartEx", e);
        }
        return result;
    }
}
