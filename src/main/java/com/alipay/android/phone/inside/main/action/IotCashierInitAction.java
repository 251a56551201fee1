/*
 * Initializes the IoT cashier by starting an ads plugin init service and then a pay plugin init
 * service with the same log parameters. It reports SUCCESS only when both returned bundles carry
 * code "SUCCESS"; otherwise, or on any throwable, it reports FAIL.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotCashierInitAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject logParam) {
        return execute(logParam);
    }

    public OperationResult execute(JSONObject logParam) {
        // The preset code is overwritten on every path below; the action name is what this
        // constructor call contributes.
        OperationResult result = new OperationResult(IotCashierInitCode.SUCCESS, getActionName());
        try{
            // Both services are always started in this order, so pay init runs even when ads init
            // reports failure.
            Bundle rs = (Bundle) ServiceExecutor.startService("IOT_ADS_PLUGIN_INIT",logParam);
            Bundle rs2 = (Bundle) ServiceExecutor.startService("IOT_PAY_PLUGIN_INIT",logParam);

            // If either service returns null, this line throws a NullPointerException, which the
            // catch below turns into FAIL.
            String code1 = rs.getString("code");
            String code2 = rs2.getString("code");

            // Both the ads and the pay plugin have to initialise successfully
            if("SUCCESS".equals(code2) && "SUCCESS".equals(code1)){
                result.setCode(IotCashierInitCode.SUCCESS);
            } else{
                result.setCode(IotCashierInitCode.FAIL);
            }
        } catch(Throwable e){
            // Catching Throwable turns errors as well as exceptions into a FAIL result instead of
            // propagating them to the caller.
            result.setCode(IotCashierInitCode.FAIL);
            LoggerFactory.getExceptionLogger().logException("iotcashier","initError",e);
        }
        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.IOT_CASHIER_INIT.getActionName();
    }
}
