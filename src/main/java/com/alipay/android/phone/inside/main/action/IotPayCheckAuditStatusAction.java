/*
 * Asks the IoT pay plugin for the audit status and maps the plugin's string code onto
 * IotPayCheckAuditStatusCode. The value string from the same Bundle becomes the result text.
 * Exceptions during the call are reported as FAILED, and the exception is passed to
 * IotPayConstants.attachException and logged under the iotpay tag.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayCheckAuditStatusCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.IotPayConstants;

import org.json.JSONObject;

public class IotPayCheckAuditStatusAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject params) {
        // AUDITED is the default and is kept only when the plugin answers AUDIT_PASS.
        IotPayCheckAuditStatusCode code = IotPayCheckAuditStatusCode.AUDITED;
        OperationResult opResult = new OperationResult<>(
                code, getActionName());

        try{

            Bundle result = (Bundle)ServiceExecutor.startServiceForResult("IOT_PAY_PLUGIN_CHECK_AUDIT_STATUS", params);

            String resultCode = result.getString("code");

            // TextUtils.equals accepts null, so a Bundle without a code falls through to FAILED.
            // For example, UNBIND gives UNBIND, AUDIT_UNKNOW gives UNKNOWN, and anything else
            // gives FAILED.
            if(!TextUtils.equals("AUDIT_PASS", resultCode)){
                if(TextUtils.equals("UNBIND", resultCode)){
                    code = IotPayCheckAuditStatusCode.UNBIND;
                }else if(TextUtils.equals("AUDIT_UNKNOW", resultCode)){
                    code = IotPayCheckAuditStatusCode.UNKNOWN;
                }else{
                    code = IotPayCheckAuditStatusCode.FAILED;
                }
            }

            opResult.setCode(code);

            // Set whichever code was chosen; it is null if the Bundle has no value entry.
            String msg = result.getString("value");
            opResult.setResult(msg);

        }catch(Exception ex){
            // Replaces any code chosen before the exception.
            opResult.setCode(IotPayCheckAuditStatusCode.FAILED);

            IotPayConstants.attachException(opResult, ex);

            LoggerFactory.getExceptionLogger().addException("iotpay","checkAuditEx", ex);
        }

        return opResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.IOT_PAY_CHECK_AUDIT_STATUS.getActionName();
    }

}
